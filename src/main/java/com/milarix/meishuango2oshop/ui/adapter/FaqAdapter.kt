/*
 * Binds FAQ entries as rows whose content is shown or collapsed according to each item's expand
 * flag, with the arrow icon switched to match.
 */
package com.milarix.meishuango2oshop.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.response.FAQBean

class FaqAdapter(layoutId:Int, dataList:List<FAQBean.DataBean>): BaseQuickAdapter<FAQBean.DataBean,BaseViewHolder>(layoutId,dataList) {
    override fun convert(helper: BaseViewHolder?, item: FAQBean.DataBean) {
        // Registers the row as a child-click target, so the owning screen's item-child click
        // listener receives taps on it.
        helper!!.addOnClickListener(R.id.faq_layout)
        helper.setText(R.id.faq_title, item.title)
        helper.setText(R.id.faq_content, item.content)
        if (item.expand) {
            helper.setImageResource(R.id.faq_img, R.mipmap.faq_right_unicon)
            helper.setVisible(R.id.faq_content,true)
        } else {
            helper.setImageResource(R.id.faq_img, R.mipmap.faq_right_icon)
            // GONE rather than invisible, so a collapsed row takes no space; setVisible(true)
            // above brings it back from either state.
            helper.getView<View>(R.id.faq_content).visibility = View.GONE
        }
    }
}
