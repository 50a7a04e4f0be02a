/*
 * Data classes holding a list of applications, each with its own photos and replies, together with
 * a single Disabled record.
 */
package com.milarix.meishuango2oshop.ui.bean

data class ApplyShowBean(
        val apply: List<Apply>,
        val disabled: Disabled
) {
    /**
     * Each Apply nests its replies as a list of Reply, and both Apply and Reply keep photos as a
     * list of strings.
     */
    data class Apply(
            val business_id: Int,
            val business_name: String,
            val created_at: String,
            val disabled_at: String,
            val id: Int,
            val is_read: Int,
            val photos: List<String>,
            val reason: String,
            val replies: List<Reply>
    )

    data class Disabled(
            val disabled_at: String,
            val disabled_reason: String,
            val id: Int,
            val is_disabled: Int
    )

    data class Reply(
            val apply_id: Int,
            val content: String,
            val created_at: String,
            val id: Int,
            val is_reply: Int,
            val name: String,
            val photos: List<String>
    )
}
