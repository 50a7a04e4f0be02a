/*
 * Shows an agreement page and lets the user accept it with a button. The page comes either from a
 * URL or from an HTML string passed in the intent. Accepting posts a signed request with the
 * stored api_token. On a success result it opens VendorAuthenticationActivity with the same Auth
 * object this screen received, then finishes. WebView settings and cache setup run only on the URL
 * path. Teardown is split: onStop clears the cache and stops loading, and onDestroy resets the
 * "isJump" preference and detaches and destroys the WebView.
 */
package com.milarix.meishuango2oshop.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.activity.newpage.VendorAuthenticationActivity
import com.milarix.meishuango2oshop.ui.bean.Auth
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.isMobileUtil
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_webview.*
import java.util.TreeMap

class CommonWebActivity : BaseActivity() {

    /**
     * Each of these three holds null when the matching intent extra was not supplied.
     */
    private var webUrl: String? = null
    private var webTitle: String? = null
    private var webContent: String? = null
    var data: Auth? = null

    companion object {

        const val WEB_URL = "web_url"
        const val WEB_TITLE = "web_title"
        const val WEB_CONTENT = "web_content"
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_webview
    }

    override fun initViews() {

        webUrl = intent.getStringExtra(WEB_URL)
        webTitle = intent.getStringExtra(WEB_TITLE)
        webContent = intent.getStringExtra(WEB_CONTENT)
        // This Auth is not read here; it is handed on unchanged under the same "auth" key once the
        // agreement is accepted.
        data = intent.getSerializableExtra("auth") as Auth


        submit_button.text = "我已仔细阅读并同意，去认证"
        setTitleMiddleText(webTitle)
        // Content takes priority: the URL is loaded only when no content string was passed, and if
        // both are null the WebView stays empty.
        if (webContent == null && webUrl != null) {
            initWebViewSettings()
            initWebViewCache()
            webView.loadUrl(webUrl)
        } else if (webContent != null) {
            // The prepended style caps image width at the container and keeps the aspect ratio, so
            // a 1200px-wide image in a 360px-wide view is drawn 360px wide.
            webView.loadDataWithBaseURL(
                    null,
                    "<style>\n" + "img{\n max-width:100%;\n" + "height:auto\n}\n" + "</style>" + webContent,
                    "text/html",
                    "utf-8",
                    null
            )
        }
        submit_button.setOnClickListener {
            // requestAgreement runs only when isFastClick() returns true, which gates repeated
            // taps on the button.
            if (isMobileUtil.isFastClick()) {
                requestAgreement()
            }
        }
    }

    private fun requestAgreement() {
        // A TreeMap iterates keys in sorted order, so the map given to newInterfaceSign is ordered
        // by key; "sign" is added only after signing, so it is not part of its own input.
        val paramsSort = TreeMap<String, String>()
        paramsSort["api_token"] =
                PreferenceHelper.getString(
                        "api_token",
                        ""
                )
        val signMd5 = Md5Util.newInterfaceSign(paramsSort)
        paramsSort["sign"] = signMd5
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().agreement, this, paramsSort, object
            : DialogCallback<LzyResponse<Any>>(this@CommonWebActivity) {

            override fun onSuccess(response: Response<LzyResponse<Any>>?) {

                // Only a result equal to RESULT_SUCCES moves on; any other result leaves the user
                // on this page.
                if (response!!.body().result == ConfigServerInterface.getIntances().RESULT_SUCCES) {
                    startActivity(
                            Intent(this@CommonWebActivity, VendorAuthenticationActivity::class.java)
                                    .putExtra("auth", data)

                    )
                    finish()
                }
            }

        })
    }

    override fun onStop() {
        super.onStop()
        // clearCache(true) also removes the disk cache, so nothing cached survives the activity
        // leaving the screen.
        stopWebView()
    }

    override fun onDestroy() {
        // The flag is reset before teardown so that it is false once this screen is gone.
        PreferenceHelper.putBoolean("isJump", false)
        destroyWebView()
        super.onDestroy()
    }

    private fun initWebViewSettings() {
        val webSetting = webView.settings
        webSetting.javaScriptEnabled = true
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        // 加载图片
        webSetting.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        // 设置是否启用应用缓存
        webSetting.setAppCacheEnabled(true)
        // 设置应用缓存的路径
        val appCachePath = applicationContext.getDir("cache", Context.MODE_PRIVATE).path
        webSetting.setAppCachePath(appCachePath)
        // 设置应用缓存容量
        webSetting.setAppCacheMaxSize((5 * 1024 * 1024).toLong())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // This software layer is replaced by the hardware layer set in initWebViewCache, which
            // initViews calls right after this method.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Every navigation is loaded in this same WebView instead of being handed to
                // another app.
                webView.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (!webSetting.loadsImagesAutomatically) {
                    webSetting.loadsImagesAutomatically = true
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewCache() {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // With LOAD_NO_CACHE every load goes to the network, even though an app cache path and
        // size are configured in initWebViewSettings.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        webView.settings.javaScriptEnabled = true

        webView.settings.domStorageEnabled = true
    }

    private fun destroyWebView() {
        if (webView != null) {
            // An empty page is loaded and the history cleared before removal, so the old page no
            // longer runs when destroy() is called.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView.clearHistory()

            // The WebView is detached from its parent before destroy(); the cast requires that
            // parent to be a ViewGroup.
            val parent = webView.parent as ViewGroup
            parent.removeView(webView)
            webView.destroy()
        }
    }

    private fun stopWebView() {
        webView.clearCache(true)
        webView.stopLoading()
    }

}
