/*
 * Holds one shop entry; only isChoose can change, and it starts false.
 */
package com.milarix.meishuango2oshop.ui.bean

data class ShopNameListItem(
    var isChoose: Boolean = false,
    val city_info: CityInfo,
    val cityid: String,
    val id: Int,
    val shop_name: String,
    val shopid: String
)
