/*
 * Renders clearing records grouped under a key. Each group row shows its key, its sum after a yuan
 * sign, and a nested vertical list of its orders built with OrderClearSecondAdapter. Tapping a
 * nested order opens ClearingOrderDetailActivity with that order's id as the orderId extra.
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

class ClearingDetailAdapter(layoutId:Int,data:List<ClearingBeanItem>): BaseQuickAdapter<ClearingBeanItem,BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder?, item: ClearingBeanItem) {
        helper!!.setText(R.id.detail_time,item.key)
        helper.setText(R.id.choose_all_price,"¥ " + item.sum)

        //二级列表
        helper.itemView.findViewById<RecyclerView>(R.id.clearing_detail_second).run {
            layoutManager = LinearLayoutManager(mContext)
            // A fresh inner adapter is made on every bind. The click position indexes item.datas,
            // the same list the inner adapter shows, so the position and the order stay aligned.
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
