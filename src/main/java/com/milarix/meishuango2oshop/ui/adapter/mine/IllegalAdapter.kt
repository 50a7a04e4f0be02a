/*
 * Fills each record row with its title, remark and ctime, one field per text view.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.bean.IllfealRecoradBean

class IllegalAdapter(layoutId:Int,data:List<IllfealRecoradBean.Data>) : BaseQuickAdapter<IllfealRecoradBean.Data,BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder?, item: IllfealRecoradBean.Data?) {
        // Fields are read with safe calls, so a null item gives null text rather than a crash,
        // while helper must not be null.
        helper!!.setText(R.id.illegal_reason, item?.title)
            .setText(R.id.illegal_result, item?.remark)
            .setText(R.id.illegal_time, item?.ctime)
    }
}
