/*
 * Shows either an agreement page or a message detail in a WebView, chosen by the "type" extra.
 * Types "2", "5", "6" and "7" map to four agreement URLs cached in PreferenceHelper. A cached URL
 * is loaded directly; otherwise getContent fetches all four, caches them and loads the one for
 * this type. Any other type, such as "3" from the message list, makes the title row visible and
 * loads the message named by the "id" extra through getMsgContent as inline HTML. type and id are
 * saved across recreation so the same content is requested again.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.response.StytemMsgDtailResponse;
import com.milarix.meishuango2oshop.response.XYResponse;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import okhttp3.Response;

public class WebActivity extends BaseActivity {
    WebView web_content;

    TextView tv_title;

    /**
     * Both default to empty but are overwritten in onCreate from the Intent or the saved Bundle.
     */
    private String type = "";
    private String id = "";

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A fresh launch reads both extras; a recreated activity reads the values put there by
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            type = intent.getStringExtra("type");
            id = intent.getStringExtra("id");
        } else {
            type = savedInstanceState.getString("type");
            id = savedInstanceState.getString("id");
        }

        // Each agreement type checks its own preference key first: with "abide_rule" already
        // stored, type "5" loads it without any request.
        if (type.equals("2")) { //提现协议
            setTitleMiddleText("提现协议");
            if (PreferenceHelper.getString("fee_agreement", "").equals("")) {
                getContent();//获取协议
            } else {
                loadUrl(PreferenceHelper.getString("fee_agreement", ""));
            }
        } else if (type.equals("5")) { //守法经营
            setTitleMiddleText("守法经营承诺书");
            if (PreferenceHelper.getString("abide_rule", "").equals("")) {
                getContent();//获取协议
            } else {
                loadUrl(PreferenceHelper.getString("abide_rule", ""));
            }
        } else if (type.equals("6")) { //用户服务协议
            setTitleMiddleText("用户服务协议");
            if (PreferenceHelper.getString("user_agreement", "").equals("")) {
                getContent();//获取协议
            } else {
                loadUrl(PreferenceHelper.getString("user_agreement", ""));
            }
        } else if (type.equals("7")) { //隐私政策
            setTitleMiddleText("隐私政策");
            if (PreferenceHelper.getString("pwd_agreement", "").equals("")) {
                getContent();//获取协议
            } else {
                loadUrl(PreferenceHelper.getString("pwd_agreement", ""));
            }
        } else {
            // Every type outside the four agreement values lands here, so the id selects a message
            // detail.
            setTitleMiddleText("详细详情");
            tv_title.setVisibility(View.VISIBLE);
            getMsgContent();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
        outState.putString("id", id);
    }

    @Override
    protected void initViews() {
        // JavaScript is enabled for agreement pages and message HTML alike; loadUrl enables it
        // once more.
        web_content.getSettings().setJavaScriptEnabled(true);

    }

    private void getContent() {
        // The state parameter is the current type, but the reply carries all four agreement URLs.
        OkGo.<XYResponse>post(ConfigServerInterface.getIntances().SHOPAGREEMENT)
                .tag(this).params("state", type)
                .execute(new Callback<XYResponse>() {
                    @Override
                    public void onStart(Request<XYResponse, ? extends Request> request) {
                        showLodingHub("正在加载");
                    }

                    @Override
                    public XYResponse convertResponse(Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), XYResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<XYResponse> response) {
                        if (response.body().isSucc()) {
                            // All four keys are written from one reply, so after a fetch for type
                            // "2" a later type "6" finds its URL cached and skips the request.
                            PreferenceHelper.putString("user_agreement", response.body().getData().getUser());
                            PreferenceHelper.putString("pwd_agreement", response.body().getData().getPwd());
                            PreferenceHelper.putString("fee_agreement", response.body().getData().getFee());
                            PreferenceHelper.putString("abide_rule", response.body().getData().getAbide_rule());
                            // Only the URL matching type is loaded; onCreate calls this method
                            // only for the four agreement types.
                            if (type.equals("2")) { //提现协议
                                loadUrl(response.body().getData().getFee());
                            } else if (type.equals("5")) { //守法经营
                                loadUrl(response.body().getData().getAbide_rule());
                            } else if (type.equals("6")) { //用户服务协议
                                loadUrl(response.body().getData().getUser());
                            } else if (type.equals("7")) { //隐私政策
                                loadUrl(response.body().getData().getPwd());
                            }

                        } else {
                            // A refused request shows the server's message and leaves the WebView
                            // empty.
                            ToastUtils.showToast(getApplicationContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<XYResponse> response) {

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<XYResponse> response) {

                    }

                    @Override
                    public void onFinish() {
                        // Hides the hub opened in onStart after either outcome.
                        cancelHub();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    private void getMsgContent() {
        // Posts only the message id; the reply supplies both the title and the HTML body.
        OkGo.<StytemMsgDtailResponse>post(ConfigServerInterface.getIntances().SYSTEMINFODETAILS).tag(this).params("id", id)
                .execute(new Callback<StytemMsgDtailResponse>() {
                    @Override
                    public void onStart(Request<StytemMsgDtailResponse, ? extends Request> request) {
                        showLodingHub("正在加载");
                    }

                    @Override
                    public StytemMsgDtailResponse convertResponse(Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), StytemMsgDtailResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<StytemMsgDtailResponse> response) {
                        if (response.body().isSucc()) {
                            tv_title.setText(response.body().getTitle());
                            // Scale images down to the view width
                            String css = "<style>\n" +
                                    "img{\n" +
                                    " max-width:100%;\n" +
                                    "height:auto\n" +
                                    "}\n" +
                                    "</style>";
                            // The style block goes in front of the server HTML, and the whole
                            // string is loaded as UTF-8 text/html with no base or history URL.
                            web_content.loadDataWithBaseURL(null, css + response.body().getContent(), "text/html", "utf-8", null);

                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body().getError());
                        }
                    }


                    @Override
                    public void onError(com.lzy.okgo.model.Response<StytemMsgDtailResponse> response) {

                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<StytemMsgDtailResponse> response) {

                    }


                    @Override
                    public void onFinish() {
                        cancelHub();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Passes clicks straight to BaseActivity; this activity adds no handling of its own.
        super.onClick(view);
    }

    /**
     * Used only for agreement URLs; message details go through loadDataWithBaseURL instead.
     */
    private void loadUrl(String url) {
        web_content.getSettings().setJavaScriptEnabled(true);
        web_content.loadUrl(url);
        // The client is attached right after the first load call, and it handles the links the
        // user follows from that page.
        web_content.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });
    }
}
