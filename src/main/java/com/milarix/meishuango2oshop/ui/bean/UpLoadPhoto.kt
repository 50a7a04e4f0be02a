/*
 * Wraps a single path string, which stays reassignable as a var.
 */
package com.milarix.meishuango2oshop.ui.bean

data class UpLoadPhoto(var path: String)
