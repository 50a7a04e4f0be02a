package com.milarix.meishuango2oshop.ui.bean

/**
 * One price tier of CreateShopPrice: id is sent as item_id, price in yuan, avg = price per day,
 * time = validity in days (avg and time are only shown, so text is enough).
 */
data class Item(
    val id: Int,
    val price: Double,
    val name: String,
    val avg: String,
    val time: String
)
