/*
 * Read-only entry with an id, a parent pid, a title, an image, a sort value and flag fields.
 */
package com.milarix.meishuango2oshop.ui.bean

data class Child(
    val hht: Int,
    val id: Int,
    val img: String,
    val pid: Int,
    val recommend: Int,
    val recommend2: Int,
    val sort: Int,
    val title: String
)
