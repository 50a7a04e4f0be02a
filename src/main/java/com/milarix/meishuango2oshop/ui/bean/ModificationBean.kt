/*
 * Holds one page of a paginated list of shop change requests: the outer class has page numbers,
 * counts and page links, and each Data entry is one request with its review fields and its
 * proposed values in Change.
 */
package com.milarix.meishuango2oshop.ui.bean

import java.io.Serializable

//门店信息修改申请分页响应Bean
data class ModificationBean(
    val current_page: Int,
    val data: List<Data>,
    val first_page_url: String,
    val from: Int,
    val last_page: Int,
    val last_page_url: String,
    val next_page_url: Any,
    val path: String,
    val per_page: Int,
    val prev_page_url: Any,
    val to: Int,
    val total: Int
) {
    /**
     * Java serialization of a Data also writes its Change field, so Change must stay Serializable
     * or writing a Data fails.
     */
    data class Data(
        val change: Change,
        val created_at: String,
        val description: String,
        val id: Int,
        val is_pass: Int,
        val not_pass_reason: String,
        val pass_at: String,
        val remark: String,
        val shop_address_id: Int,
        val uid: Int,
        val updated_at: String
    ): Serializable {
        data class Change(
            val shop_id: String,
            val shop_name: String,
            val address: String,
            val city: String,
            val intro: String,
            val cover: String,
            val photos: List<String>
        ): Serializable
    }
}
