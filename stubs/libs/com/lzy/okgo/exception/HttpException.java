// Stand-in for OkGo 3.x (not served here): the error of a call the server answered with 404 or 5xx.
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
