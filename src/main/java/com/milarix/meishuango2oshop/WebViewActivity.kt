/*
 * Shows the web page whose URL arrives in the intent extra "web", filling the `web_ll` container
 * with a progress indicator. The back key walks the page history first and only closes the screen
 * when there is none.
 */
package com.milarix.meishuango2oshop

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.milarix.meishuango2oshop.base.BaseActivity
import kotlinx.android.synthetic.main.web.*

class WebViewActivity :BaseActivity(){
    override fun getChildInflateLayout(): Int {
       return R.layout.web
    }

    private lateinit var agentWeb:AgentWeb

    override fun initViews() {
        val url = intent.getStringExtra("web")
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(web_ll, LinearLayout.LayoutParams(-1, -1))//父控件
            .useDefaultIndicator()  //默认进度条
            .createAgentWeb()
            .ready()
            .go(url)//加载url

        // Returning false when there is no history left lets the activity handle back and close
        // normally.
        agentWeb.webCreator.webView.setOnKeyListener (object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (agentWeb.webCreator.webView.canGoBack()) {
                        agentWeb.webCreator.webView.goBack()
                        return true
                    }
                }
                return false
            }
        })
    }



    // Tells the web view's lifecycle handler this screen is gone, so it can release its resources.
    override fun onDestroy() {
        super.onDestroy()
        //清理资源
        agentWeb.webLifeCycle.onDestroy()

    }



}
