/*
 * Holds an area, a name and a mutable choice flag for one selectable entry.
 */
package com.milarix.meishuango2oshop.ui.action

data class ShopNameChooseBean(
    var area: String,
    var name: String,
    var isChoose: Boolean
)
