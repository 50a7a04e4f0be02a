/*
 * Binds shop-name rows that show the area name and shop name, and marks the row whose item has
 * isChoose set with a check image and blue text instead of black.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.ui.bean.ShopNameListItem

/**
 *
 * 功能：店铺名称list适配器
 *
 */
class ShopNameAdapter constructor(layout: Int, data: MutableList<ShopNameListItem>?) : BaseQuickAdapter<ShopNameListItem, BaseViewHolder>(layout, data) {
    override fun convert(helper: BaseViewHolder?, item: ShopNameListItem?) {

        helper!!.setText(R.id.shop_area, item?.city_info?.area_name)
                .setText(R.id.shop_name, item?.shop_name)
        // Both branches set the check image and both text colours, so a recycled row never keeps a
        // previous item's highlight; a null item throws here.
        if (item!!.isChoose) {
            helper.setVisible(R.id.name_choose_img, true)
            helper.setTextColor(R.id.shop_area, Color.parseColor("#1A66FF"))
                    .setTextColor(R.id.shop_name, Color.parseColor("#1A66FF"))
        } else {
            helper.setVisible(R.id.name_choose_img, false)
            helper.setTextColor(R.id.shop_area, Color.parseColor("#000000"))
                    .setTextColor(R.id.shop_name, Color.parseColor("#000000"))
        }

        // Only the check image is registered for child clicks; taps elsewhere on the row do not
        // reach the child-click listener.
        helper.addOnClickListener(R.id.name_choose_img)
    }
}
