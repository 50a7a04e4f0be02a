/*
 * Carries the main page response: agreement text and id, an Auth value, three Int flags and the
 * user's avatar and name.
 */
package com.milarix.meishuango2oshop.ui.bean

//总页返回过来的数据
data class MyCenter(
   val  agreement: Agreement,
   val auth: Auth,
   val createShop: Int,//判断是否有门店
   val examine: Int,//判断是否需要审核
   val is_agreement: Int,//是否弹出入驻协议
   val user: User
){
    data class Agreement(
        val content: String,
        val id: Int
    )
    data class User(
        val avatar: String,
        val name: String
    )
}
