package com.milarix.meishuango2oshop.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;
import com.milarix.meishuango2oshop.response.NoticeDetailResponse;

/**
 * 类描述：一般网页活动
 */

public class CommonWebViewAct extends BaseActivity {
    /**
     * Intent extra keys that callers use to pass the URL and the title.
     */
    public static String Url = "url";
    public static String TITLE = "title";
    private  String mUrl ;
    private String title;
    private String id;

    WebView webView;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_common_webview;
    }

    @Override
    protected void initViews() {
        mUrl = getIntent().getStringExtra(Url);
        title = getIntent().getStringExtra(TITLE);
        setTitleMiddleText(title);
        init();
        // These two exact titles switch to the server lookup by id; all other titles load `mUrl`
        // directly.
        if(title.equals("公告详情")||title.equals("违规详情")){
            id = getIntent().getStringExtra("id");
            getNoticeInfoAddress(id);
        }else {
            if (!TextUtils.isEmpty(mUrl) && !mUrl.startsWith("http"))
                mUrl = "http://" + mUrl;
            webView.loadUrl(mUrl );
            Log.e("-----","-"+mUrl);
        }
    }

    private void init() {
        //返回键监听的按钮
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Back is consumed, and only while history exists;
                // returning false lets the activity handle Back normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //回退
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;//已处理
                        }
                    }
                }
                return false;
            }
        });
    }

    void getNoticeInfoAddress(String id) {
        // JavaScript is enabled before loading so the script run by imgReset can execute in the
        // page.
        webView.getSettings().setJavaScriptEnabled(true);
        NetFactoryUtils.getNoticeDetail(this, new JsonCallBack() {
            @Override
            public void success(String json) {
                NoticeDetailResponse noticeDetailResponse = new Gson().fromJson(json,NoticeDetailResponse.class);
                webView.loadUrl(ConfigServerInterface.getIntances().BASE_COM_URL.substring(0, ConfigServerInterface.getIntances().BASE_COM_URL.length() - 1) + noticeDetailResponse.getData().getUrl());

                // Link taps are loaded in this same WebView, and each finished page gets the image
                // resize.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("------",url);
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        imgReset();
                    }
                });
            }
            @Override
            public void error() {

            }
        }, id);
    }

    private void imgReset() {
        // Runs script in the current page that caps every img at 100% of the page width with
        // automatic height, so wide images fit the screen.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "var img = objs[i];  " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

}
