/*
 * Pairs a read-only string content with an integer id.
 */
package com.milarix.meishuango2oshop.ui.bean

data class GoHomeBean(
    val content: String,
    val id: Int
)
