package com.milarix.meishuango2oshop.ui.widget.pickerview.adapter;

import java.util.List;

/**
 * Feeds a WheelView from a list; each item is shown with String.valueOf.
 */
public class ArrayWheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }

    public String getItemText(int index) {
        return String.valueOf(items.get(index));
    }
}
