/*
 * Has the same fields as ShopImageItemBean, yet instances of the two types never compare equal.
 */
package com.milarix.meishuango2oshop.ui.action

data class ShopImageItemBean2(
    var pos: Int,
    val isImage: Boolean
)
