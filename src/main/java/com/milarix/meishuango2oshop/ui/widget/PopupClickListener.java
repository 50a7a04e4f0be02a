package com.milarix.meishuango2oshop.ui.widget;

/**
 * Called when the action button of a popup is tapped.
 */
public interface PopupClickListener {
    void onClick();
}
