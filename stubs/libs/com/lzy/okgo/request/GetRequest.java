// Stand-in for OkGo 3.x (not served here): a GET whose params are appended to the url's query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Only the url, params and tag go in; OkGo's GetRequest also adds the request's headers.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() throws Exception {
        StringBuilder full = new StringBuilder(url);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                full.append(full.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return new okhttp3.Request.Builder().url(full.toString()).tag(tag).get().build();
    }
}
