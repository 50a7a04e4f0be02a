/*
 * Binds clearing groups for selection. Each row shows a select-all checkbox taken from
 * isChooseAll, the group key, its sum and a nested list of its orders. Checkbox taps go to the
 * adapter's child-click listener, and tapping a nested order opens ClearingOrderDetailActivity
 * with its id as orderId.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.activity.newpage.ClearingOrderDetailActivity
import com.milarix.meishuango2oshop.ui.bean.ClearingBeanItem

class OrderClearAdapter(layoutId:Int,data:List<ClearingBeanItem>): BaseQuickAdapter<ClearingBeanItem,BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder?, item: ClearingBeanItem?) {
        // The checkbox is set from isChooseAll on every bind, so a toggle not written back to the
        // item is lost when the row is rebound.
        helper!!.setChecked(R.id.choose_all_button,item!!.isChooseAll)
        helper.setText(R.id.choose_all_time,item.key)
        helper.setText(R.id.choose_all_price,"¥ " + item.sum)

        //选择全部按钮
        helper.addOnClickListener(R.id.choose_all_button)

        //二级列表
        helper.itemView.findViewById<RecyclerView>(R.id.order_clearing_second).run {
            layoutManager = LinearLayoutManager(mContext)
            // The inner adapter and its click listener are rebuilt on each bind. The position
            // indexes item.datas, the list the inner adapter displays.
            OrderClearSecondAdapter(R.layout.clearing_order_second,item.datas).run {
                adapter = this
                setOnItemClickListener { _, _, position ->
                    mContext.startActivity(Intent(mContext,ClearingOrderDetailActivity::class.java)
                        .putExtra("orderId",item.datas[position].id))
                }
            }
        }

    }
}
