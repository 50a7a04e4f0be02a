/*
 * Models one page of a paged shop listing as immutable data classes: page position and totals wrap
 * a list of shop entries, and each entry nests area, city and province records. There is no
 * behaviour beyond the equality, copy and toString that data classes generate.
 */
package com.milarix.meishuango2oshop.ui.bean

data class ShopManagerRes(
    val current_page: Int,
    val data: List<Data>,
    val first_page_url: String,
    val from: Int,
    val last_page: Int,
    val last_page_url: String,
    val next_page_url: String,
    val path: String,
    val per_page: Int,
    val to: Int,
    val total: Int
) {
    /**
     * One shop entry in the page's list; coordinates, times and dates are held as strings, so
     * numeric or date work means parsing them first.
     */
    data class Data(
        val address: String,
        val allPhotos: List<String>,
        val area_info: AreaInfo,
        val areaid: String,
        val business_status: Int,
        val business_time: String,
        val city: String,
        val expiration_at: String,
        val city_info: CityInfo,
        val cityid: String,
        val cover: String,
        val ctime: String,
        val distinguish: String,
        val driving_distance: Int,
        val end_time: String,
        val id: Int,
        val is_fare: Int,
        val is_pass: Int,
        val label: String,
        val label2: String,
        val lat: String,
        val lng: String,
        val main_store: Int,
        val phone: String,
        val photos: List<String>,
        val province_info: ProvinceInfo,
        val provinceid: String,
        val shop_name: String,
        val shopid: String,
        val start_time: String,
        val uid: String,
        val off_reason:String
    )

    /**
     * AreaInfo and CityInfo declare identical fields but are separate types, so values with equal
     * contents still compare unequal across the two.
     */
    data class AreaInfo(
        val area_code: Int,
        val area_index: String,
        val area_name: String,
        val city_code: String,
        val id: Int,
        val level: Int
    )

    data class CityInfo(
        val area_code: Int,
        val area_index: String,
        val area_name: String,
        val city_code: String,
        val id: Int,
        val level: Int
    )

    /**
     * Unlike the area and city records, this one carries no area_index or city_code.
     */
    data class ProvinceInfo(
        val area_code: Int,
        val area_name: String,
        val id: Int,
        val level: Int
    )
}
