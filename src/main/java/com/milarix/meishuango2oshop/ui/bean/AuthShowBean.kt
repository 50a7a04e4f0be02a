/*
 * Read-only record of one verification submission: account and contact fields, identity card
 * images, business data, review timestamps, the is_pass and is_business flags, and
 * not_pass_reason.
 */
package com.milarix.meishuango2oshop.ui.bean

data class AuthShowBean(
    val account: String,
    val business_ids: String,
    val business_name: String,
    val business_photo: String,
    val created_at: String,
    val examin_at: String,
    val id: Int,
    val id_card: String,
    val idcard_back: String,
    val idcard_front: String,
    val idcard_hold: String,
    val is_business: Int,
    val is_pass: Int,
    val not_pass_reason: String,
    val tel: String,
    val true_name: String,
    val uid: Int
)
