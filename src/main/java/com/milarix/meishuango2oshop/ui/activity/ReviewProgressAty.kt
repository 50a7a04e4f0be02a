/*
 * Shows where a shop's review stands, with the boolean "si" extra choosing between two pages.
 * getChildInflateLayout and initViews both read that flag, and they must agree, because each
 * branch of initViews looks up views that exist only in its own layout. With si true, the failed
 * page shows the time and the reason, and its button opens ShopManagementAty. Otherwise the
 * pending page shows the time, a wait message and a button that just closes the screen.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.utils.LogUtils

class ReviewProgressAty : BaseActivity() {
    override fun getChildInflateLayout(): Int {
        if (intent.getBooleanExtra("si", false)) {
            return R.layout.review_progress_aty_model
        } else {
            return R.layout.auth_ing_model
        }

    }

    override fun initViews() {
        findViewById<TextView>(R.id.public_title_center).text = "审核进度"
        LogUtils.e("THIS", "this " + (intent.getStringExtra("examine_status").equals("0")) + "," + intent.getStringExtra("examine_status"))
        findViewById<ImageView>(R.id.back_icon).setOnClickListener { finish() }
        if (intent.getBooleanExtra("si", false)) {//失败处理的页面
            findViewById<TextView>(R.id.change_review).setOnClickListener {
                startActivity(Intent(this, ShopManagementAty::class.java))
            }
            findViewById<TextView>(R.id.submit_time1).text = intent.getStringExtra("time")
            findViewById<TextView>(R.id.fail_reason).text = intent.getStringExtra("reason")
        } else {
            findViewById<TextView>(R.id.change_review2).setOnClickListener {
                finish()
            }
            findViewById<TextView>(R.id.submit_time).text = intent.getStringExtra("time")
            LogUtils.e(
                "THIS",
                "this " + intent.getStringExtra("examine_status").equals("0")
                        + "," + intent.getStringExtra("examine_status")
            )

            // equals on a nullable string returns false for null, so only "0" gives the five-day
            // message; "1" or a missing examine_status falls through to the one-day text.
            if (intent.getStringExtra("examine_status").equals("0")) {
                findViewById<TextView>(R.id.authenticationing).text =
                    "我们将在5个工作日内审核您的申请（节假日除外），请耐心等待~"
            } else {
                findViewById<TextView>(R.id.authenticationing).text =
                    "我们将在1个工作日内审核您的申请（节假日除外），请耐心等待~"
            }
        }


    }

    /**
     * No default title bar is used, which is why initViews sets the title text and the back button
     * on its own views.
     */
    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }
}
