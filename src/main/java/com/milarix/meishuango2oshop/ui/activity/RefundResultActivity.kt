/*
 * Shows the reason and the proof image for one order's refund. initViews reads the order id from
 * the "orderID" extra and then calls applyData. That order matters because applyData sends orderId
 * in its request. applyData posts the stored api_token and the id to the refund_result endpoint.
 * On success, the reason goes into a text view and Glide loads the refund_proof address into an
 * image view.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response

import java.util.LinkedHashMap

class RefundResultActivity:BaseActivity() {
    private var orderId= ""
    override fun initViews() {
        setTitleMiddleText("查看退款凭证")
        orderId=intent.getStringExtra("orderID")
        applyData()
    }

    private fun applyData() {
        val params = LinkedHashMap<String, String>()
        val api_token = PreferenceHelper.getString("api_token", "")
        params["api_token"] = api_token
        params["id"] = orderId
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().refund_result,this,params,object :
            DialogCallback<LzyResponse<RefundResultBean>>(this){
            // Both views are filled only here, so they keep their layout defaults until the
            // request returns successfully.
            override fun onSuccess(response: Response<LzyResponse<RefundResultBean>>) {
                findViewById<TextView>(R.id.refund_reason2).text=response.body().data.refund_reason
                Glide.with(this@RefundResultActivity)
                    .load(response.body().data.refund_proof)
                    .into(findViewById<ImageView>(R.id.refund_explain))
            }

        })
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_refund_result
    }
}
