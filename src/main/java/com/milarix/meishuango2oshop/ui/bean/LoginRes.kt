package com.milarix.meishuango2oshop.ui.bean

/**
 * Login reply (userLogin). uid is a String so Java callers can call toString() on it; Gson turns
 * a numeric uid into text.
 */
data class LoginRes(
    val uid: String,
    val nick: String,
    val realname: String,
    val head: String,
    val api_token: String
)
