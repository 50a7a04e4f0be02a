/*
 * Shows the details of one payment record received as the serializable "data" extra. initViews
 * reads the record once into the data field. It then writes each amount into its view with a sign
 * or currency prefix and shows the tip row only for a positive tip. Last, it fills in the order
 * name, number and pay date.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.view.View

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.response.ShopProceed
import kotlinx.android.synthetic.main.payment_details.*

class PaymentDetails : BaseActivity(){
    var data: ShopProceed.ShopProceedList.ShopProceedBean? =null
    override fun initViews() {
        setTitleMiddleText("收款详情")
        try{
            // Reads the record stored in the intent under "data"; every view below is filled from
            // it.
            data = intent.getSerializableExtra("data") as ShopProceed.ShopProceedList.ShopProceedBean
        }catch (e : Error){
        }
        user_pic.setImageURI(data?.headimg)
        //实收金额
        pay_total.text = '+' + data?.total_cny.toString()
        //应付金额
        money.text = ('¥' + data?.money.toString())
        //优惠金额
        discount_money.text = ("-¥" + data?.discount_money.toString())
        //会员卡支付
        djb_money.text = ("-¥" + data?.djb_money.toString())
        //余额抵扣
        act_money.text = ('¥' + data?.act_money.toString())
        //平台服务费
        service_money.text = ("-¥" + data?.service_money.toString())
        //获得小费
        if (data!!.taxi_money>0){
            // The tip row appears only when taxi_money is above zero; otherwise it keeps the
            // visibility set in the layout.
            taxi_layout.visibility= View.VISIBLE
            taxi_money.text = ('¥' + data?.taxi_money.toString())
        }
        //总计
        total_money.text = ('¥' + data?.total_cny.toString())
        //订单
        service_name.text = data?.display.toString()
        order_num.text = data?.order_number.toString()
        order_time.text = data?.pay_date.toString()
    }
    override fun getChildInflateLayout(): Int {
        return R.layout.payment_details
    }
}
