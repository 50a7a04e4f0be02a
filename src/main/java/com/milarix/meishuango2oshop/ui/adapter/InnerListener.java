/*
 * Callbacks for picking a city at a list position, or for asking for the current location.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import com.milarix.meishuango2oshop.bean.City;

public interface InnerListener {
    void dismiss(int position, City data);

    void locate();
}
