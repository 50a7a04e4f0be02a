package com.milarix.meishuango2oshop.ui.widget.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the time confirmed in a TimePickerBuilder dialog.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
