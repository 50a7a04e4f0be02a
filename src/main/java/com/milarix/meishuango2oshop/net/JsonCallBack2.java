/*
 * convertResponse and onError form one path: the converter either returns a successful LzyResponse
 * or throws, and whatever it throws becomes the exception that onError shows.
 */
package com.milarix.meishuango2oshop.net;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.ui.bean.LzyResponse;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 新接口的回调。T 总是 LzyResponse&lt;X&gt;，取自匿名子类的泛型父类，返回体由 Gson 直接解析成它。
 * result 不是成功码（RESULT_SUCCES）时抛出带服务器 msg 的异常，于是 onSuccess 只收到成功的结果，
 * 失败走 onError，调用方可用 response.getException().getMessage() 取到服务器的提示。
 */
public abstract class JsonCallBack2<T> extends AbsCallback<T> {

    public JsonCallBack2() {
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The concrete callback's direct superclass must name T, as in new
        // DialogCallback<LzyResponse<Foo>>(this) {...}. If the superclass is a named non-generic
        // subclass or a raw type, this cast throws ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The body can be read only once. An empty body parses to null, which the check below
        // reports as 服务器返回为空.
        T body = new Gson().fromJson(response.body().string(), type);
        LzyResponse<?> lzy = (LzyResponse<?>) body;
        if (lzy == null) {
            throw new IllegalStateException("服务器返回为空");
        }
        // Example: result 0 with msg "余额不足" becomes an IllegalStateException with that text, so
        // onError toasts "余额不足" and onSuccess is never called.
        if (lzy.result != ConfigServerInterface.getIntances().RESULT_SUCCES) {
            throw new IllegalStateException(lzy.msg);
        }
        return body;
    }

    /**
     * 默认提示错误：网络或 HTTP 错误（404、5xx）提示“网络请求失败”，其它提示服务器的 msg 或解析异常的信息。
     * 重写时调 super 的调用方自己再提示同一条信息，ToastUtils 只有一个 Toast，不会叠加。
     */
    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable e = response.getException();
        ToastUtils.showToast(UIUtils.getContext(), e instanceof IOException || e instanceof HttpException ? "网络请求失败" : e.getMessage());
    }
}
