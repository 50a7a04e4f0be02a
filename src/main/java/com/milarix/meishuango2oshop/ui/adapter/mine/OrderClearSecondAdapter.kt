/*
 * Binds one order of a clearing group per row. It shows the label, the amount after a yuan sign,
 * and the shop name, order number and pay time, each after its label.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.bean.ClearingBeanItem

class OrderClearSecondAdapter(layout:Int,data:List<ClearingBeanItem.Data>):BaseQuickAdapter<ClearingBeanItem.Data,BaseViewHolder>(layout,data){

    override fun convert(helper: BaseViewHolder?, item: ClearingBeanItem.Data?) {
        // The item must not be null, because the !! throws otherwise.
        helper!!.setText(R.id.item_shop_name,item!!.label)
            .setText(R.id.item_price,"¥ " + item.total_cny)
            .setText(R.id.item_store_name,"店铺: " + item.shop_name)
            .setText(R.id.item_order_number,"订单: " + item.order_number)
            .setText(R.id.item_deal_time,"交易时间: " + item.pay_time)

    }
}
