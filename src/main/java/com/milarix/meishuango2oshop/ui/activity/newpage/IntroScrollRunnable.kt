package com.milarix.meishuango2oshop.ui.activity.newpage

import android.support.v4.widget.NestedScrollView

import com.milarix.meishuango2oshop.R

/**
 * Finds the scroll view when run, so the activity must still be showing it.
 */
internal class IntroScrollRunnable(private val listener: IntroTouchListener) : Runnable {
    override fun run() {
        // Scrolls far enough to reach the bottom of the page
        val scroll = listener.activity.findViewById<NestedScrollView>(R.id.shop_message_scroll)
        scroll.scrollTo(0, (scroll.getChildAt(0)?.bottom ?: 0) + scroll.paddingBottom)
    }
}
