/*
 * Shows an agreement as HTML in a WebView. Text passed in the webContent extra is shown directly.
 * When it is empty, type 1 or 2 picks the insurance or payAgreement endpoint, and the returned
 * content is shown under a new title. Any other type with no content leaves the page blank. Both
 * paths put a style block before the HTML so images are at most as wide as the view and keep their
 * ratio.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.webkit.WebView

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.GoHomeBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.lzy.okgo.model.Response

import java.util.LinkedHashMap

class SelfHelpSigningAty : BaseActivity() {
    var webContent:String= ""
    var type=-1
    override fun initViews() {
        setTitleMiddleText("签约协议")
        // A missing extra becomes an empty string, which sends the screen down the fetch path
        // below.
        webContent=intent.getStringExtra("webContent") ?: ""
        // With no type extra, the default of -1 matches neither branch, so nothing is fetched.
        type=intent.getIntExtra("type",-1)
        if(webContent.length>0){
            val webView= findViewById<WebView>(R.id.content_web_view)
            webView.loadDataWithBaseURL(null,"<style>\n" +
                    "img{\n" +
                    " max-width:100%;\n" +
                    "height:auto\n" +
                    "}\n" +
                    "</style>"+webContent, "text/html", "utf-8", null)
        }else{
            if(type==1){
                val serviceUrl=ConfigServerInterface.getIntances().insurance
                getData(serviceUrl,"到家宝")
            }else if(type==2){
                val serviceUrl=ConfigServerInterface.getIntances().payAgreement
                getData(serviceUrl,"购买协议")
            }
        }
    }

    private fun getData(url: String, title: String) {
        // The request carries no fields, so the endpoint URL alone decides what content comes
        // back.
        val perMap=LinkedHashMap<String,String>()
        OkHttpUtils.newPostRequest(url,this,perMap,object :DialogCallback<LzyResponse<GoHomeBean>>(this){
            override fun onSuccess(response: Response<LzyResponse<GoHomeBean>>?) {
                val content=response!!.body().data.content
                // The title and page change only for non-empty content, so an empty reply keeps
                // the 签约协议 title and a blank view.
                if(content.length>0){
                    setTitleMiddleText(title)
                    val webView= findViewById<WebView>(R.id.content_web_view)
                    webView.loadDataWithBaseURL(null,"<style>\n" +
                            "img{\n" +
                            " max-width:100%;\n" +
                            "height:auto\n" +
                            "}\n" +
                            "</style>"+content, "text/html", "utf-8", null)
                }
            }
        })
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_self_help_signing_layout
    }
}
