/*
 * Binds each application record into a list row. Its reason and creation time go to text views,
 * and its photo URLs feed a nested four-column grid through ApplyShowItemAdapter. The first reply,
 * if there is one, fills a reply block that is hidden otherwise.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.bean.ApplyShowBean

class ApplyShowAdapter(layoutId:Int,data:List<ApplyShowBean.Apply>):BaseQuickAdapter<ApplyShowBean.Apply,BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder?, item: ApplyShowBean.Apply?) {
       helper!!.setText(R.id.apply_content,item!!.reason)
           .setText(R.id.apply_time,item.created_at)

        // The grid's layout manager and adapter are replaced on every bind, so a recycled row
        // shows only the current item's photos.
        helper.itemView.findViewById<RecyclerView>(R.id.apply_photo).let {
            it.layoutManager= GridLayoutManager(mContext,4)
            it.adapter= ApplyShowItemAdapter(R.layout.shop_imgadapter_item,item.photos)
        }

        //是否有回复
        if(item.replies.size != 0){
            helper.setVisible(R.id.replies_layout,true)
            // Only the first reply is shown; any later entries in replies are ignored.
            helper.setText(R.id.replies_content,item.replies[0].content)
                .setText(R.id.replies_time,item.replies[0].created_at)
        } else {
            // Setting GONE means a row without a reply takes no space for the reply block.
            helper.getView<View>(R.id.replies_layout).visibility = View.GONE
        }
    }
}
