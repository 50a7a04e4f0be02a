/*
 * Groups ClearingOrderItem rows under one time and price, with a mutable select-all flag.
 */
package com.milarix.meishuango2oshop.ui.action

data class ClearingOrderBean(
    var isChooseAll :Boolean,
    var orderTime :String,
    var orderPrice :Double,
    var data :List<ClearingOrderItem>
)
