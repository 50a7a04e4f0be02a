package com.milarix.meishuango2oshop.ui.widget.wheel.listener;

/**
 * Told by a WheelView when the user settles the wheel on an item.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
