/*
 * Holds one home-page response as Kotlin data classes: a root object with the business figures,
 * notices, violations, task counts and flags nested inside it. Every nested class shown here
 * implements Serializable as well, because Java serialization of the root fails on any field whose
 * object is not serializable.
 */
package com.milarix.meishuango2oshop.ui.bean

import java.io.Serializable

data class HomePageRes(
    val agree: Agree,
    val business: Business,
    val notice: List<Notice>,
    val task: Task,
    val violations: List<Violation>,
    val voice_notify_service: Int,
    val msgCount: Int,
    val auth: Auth,
    val shopCount: Int
) : Serializable{
 data class Agree(
     val content: String,
     val id: Int
 ) : Serializable
 /**
  * is_disabled is the only var in the response, so it is the one field that can change after the
  * object is built.
  */
 data class Business(
     val business_name: String,
     val goodsCount: Int,
     val id: Int,
     val money: Double,
     val name: String,
     val orders: Int,
     val views: Int,
     val is_agreement: Int,
     var is_disabled: Int,
     val disabled_reason: String,
     val is_apply: Int
 ) : Serializable

 data class Notice(
     val id: Int,
     val is_look: Int,
     val title: String,
     val type: Int
 ) : Serializable

 data class Task(
     val createShop: Int,
     val examine: Int,
     val onGoods: Int
 ) : Serializable

 data class Violation(
     val id: Int,
     val is_look: Int,
     val title: String,
     val type: Int
 ) : Serializable
}
