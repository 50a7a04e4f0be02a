/*
 * Screen titled 提现成功 whose back press leads to MyMoneyAty instead of simply returning to the
 * previous screen.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity

class WithdrawSuccess : BaseActivity() {
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_withdraw_success
    }

    override fun initViews() {
        setTitleMiddleText("提现成功")
    }

    override fun onBackPressed() {
        val intent = Intent(this, MyMoneyAty::class.java)
        // If MyMoneyAty is already in the task, CLEAR_TOP finishes the activities above it;
        // super.onBackPressed then closes this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        super.onBackPressed()
    }
}
