// Stand-in for OkGo 3.x (not served here): a request being built (url, tag, params) and its
// execution through OkHttp, with retries, conversion off the main thread and callbacks on it.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> implements Serializable {
    private static final Set<Request<?, ?>> RUNNING = Collections.synchronizedSet(new HashSet<Request<?, ?>>());

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    private transient volatile Call call;
    private transient volatile boolean canceled;

    public Request(String url) {
        this.url = url;
        params.put(OkGo.getInstance().getCommonParams());
    }

    /** Builds the OkHttp request from url, tag and params. */
    protected abstract okhttp3.Request generateRequest() throws Exception;

    public R tag(Object tag) { this.tag = tag; return (R) this; }

    public R params(HttpParams params) { this.params.put(params); return (R) this; }

    public R params(Map<String, String> params, boolean... isReplace) { this.params.put(params, isReplace); return (R) this; }

    public R params(String key, String value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public R params(String key, int value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public R params(String key, long value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public R params(String key, float value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public R params(String key, double value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    public R params(String key, boolean value, boolean... isReplace) { params.put(key, value, isReplace); return (R) this; }

    /** Drops every running request with this tag: its callbacks are not called any more. */
    public static void cancelTag(Object tag) {
        if (tag == null) return;
        synchronized (RUNNING) {
            for (Request<?, ?> r : RUNNING) {
                if (tag.equals(r.tag)) {
                    r.canceled = true;
                    Call c = r.call;
                    if (c != null) c.cancel();
                }
            }
        }
    }

    /** onStart on the main thread, the call on OkHttp's threads, then onSuccess/onError and onFinish on the main thread. */
    public void execute(final Callback<T> callback) {
        RUNNING.add(this);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    RUNNING.remove(Request.this);
                    return;
                }
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = generateRequest();
                } catch (Exception e) {
                    deliver(callback, Response.<T>error(null, e));
                    return;
                }
                send(callback, request, 0);
            }
        });
    }

    private void send(final Callback<T> callback, final okhttp3.Request request, final int retried) {
        call = OkGo.getInstance().getOkHttpClient().newCall(request);
        if (canceled) call.cancel();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Any IOException, not only a socket timeout, starts a new call while retries
                // remain, whereas OkGo retries only after a timeout. For example, with the default
                // retry count of 3, a request that keeps failing is sent 4 times (retried 0 to 3)
                // before onError.
                if (!canceled && retried < OkGo.getInstance().getRetryCount()) send(callback, request, retried + 1);
                else deliver(callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (raw.code() == 404 || raw.code() >= 500) {
                        result = Response.error(raw, new HttpException("HTTP " + raw.code() + " " + raw.message()));
                    } else {
                        result = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(raw, t);
                } finally {
                    raw.close();
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                RUNNING.remove(Request.this);
                if (canceled) return;
                if (response.getException() == null) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
