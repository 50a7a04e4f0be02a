package com.milarix.meishuango2oshop.ui.bean

/**
 * Data class, so two Price values are equal only when all seven amounts match.
 */
data class Price(
    val money: Double,  //商品金额
    val discount_money: Double,  //优惠金额
    val djb_money: Double,  //云钻抵用金额
    val act_money: Double,  //活动抵用
    val service_money: Double,  //服务费
    val taxi_money: Double,  //打车金额
    val total_money: Double //实付款
)
