/*
 * Read-only area record with a name, an index, a numeric area code, a text city code and a level.
 */
package com.milarix.meishuango2oshop.ui.bean

data class CityInfo(
    val area_code: Int,
    val area_index: String,
    val area_name: String,
    val city_code: String,
    val id: Int,
    val level: Int
)
