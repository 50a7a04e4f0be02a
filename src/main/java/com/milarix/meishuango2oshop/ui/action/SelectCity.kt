/*
 * Wraps one mutable city string, so equal city values make equal instances.
 */
package com.milarix.meishuango2oshop.ui.action

data class SelectCity(
    var city:String
)
