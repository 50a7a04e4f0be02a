// Stand-in for OkGo 3.x (not served here): the result of one call, converted body or exception.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    /** rawResponse is null when no HTTP response came back. */
    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() { return body; }

    public Throwable getException() { return exception; }

    /** The HTTP status code, or -1 without a response. */
    public int code() { return rawResponse == null ? -1 : rawResponse.code(); }

    /** The HTTP status message, or null without a response. */
    public String message() { return rawResponse == null ? null : rawResponse.message(); }
}
