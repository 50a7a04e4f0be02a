/*
 * Binds each shop record of a merchant's list into a row: name, category, city and expiry text, a
 * cover image loaded by Glide, an optional take-down reason, and a status label with its matching
 * action buttons. BaseQuickAdapter calls convert for every row it binds and reuses row views, so
 * every status branch writes both status labels and all seven buttons, not only the ones it turns
 * on. Button taps are not handled here; convert registers the button ids so that the adapter's
 * item-child click listener, set by the owner, receives them.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.bean.ShopManagerRes

/**
 *
 * 功能：商家管理list适配器
 *
 */
class ShopManageAdapter constructor(layoutId: Int, data: MutableList<ShopManagerRes.Data>) : BaseQuickAdapter<ShopManagerRes.Data, BaseViewHolder>(layoutId, data) {
    /**
     * Runs each time BaseQuickAdapter binds a row, with a recycled holder and the item at that
     * position; a null holder throws at the first line.
     */
    override fun convert(helper: BaseViewHolder?, item: ShopManagerRes.Data?) {
        helper!!.setText(R.id.item_shop_name, item?.shop_name)
        // These labels join a fixed Chinese caption with the raw field in a string template, so a
        // null value prints as the text null after the caption, for example 营业地区: null.
        helper.setText(R.id.item_shop_class, "营业类目: ${item?.distinguish}")
        helper.setText(R.id.item_shop_address, "营业地区: ${item?.city}")
        helper.setText(R.id.item_shop_time, "有效期至: ${item?.expiration_at}")
        // Glide shows default_image while the cover loads and again if the load fails; the target
        // ImageView is found from itemView on each bind.
        Glide.with(mContext).load(item?.cover)
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .into(helper.itemView.findViewById<ImageView>(R.id.item_shop_img))

        //下架原因
        if (item?.off_reason!!.isNotEmpty()) {
            // item?.off_reason!! above throws if the item or its off_reason is null. Past that
            // check, item is non-null for the rest of the method. A shop without a reason clears
            // the text that a recycled row may hold.
            helper.setText(R.id.off_reason, "下架原因:${item.off_reason}")
        } else {
            helper.setText(R.id.off_reason, "")
        }

        //增加当前行当前状态
        when (item.business_status) {
            //待审核
            0 -> {
                // Statuses 0, 3 and 6 write to item_shop_status1 and hide item_shop_status2, and
                // statuses 1, 2, 4 and 5 do the reverse, so exactly one label shows for any status
                // from 0 to 6. A status outside 0 to 6 matches no branch and leaves labels and
                // buttons as the recycled row last had them.
                helper.setText(R.id.item_shop_status1, "待审核")
                        .setVisible(R.id.item_shop_status1, true)
                        .setVisible(R.id.item_shop_status2, false)
                // Every branch sets all seven buttons; leaving one out would let a recycled row
                // keep that button's visibility from the shop it showed before. For status 0, only
                // the detail button is visible.
                helper.setVisible(R.id.item_shop_delete, false)
                        .setVisible(R.id.item_shop_edit, false)
                        .setVisible(R.id.item_shop_pay, false)
                        .setVisible(R.id.item_shop_detail, true)
                        .setVisible(R.id.item_shop_submit, false)
                        .setVisible(R.id.item_start_shop, false)
                        .setVisible(R.id.item_stop_shop, false)
            }
            //已驳回
            1 -> {
                helper.setText(R.id.item_shop_status2, "已驳回")
                        .setVisible(R.id.item_shop_status2, true)
                        .setVisible(R.id.item_shop_status1, false)
                // Status 1 shows the delete and submit buttons.
                helper.setVisible(R.id.item_shop_delete, true)
                        .setVisible(R.id.item_shop_edit, false)
                        .setVisible(R.id.item_shop_pay, false)
                        .setVisible(R.id.item_shop_detail, false)
                        .setVisible(R.id.item_shop_submit, true)
                        .setVisible(R.id.item_start_shop, false)
                        .setVisible(R.id.item_stop_shop, false)
            }
            //休息中
            2 -> {
                helper.setText(R.id.item_shop_status2, "休息中")
                        .setVisible(R.id.item_shop_status2, true)
                        .setVisible(R.id.item_shop_status1, false)
                // Status 2 shows edit and the start button; status 3 below keeps edit but swaps
                // start for stop.
                helper.setVisible(R.id.item_shop_delete, false)
                        .setVisible(R.id.item_shop_edit, true)
                        .setVisible(R.id.item_shop_pay, false)
                        .setVisible(R.id.item_shop_detail, false)
                        .setVisible(R.id.item_shop_submit, false)
                        .setVisible(R.id.item_start_shop, true)
                        .setVisible(R.id.item_stop_shop, false)
            }
            //营业中
            3 -> {
                helper.setText(R.id.item_shop_status1, "营业中")
                        .setVisible(R.id.item_shop_status1, true)
                        .setVisible(R.id.item_shop_status2, false)
                helper.setVisible(R.id.item_shop_delete, false)
                        .setVisible(R.id.item_shop_edit, true)
                        .setVisible(R.id.item_shop_pay, false)
                        .setVisible(R.id.item_shop_detail, false)
                        .setVisible(R.id.item_shop_submit, false)
                        .setVisible(R.id.item_stop_shop, true)
                        .setVisible(R.id.item_start_shop, false)
            }
            //违规下架
            4 -> {
                helper.setText(R.id.item_shop_status2, "违规下架")
                        .setVisible(R.id.item_shop_status2, true)
                        .setVisible(R.id.item_shop_status1, false)
                // Status 4 has the same buttons as status 0, with only detail visible, but its
                // text goes to the second label instead of the first.
                helper.setVisible(R.id.item_shop_delete, false)
                        .setVisible(R.id.item_shop_edit, false)
                        .setVisible(R.id.item_shop_pay, false)
                        .setVisible(R.id.item_shop_detail, true)
                        .setVisible(R.id.item_shop_submit, false)
                        .setVisible(R.id.item_start_shop, false)
                        .setVisible(R.id.item_stop_shop, false)
            }
            //到期下架
            5 -> {
                helper.setText(R.id.item_shop_status2, "到期下架")
                        .setVisible(R.id.item_shop_status2, true)
                        .setVisible(R.id.item_shop_status1, false)
                // Status 5 shows delete and pay; status 6 below shows pay alone.
                helper.setVisible(R.id.item_shop_delete, true)
                        .setVisible(R.id.item_shop_edit, false)
                        .setVisible(R.id.item_shop_pay, true)
                        .setVisible(R.id.item_shop_detail, false)
                        .setVisible(R.id.item_shop_submit, false)
                        .setVisible(R.id.item_start_shop, false)
                        .setVisible(R.id.item_stop_shop, false)
            }
            //待缴费
            6 -> {
                helper.setText(R.id.item_shop_status1, "待缴费")
                        .setVisible(R.id.item_shop_status1, true)
                        .setVisible(R.id.item_shop_status2, false)
                helper.setVisible(R.id.item_shop_delete, false)
                        .setVisible(R.id.item_shop_edit, false)
                        .setVisible(R.id.item_shop_pay, true)
                        .setVisible(R.id.item_shop_detail, false)
                        .setVisible(R.id.item_shop_submit, false)
                        .setVisible(R.id.item_start_shop, false)
                        .setVisible(R.id.item_stop_shop, false)
            }
        }

        // All seven ids are registered on every bind, whether or not the button is visible for
        // this status, so the item-child click listener gets taps from any of them and tells them
        // apart by view id.
        helper.addOnClickListener(R.id.item_shop_delete)
        helper.addOnClickListener(R.id.item_shop_edit)
        helper.addOnClickListener(R.id.item_shop_pay)
        helper.addOnClickListener(R.id.item_shop_detail)
        helper.addOnClickListener(R.id.item_shop_submit)
        helper.addOnClickListener(R.id.item_stop_shop)
        helper.addOnClickListener(R.id.item_start_shop)
    }
}
