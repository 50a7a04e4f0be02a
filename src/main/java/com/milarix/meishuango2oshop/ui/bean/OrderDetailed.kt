/*
 * Holds one order's details as immutable values; times and total_count are strings, single_price
 * is a Double, and price nests a Price object.
 */
package com.milarix.meishuango2oshop.ui.bean

data class OrderDetailed(
    val cover_id: Int,
    val create_time: String,
    val display: String,
    val go_time: String,
    val order_number: String,
    val path: String,
    val pay_time: String,
    val phone: String,
    val r_name: String,
    val r_pos: String,
    val remark: String,
    val response: String,
    val sname: String,
    val total_count: String,
    val single_price: Double,
    val price: Price
)
