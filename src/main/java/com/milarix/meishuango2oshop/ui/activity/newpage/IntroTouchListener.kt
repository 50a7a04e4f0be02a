package com.milarix.meishuango2oshop.ui.activity.newpage

import android.os.Handler
import android.view.MotionEvent
import android.view.View

/**
 * Every touch event posts its own delayed scroll, so one gesture queues several scrolls.
 */
internal class IntroTouchListener(internal val activity: ShopMessageActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Scroll down shortly after the touch; the touch itself is not consumed
        Handler().postDelayed(IntroScrollRunnable(this), 300)
        return false
    }
}
