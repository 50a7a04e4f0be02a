/*
 * Pairs an Int value with a name string, and both fields can be reassigned.
 */
package com.milarix.meishuango2oshop.ui.action

data class HomePageGridBean(
    var mipmap :Int,
    var name :String
    )
