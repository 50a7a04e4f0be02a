/*
 * Holds one shop's details as a read-only Kotlin data class, with its category held in a nested
 * data class. The data class supplies equals, hashCode, toString and copy over every constructor
 * property.
 */
package com.milarix.meishuango2oshop.ui.bean

/**
 * Every property is a non-null val, so each value must be given at construction and none can
 * change later. lat and lng are Strings, so any numeric use must parse them first.
 */
data class BusinessDetailBean(
    val address: String,
    val allPhotos: List<String>,
    val areaid: String,
    val business_status: Int,
    val business_time: String,
    val business_week: String,
    val category: Category,
    val city: String,
    val city_info: CityInfo,
    val city_name: String,
    val cityid: String,
    val cover: String,
    val ctime: String,
    val date_type: String,
    val deleted_at: String,
    val distinguish: String,
    val distinguish_id: String,
    val driving_distance: Int,
    val end_time: String,
    val expiration_at: String,
    val foulsCount: Int,
    val id: Int,
    val intro: String,
    val is_fare: Int,
    val is_pass: Int,
    val label: String,
    val label2: String,
    val lat: String,
    val lng: String,
    val main_store: Int,
    val not_pass_reason: String,
    val operation_day: String,
    val pass_time: String,
    val penalty_time: String,
    val phone: String,
    val photos: List<String>,
    val provinceid: String,
    val range: String,
    val shop_name: String,
    val shop_no: String,
    val shop_status: String,
    val shopid: String,
    val start_time: String,
    val status: Int,
    val uid: String
) {
    /**
     * Category is a nested class, not an inner one, so it keeps no reference to an enclosing
     * BusinessDetailBean and can be built on its own.
     */
    data class Category(
        val hht: Int,
        val id: Int,
        val img: String,
        val pid: Int,
        val recommend: Int,
        val recommend2: Int,
        val sort: Int,
        val title: String
    )
}
