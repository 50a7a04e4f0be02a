/*
 * Binds BusinessBean items to rows of the given layout; convert sets nothing, so every row shows
 * the layout exactly as inflated.
 */
package com.milarix.meishuango2oshop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.ui.activity.newpage.ReleaseServiceActivity

class ReleaseChooseBusinessAdapter(id:Int, data:List<ReleaseServiceActivity.BusinessBean>):BaseQuickAdapter<ReleaseServiceActivity.BusinessBean,BaseViewHolder>(id,data) {
    override fun convert(helper: BaseViewHolder?, item: ReleaseServiceActivity.BusinessBean?) {

    }
}
