/*
 * Binds the shop's service goods as rows with an image, name and price, plus buttons and status
 * labels chosen from the shelf and examine codes. Edit, delete and the shelf button are registered
 * as child clicks, so the owning screen handles them through the list's item-child click listener.
 */
package com.milarix.meishuango2oshop.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.response.ServiceResponse

class ServiceListAdapter (var context: Context, layoutresId:Int, data:List<ServiceResponse.GoodsBean>)
    :BaseQuickAdapter<ServiceResponse.GoodsBean, BaseViewHolder>(layoutresId,data){
    var isVisibility:String=""
    override fun convert(helper: BaseViewHolder?, item: ServiceResponse.GoodsBean?) {
        // Loads the item path into iv_service, showing local_image both while loading and when
        // loading fails.
        Glide.with(context)
        .load(item!!.path)
                .placeholder(R.mipmap.local_image)
                .error(R.mipmap.local_image)
                .into(helper!!.getView<ImageView>(R.id.iv_service))
        // The price line is a space, the price, 元, then the unit, e.g. price 30 and unit 次 give
        // 30元次 after a leading space.
        helper
                .setText(R.id.tv_service_name,item.label)
                .setText(R.id.tv_service_price," "+item.price+"元"+item.unit)
        helper.setVisible(R.id.item_shop_status1,false).setVisible(R.id.item_shop_status2,false)
        // Shelf codes are compared as strings: 0 offers the 下架 button and hides delete, while 1
        // shows delete, hides that button and adds an examine label.
        if (item.shelf == "0") {
            helper.setText(R.id.but_up_down,"下架")
            helper.setVisible(R.id.but_up_down,true)
            helper.setVisible(R.id.but_del,false)
        }else if(item.shelf=="1"){
            helper.setVisible(R.id.but_del,true)
            helper.setVisible(R.id.but_up_down,false)
            // "-2" and "0" both show 待审核, and "-1" and "3" both show 已下架. status1 holds 待审核 and
            // 已审核, and status2 holds 已下架 and 被驳回. Both are hidden above, so a reused row shows only its own.
            when (item.examine) {
                "-2" ->{
                    helper.setVisible(R.id.item_shop_status1,true)
                    helper.setText(R.id.item_shop_status1,"待审核")
                }
                "-1" -> {
                    helper.setVisible(R.id.item_shop_status2,true)
                    helper.setText(R.id.item_shop_status2,"已下架")}
                "0" -> {
                    helper.setVisible(R.id.item_shop_status1,true)
                    helper.setText(R.id.item_shop_status1,"待审核")
                }
                "1" -> {
                    helper.setVisible(R.id.item_shop_status1,true)
                    helper.setText(R.id.item_shop_status1,"已审核")
                }
                "2" ->{
                    helper.setVisible(R.id.item_shop_status2,true)
                    helper.setText(R.id.item_shop_status2,"被驳回")
                }
                "3" ->{
                    helper.setVisible(R.id.item_shop_status2,true)
                    helper.setText(R.id.item_shop_status2,"已下架")
                }
            }

        }
        // Registered on every bind, whichever buttons are currently visible.
        helper.addOnClickListener(R.id.but_edit)
        helper.addOnClickListener(R.id.but_del)
        helper.addOnClickListener(R.id.but_up_down)
    }
}
