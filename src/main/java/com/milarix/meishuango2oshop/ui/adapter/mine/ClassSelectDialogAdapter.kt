/*
 * Binds one class option per row of a selection dialog. A chosen item gets the check image and
 * highlight color, and an unchosen one gets black text and a hidden image. Each row's subtitle
 * joins the titles of its child entries.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.bean.SelectClassResItem

class ClassSelectDialogAdapter(layout:Int,data:List<SelectClassResItem>):BaseQuickAdapter<SelectClassResItem,BaseViewHolder>(layout,data) {

    override fun convert(helper: BaseViewHolder?, item: SelectClassResItem?) {
        helper!!.setText(R.id.class_title,item!!.title)

        // Both branches set the color and the image visibility, so a recycled row never keeps the
        // previous item's choice state.
        if(item.isChoose){
            helper.setVisible(R.id.class_img,true)
            helper.setTextColor(R.id.class_title,ContextCompat.getColor(mContext,R.color.service_button_bg))

        }else{
            helper.setTextColor(R.id.class_title,ContextCompat.getColor(mContext,R.color.black))
            helper.setVisible(R.id.class_img,false)
        }

        val sb= StringBuilder()

        sb.clear()

        // For children titled "A" and "B" this builds "A/B/", and the trailing slash is then
        // removed to give "A/B".
        item.child.forEach {
            sb.append(it.title)
            sb.append("/")
        }

        // With no children the builder stays empty, so the subtitle is an empty string instead of
        // deleteCharAt(-1) throwing.
        if(sb.isNotEmpty())
            sb.deleteCharAt(sb.length-1)

        helper.setText(R.id.class_content,sb.toString())

    }
}
