/*
 * Holds the data of a refund_result reply; the refund screen reads only refund_reason and
 * refund_proof from it.
 */
package com.milarix.meishuango2oshop.ui.activity

data class RefundResultBean(
    val id: Int,
    val order_number: String,
    val r_name: String,
    val reason_list: List<String>,
    val refund_proof: String,
    val refund_reason: String,
    val sname: String,
    val user_address: String
)
