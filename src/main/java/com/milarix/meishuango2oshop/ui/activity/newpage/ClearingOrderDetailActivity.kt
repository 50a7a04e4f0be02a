/*
 * Shows the detail screen for one order. initViews reads the order id from the launching intent
 * and, when one was given, getData fetches the order with a GET request. A successful response
 * stores the order in orderData and then calls initPageData, which copies its fields into the
 * layout. Nothing is filled in when the response carries no data.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.OrderDetailed
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView
import com.lzy.okgo.model.Response

class ClearingOrderDetailActivity : BaseActivity() {

    /**
     * Last fetched order; initPageData reads only this field, so it must be assigned before that
     * call.
     */
    private var orderData: OrderDetailed? = null
    /**
     * -1 means the intent carried no "orderId" extra, and in that case no request is made.
     */
    private var orderId = -1

    override fun initViews() {
        setTitleMiddleText("订单详情")

        orderId = intent.getIntExtra("orderId", -1)
        if (orderId != -1) {
            getData()
        }
    }

    override fun getChildInflateLayout(): Int = R.layout.activity_clearing_order_detail

    private fun getData() {
        // The id is appended straight onto the OrderDetailed endpoint, so an id of 42 requests
        // that URL followed by "42".
        OkHttpUtils.newGetRequest(ConfigServerInterface.getIntances().OrderDetailed + orderId, this, object : DialogCallback<LzyResponse<OrderDetailed?>>(this) {
            override fun onSuccess(response: Response<LzyResponse<OrderDetailed?>>) {
                // Null data leaves both orderData and the views untouched.
                if (response.body().data != null) {
                    orderData = response.body().data
                    initPageData()
                }
            }
        })
    }

    private fun initPageData() {
        findViewById<TextView>(R.id.detail_shop_name).text = orderData?.sname
        Glide.with(this)
                .load(orderData?.path)
                .error(R.mipmap.local_image)
                .into(findViewById<RoundedImagView>(R.id.detail_shop_logo))
        findViewById<TextView>(R.id.detail_item_name).text = orderData?.display
        // Values go into the templates as returned, unformatted; a null field or order renders as
        // the text "null".
        findViewById<TextView>(R.id.detail_item_price).text = "¥ ${orderData?.single_price}"
        findViewById<TextView>(R.id.detail_item_num).text = "x ${orderData?.total_count}"

        findViewById<TextView>(R.id.total_money).text = "¥ ${orderData?.price?.money}"
        // Discount, daojiabao and service amounts are shown with a leading minus sign as
        // deductions.
        findViewById<TextView>(R.id.discounts_price).text = "-¥ ${orderData?.price?.discount_money}"
        findViewById<TextView>(R.id.daojiabao_price).text = "-¥ ${orderData?.price?.djb_money}"
        findViewById<TextView>(R.id.true_price).text = "¥ ${orderData?.price?.act_money}"
        findViewById<TextView>(R.id.service_price).text = "-¥ ${orderData?.price?.service_money}"
        // The taxi row is made visible only when taxi_money is positive; otherwise it keeps
        // whatever visibility the layout gives it.
        if (orderData!!.price.taxi_money > 0) {
            findViewById<RelativeLayout>(R.id.taxi_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.taxi_price).text = "¥ ${orderData?.price?.taxi_money}"
        }
        findViewById<TextView>(R.id.total_price).text = "合计金额 ¥ ${orderData!!.price.total_money}"

        findViewById<TextView>(R.id.service_time).text = orderData?.go_time
        // Recipient name and phone share the first line, and the address goes on a second line
        // through the newline.
        findViewById<TextView>(R.id.service_address).text = "${orderData?.r_name}  ${orderData?.phone} \n${orderData?.r_pos}"

        findViewById<TextView>(R.id.item_remake).text = orderData?.remark

        findViewById<TextView>(R.id.order_number).text = orderData?.order_number
        findViewById<TextView>(R.id.deal_time).text = orderData?.pay_time
    }
}
