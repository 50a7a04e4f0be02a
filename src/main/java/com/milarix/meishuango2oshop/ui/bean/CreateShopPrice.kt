/*
 * Holds three integer fields and a list of Item values, all read-only.
 */
package com.milarix.meishuango2oshop.ui.bean

data class CreateShopPrice(
    val activity_end: Int,
    val already_buy: Int,
    val is_activity: Int,
    val item: List<Item>
)
