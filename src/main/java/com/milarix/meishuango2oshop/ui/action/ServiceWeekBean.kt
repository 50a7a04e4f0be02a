/*
 * Pairs a time string with a selection flag that can be toggled in place.
 */
package com.milarix.meishuango2oshop.ui.action

data class ServiceWeekBean(
    var time :String,
    var isSelect :Boolean
)
