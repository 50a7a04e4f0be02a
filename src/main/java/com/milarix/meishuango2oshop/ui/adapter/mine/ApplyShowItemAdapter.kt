/*
 * Shows one photo URL per grid cell, loading it with Glide and hiding the cell's delete button.
 * This reuses the upload-cell layout for display only.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R

class ApplyShowItemAdapter(layoutId:Int,data:List<String>): BaseQuickAdapter<String,BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder?, item: String) {
        helper!!.setVisible(R.id.btn_delete_photo,false)
        // The default image is shown while the URL loads and also when loading fails.
        Glide.with(mContext)
            .load(item)
            .placeholder(R.mipmap.default_image)
            .error(R.mipmap.default_image)
            .into(helper.itemView.findViewById<ImageView>(R.id.upload_img))
    }
}
