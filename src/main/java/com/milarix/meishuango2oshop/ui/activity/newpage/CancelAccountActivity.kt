/*
 * Runs the account-cancellation screen without any network call in this code. It shows the saved
 * phone number, masked when it has 11 digits. The next button shows a loading hub for three
 * seconds, then swaps to the success layout. The success button blanks or removes stored user keys
 * and starts LoginActivity in a fresh task.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.ui.activity.LoginActivity
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import kotlinx.android.synthetic.main.activity_cancel_account.*

class CancelAccountActivity : BaseActivity() {

    override fun getChildInflateLayout(): Int = R.layout.activity_cancel_account

    override fun initViews() {
        setTitleMiddleText("注销账号")

        var phone = PreferenceHelper.getString("userPhone", "")
        // Masking keeps the first three and the last four digits, so 13812345678 becomes
        // 138****5678. A number of any other length is shown as stored.
        if (phone.length > 0 && phone.length == 11){
            val s1 = phone.substring(0,3)
            val s2 = phone.substring(7,11)
            phone = "$s1****$s2"
        }

        cancel_title.text = "将${phone}所绑定的账号注销"

        cancel_next.setOnClickListener {
            //弹出蒙版层
            showLodingHub("正在加载中")
            //关闭弹窗，显示下一页面
            object : CountDownTimer(3000, 1000) {
                override fun onTick(p0: Long) {

                }

                override fun onFinish() {
                    // The hub is hidden before the layout swap, so the success layout is not
                    // covered.
                    cancelHub()
                    cancel_account_layout.visibility = View.GONE
                    cancel_success_layout.visibility = View.VISIBLE
                }

            }.start()
        }

        // uid and the other profile keys are overwritten with empty strings, while the four
        // agreement flags are removed entirely.
        cancel_success_button.setOnClickListener {
            //清除存留的用户数据
            PreferenceHelper.putString("uid", "")
            PreferenceHelper.putString("userType", "")
            PreferenceHelper.putString("username", "")
            PreferenceHelper.putString("usernick", "")
            PreferenceHelper.putString("userAvatar", "")
            PreferenceHelper.putString("RongYunToken", "")
            PreferenceHelper.remove("pwd_agreement")
            PreferenceHelper.remove("user_agreement")
            PreferenceHelper.remove("fee_agreement")
            PreferenceHelper.remove("abide_rule")
            //跳转到登录页
            val intent = Intent(mContext, LoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so Back
            // from the login page cannot reach the old screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }

    }




}
