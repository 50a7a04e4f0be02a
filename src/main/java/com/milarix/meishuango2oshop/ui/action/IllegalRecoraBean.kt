/*
 * Holds reason, result and time strings as mutable fields with value-based equality.
 */
package com.milarix.meishuango2oshop.ui.action

data class IllegalRecoraBean(
    var reason: String,
    var result: String,
    var time: String
)
