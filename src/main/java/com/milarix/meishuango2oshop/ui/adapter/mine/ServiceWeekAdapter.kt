/*
 * Binds selectable day cells. The isSelect flag picks the selected or unselected background and
 * text color, and each cell shows the item's time text. Taps on a cell go to the adapter's
 * child-click listener for the host to handle.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.action.ServiceWeekBean

class ServiceWeekAdapter(layoutResId: Int, data: List<ServiceWeekBean>)
    : BaseQuickAdapter<ServiceWeekBean, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder?, item: ServiceWeekBean?) {
        // Both branches set the background and the color, so a recycled cell never keeps another
        // day's selection look.
        if(item!!.isSelect){
            helper!!.setBackgroundRes(R.id.day_item_text, R.drawable.day_item_select)
            helper.setTextColor(R.id.day_item_text, Color.parseColor("#1A66FF"))
        }else{
            helper!!.setBackgroundRes(R.id.day_item_text, R.drawable.day_item_unselect)
            helper.setTextColor(R.id.day_item_text, Color.parseColor("#000000"))
        }

        helper.setText(R.id.day_item_text, item.time)

        helper.addOnClickListener(R.id.day_item_text)
    }
}
