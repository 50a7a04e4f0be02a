/*
 * Supplies three fixed fragments to a pager: positions 0, 1 and 2 hold OrderListFragment,
 * StytemMsgFragment and NewHomeFrg. The instances are built once with the adapter, so getItem
 * returns the same object for a position each time.
 */
package com.milarix.meishuango2oshop.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.milarix.meishuango2oshop.base.BaseFragment
import com.milarix.meishuango2oshop.ui.fragment.NewHomeFrg
import com.milarix.meishuango2oshop.ui.fragment.OrderListFragment
import com.milarix.meishuango2oshop.ui.fragment.StytemMsgFragment

class ViewAdapter(fm:FragmentManager):FragmentPagerAdapter(fm) {
    private val fragments = arrayOf<BaseFragment>(OrderListFragment(), StytemMsgFragment(), NewHomeFrg())

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        return fragments[position]
    }
}
