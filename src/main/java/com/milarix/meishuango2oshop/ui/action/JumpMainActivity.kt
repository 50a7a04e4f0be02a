/*
 * Wraps one mutable Int position, so any two instances with equal pos compare equal.
 */
package com.milarix.meishuango2oshop.ui.action

data class JumpMainActivity(
    var pos:Int
)
