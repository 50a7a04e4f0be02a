/*
 * Holds a response whose only content is one read-only body string.
 */
package com.milarix.meishuango2oshop.ui.bean

data class ZFBResponse(
    val body: String
)
