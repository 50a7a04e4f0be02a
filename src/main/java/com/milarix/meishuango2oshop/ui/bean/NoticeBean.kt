/*
 * Holds one page of notices, with paging fields such as current_page, last_page and the
 * neighbouring page URLs beside the entries in data.
 */
package com.milarix.meishuango2oshop.ui.bean

data class NoticeBean(
    val current_page: Int,
    val data: List<Data>,
    val first_page_url: String,
    val from: Int,
    val last_page: Int,
    val last_page_url: String,
    val next_page_url: String,
    val path: String,
    val per_page: Int,
    val prev_page_url: String,
    val to: Int,
    val total: Int
) {
    data class Data(
        val ctime: String,
        val id: Int,
        val is_look: Int,
        val newstext: String,
        val title: String,
        val type: Int
    )
}
