/*
 * Builds one round dot per page in the given container and, as a page change listener, recolours
 * them so that only the selected page's dot is white. The constructor clears the container first,
 * so afterwards its children are exactly the dots that onPageSelected casts and recolours.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills a LinearLayout with one dot per page and highlights the dot of the selected page.
 */
public class PageIndicator implements ViewPager.OnPageChangeListener {

    private final LinearLayout container;

    public PageIndicator(Context context, LinearLayout container, int count) {
        this.container = container;
        container.removeAllViews();
        // Dot diameter is 7dp in pixels, e.g. 21px at density 3; half of it as left and right
        // margin leaves one dot width between neighbours.
        int size = (int) (7 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            container.addView(dot, lp);
        }
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((GradientDrawable) container.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0xFF888888);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
