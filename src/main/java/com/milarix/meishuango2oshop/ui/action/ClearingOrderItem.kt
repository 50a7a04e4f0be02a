/*
 * Holds one selectable order row, whose data-class equality also compares the mutable isChoose
 * flag.
 */
package com.milarix.meishuango2oshop.ui.action

data class ClearingOrderItem(
    var isChoose :Boolean,
    var shopName :String,
    var price :Double,
    var storeName :String,
    var orderNumber :String,
    var dealTime :String
)
