/*
 * Wraps a single string in one mutable property named data.
 */
package com.milarix.meishuango2oshop.ui.bean

data class EmptyBean(
    var data:String
)
