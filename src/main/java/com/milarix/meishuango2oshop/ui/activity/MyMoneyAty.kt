/*
 * Shows the user's wallet: the user-info response fills the fee, total and withdrawals labels and
 * stores the bind and stop flags that the withdraw button reads. initViews starts the request,
 * binds the views and attaches the click handlers. onRestart repeats the request, so the screen
 * refreshes whenever the user comes back to it. The other three buttons only open their own
 * screens.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.MyInfoResponse
import com.milarix.meishuango2oshop.ui.activity.newpage.ClearingOrderActivity
import com.milarix.meishuango2oshop.utils.ToastUtils

class MyMoneyAty : BaseActivity() {


    private var withdrawAction: TextView? = null
    private var myBankCard: LinearLayout? = null
    private var feeTv: TextView? = null
    private var totalCny: TextView? = null
    private var withdrawRecordAction: LinearLayout? = null
    private var withdrawals: TextView? = null
    private var tradingRecord: LinearLayout? = null

    /**
     * Stays -1 until a successful response arrives. Only 0 blocks withdrawal, so before the
     * response a tap goes straight to ClearingOrderActivity.
     */
    private var bindCard = -1
    /**
     * Filled from stop_flag. Only 1 blocks withdrawal, and shopText is then shown as the message.
     */
    private var shopFlag = -1
    private var shopText = ""


    override fun getChildInflateLayout(): Int {
        return R.layout.my_money_layout
    }

    override fun initViews() {
        setTitleMiddleText("我的钱包")
        getInfo()
        withdrawAction = findViewById(R.id.withdraw_action)
        myBankCard = findViewById(R.id.my_bank_card)
        feeTv = findViewById(R.id.fee_tv)
        totalCny = findViewById(R.id.total_cny)
        withdrawRecordAction = findViewById(R.id.withdraw_record_action)
        withdrawals = findViewById(R.id.withdrawals)
        tradingRecord = findViewById(R.id.trading_record)


        initLintener()
    }

    private fun initLintener() {

        withdrawAction!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The stop check runs before the card check. For example, with shopFlag = 1 and
                // bindCard = 0, the user sees shopText rather than the bind-card prompt.
                if (shopFlag == 1) {
                    ToastUtils.showToast(this@MyMoneyAty, shopText)
                } else {

                    if (bindCard == 0) {
                        ToastUtils.showToast(this@MyMoneyAty, "请先绑定卡")
                    } else {
                        startActivity(Intent(this@MyMoneyAty, ClearingOrderActivity::class.java))

                    }
                }
            }


        })

        myBankCard!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@MyMoneyAty, MyBankCardAty::class.java))
            }


        })

        tradingRecord!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@MyMoneyAty, RecordCollectionAty::class.java))
            }


        })


        withdrawRecordAction!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(this@MyMoneyAty, WithdrawalRecordAty::class.java))
            }
        })

    }

    /**
     * Refetches after the user returns from the bank card, record or withdraw screens, so balances
     * and flags reflect any change made there.
     */
    override fun onRestart() {
        super.onRestart()
        getInfo()
    }

    //获取信息
    fun getInfo() {
        NetFactoryUtils().getUserInfo(true, this, object : JsonCallBack {
            override fun success(str: String) {
                val gson = Gson()
                val myInfoResponse = gson.fromJson<MyInfoResponse>(str, MyInfoResponse::class.java)

                if (myInfoResponse.isSucc) {
                    feeTv!!.text = myInfoResponse.fee
                    totalCny!!.text = myInfoResponse.total_cny
                    withdrawals!!.text = myInfoResponse.withdrawals
                    // The !! throws if the response carries no is_bind_bank value.
                    bindCard = myInfoResponse.is_bind_bank!!
                    shopFlag = myInfoResponse.stop_flag
                    shopText = myInfoResponse.shop_text


                } else {
                    // On a failed result the labels and flags keep their previous values.
                    ToastUtils.showToast(applicationContext, myInfoResponse.error)
                }
            }

            // Network errors are ignored, and the screen keeps whatever it last showed.
            override fun error() {

            }


        })
    }

}
