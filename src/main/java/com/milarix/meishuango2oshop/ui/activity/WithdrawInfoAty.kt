/*
 * Shows the details of one withdrawal. The withdraw_id extra from the launching Intent is sent
 * through NetFactoryUtils, and the JSON reply comes back in success. There it is parsed with Gson
 * into WithdrawalInfoBean and written into the layout's text views. The apply-time and
 * reject-reason rows are hidden when those fields are empty, and tapping show_order_detail opens
 * ClearingDetailActivity with the same id.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.bean.WithdrawalInfoBean
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.ui.activity.newpage.ClearingDetailActivity

class WithdrawInfoAty : BaseActivity(), JsonCallBack {
    private var withdrawId = ""
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_withdrawal_record
    }

    override fun initViews() {
        setTitleMiddleText("提现记录")
        // The extra is required, since the !! throws if the Intent has no withdraw_id; the value
        // is kept in withdrawId for the detail link set up in success.
        withdrawId = intent.getStringExtra("withdraw_id")!!
        getData()
    }

    private fun getData() {
        NetFactoryUtils.getWithdrawRecordInfo(true, this, intent.getStringExtra("withdraw_id"), this)
    }

    override fun success(json: String?) {
        val bean = Gson().fromJson(json, WithdrawalInfoBean::class.java)
        val price = findViewById<TextView>(R.id.order_price)
        price.text = "¥ ${bean.data.fee}"
        val number = findViewById<TextView>(R.id.order_number)
        number.text = bean.data.no
        val ctime = findViewById<TextView>(R.id.create_time)
        ctime.text = bean.data.create_time
        // make_accounts needs at least four characters or substring throws; for example 6222001234
        // yields 1234, so the text reads bank(1234)holder.
        val bankName = findViewById<TextView>(R.id.bank_card_name)
        // Bank name, last four digits of the account in brackets, then the account holder
        bankName.text = "${bean.data.account_bank}(${bean.data.make_accounts.substring(bean.data.make_accounts.length - 4)})${bean.data.accounts_uname}"
        val status = findViewById<TextView>(R.id.order_status)
        status.text = bean.data.state
        val resultTime = findViewById<TextView>(R.id.result_time)
        // An empty or null apply_time hides the whole time row rather than showing a blank value;
        // reject is handled the same way below.
        if (TextUtils.isEmpty(bean.data.apply_time)) {
            val layout = findViewById<RelativeLayout>(R.id.time_layout)
            layout.visibility = View.GONE
        } else {
            resultTime.text = bean.data.apply_time
        }
        val remark = findViewById<TextView>(R.id.result_remak)
        if (TextUtils.isEmpty(bean.data.reject)) {
            val layout = findViewById<RelativeLayout>(R.id.remak_layout)
            layout.visibility = View.GONE
        } else {
            remark.text = bean.data.reject
        }
        val goto = findViewById<TextView>(R.id.show_order_detail)
        goto.setOnClickListener {
            startActivity(Intent(this, ClearingDetailActivity::class.java).putExtra("id", withdrawId))
        }
    }

    /**
     * A failed request leaves the inflated layout's default values in place.
     */
    override fun error() {

    }
}
