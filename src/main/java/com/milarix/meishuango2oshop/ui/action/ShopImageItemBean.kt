/*
 * Pairs a mutable position with an isImage flag that is fixed at construction because it is a val.
 */
package com.milarix.meishuango2oshop.ui.action

data class ShopImageItemBean(
    var pos :Int,
   val isImage :Boolean
)
