/*
 * Holds the response fields as read-only values; timestamp is an Int, the rest are strings.
 */
package com.milarix.meishuango2oshop.ui.bean

data class WXResponse(
    val app_id: String,
    val mch_id: String,
    val nonce_str: String,
    val package_str: String,
    val prepay_id: String,
    val sign: String,
    val timestamp: Int
)
