/*
 * Binds notices as rows with a title and time, styled as read or unread from each item's is_look
 * value. Both branches set all five views, so a recycled row never keeps the previous notice's
 * look.
 */
package com.milarix.meishuango2oshop.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.bean.NoticeBean.Data

class NoticeAdapter(layoutResId: Int, data: List<Data>) :
        BaseQuickAdapter<Data, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: Data?) {
        // Both the holder and the item are asserted non-null, so a null entry in the data list
        // throws here.
        helper!!.setText(R.id.notice_item_title,item!!.title)
        val readIcon=helper.getView<View>(R.id.is_read) as ImageView
        val newNoticeIcon=helper.getView<View>(R.id.new_notice) as ImageView
        val timeIcon=helper.getView<View>(R.id.notice_item_time_icon) as ImageView
        val titleView=helper.getView<View>(R.id.notice_item_title) as TextView
        val timeView=helper.getView<View>(R.id.item_data_time) as TextView
        timeView.text=item.ctime
        // Only is_look equal to 1 counts as read, with grey text and no badge; 0 or any other
        // value gets a black title and the new-notice badge shown.
        if (item.is_look==1){
            readIcon.setImageResource(R.mipmap.notice_read)
            titleView.setTextColor(Color.parseColor("#A6A6A6"))
            timeView.setTextColor(Color.parseColor("#CCCCCC"))
            timeIcon.setImageResource(R.mipmap.notice_time_read)
            newNoticeIcon.visibility= View.GONE
        }else{
            readIcon.setImageResource(R.mipmap.notice_unread)
            titleView.setTextColor(Color.BLACK)
            timeView.setTextColor(Color.parseColor("#999999"))
            timeIcon.setImageResource(R.mipmap.notice_time_unread)
            newNoticeIcon.visibility= View.VISIBLE
        }
    }

}
