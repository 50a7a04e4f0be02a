/*
 * Orders city entries by first_letter, casting both arguments to ListBean, so other element types
 * throw ClassCastException.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import com.milarix.meishuango2oshop.response.CityResponse

import java.util.Comparator

class CityListComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as CityResponse.DataBean.ListBean).first_letter, (o2 as CityResponse.DataBean.ListBean).first_letter)
}
