package com.milarix.meishuango2oshop.ui.bean

/**
 * One page of violation records (IllGal): title = what happened, remark = the outcome.
 */
data class IllfealRecoradBean(
    val data: List<Data>
) {
    data class Data(
        val title: String,
        val remark: String,
        val ctime: String
    )
}
