/*
 * Holds an order's money totals as Doubles; act_cny alone can change after construction.
 */
package com.milarix.meishuango2oshop.ui.bean

data class OrderTotal(
    val daojiabao: Double,
    val old_total_cny: Double,
    val service_money: Double,
    val taxi_money: Double,
    val total_cny: Double,
    var act_cny: Double
)
