/*
 * Holds one entry with a list of Child items; only isChoose is a var, and it starts false.
 */
package com.milarix.meishuango2oshop.ui.bean

data class SelectClassResItem(
    val child: List<Child>,
    val hht: Int,
    val id: Int,
    val img: String,
    val pid: Int,
    val recommend: Int,
    val recommend2: Int,
    val sort: Int,
    val title: String,
    var isChoose:Boolean = false
)
