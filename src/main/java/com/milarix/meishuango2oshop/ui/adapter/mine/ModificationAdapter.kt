/*
 * Binds modification requests to rows. The remark appears both as the title and after a content
 * label, and the submission time follows its own label. The is_pass value picks the status text
 * and its color.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.bean.ModificationBean

class ModificationAdapter(layoutId: Int, data: List<ModificationBean.Data>)
    : BaseQuickAdapter<ModificationBean.Data, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: ModificationBean.Data?) {
        helper!!.setText(R.id.modification_title,item?.remark)
            .setText(R.id.modification_content,"修改内容: ${item?.remark}")
            .setText(R.id.modification_time,"提交时间: ${item?.created_at}")

        // Values 0, 1 and 2 map to the in-review, passed and not-passed labels, each with its own
        // color.
        when(item?.is_pass){
            0 ->{
                helper.setText(R.id.modification_btn,"审核中")
                    .setTextColor(R.id.modification_btn, Color.parseColor("#FF1A66FF"))
            }
            1 ->{
                helper.setText(R.id.modification_btn,"已通过")
                    .setTextColor(R.id.modification_btn,Color.parseColor("#FF3DC637"))
            }

            2 ->{
                helper.setText(R.id.modification_btn,"未通过")
                    .setTextColor(R.id.modification_btn,Color.parseColor("#FFFF661A"))
            }

        }

        // This is registered on every bind, so the adapter's child-click listener receives taps on
        // this view with the row's position.
        helper.addOnClickListener(R.id.modification_button)
    }

}
