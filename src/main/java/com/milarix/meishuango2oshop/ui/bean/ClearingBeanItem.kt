/*
 * Groups order records under one key together with a stored sum.
 */
package com.milarix.meishuango2oshop.ui.bean

data class ClearingBeanItem(
    val datas: List<Data>,
    val key: String,
    val sum: Double,
    var isChooseAll: Boolean = false
) {
    data class Data(
        val create_time: String,
        val id: Int,
        val label: String,
        val order_number: String,
        val pay_time: String,
        val shop_name: String,
        val total_cny: Double
    )
}
