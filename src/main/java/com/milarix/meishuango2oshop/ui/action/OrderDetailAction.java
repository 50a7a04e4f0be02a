/*
 * Declares a single no-argument callback, updateOrder, for implementers to run.
 */
package com.milarix.meishuango2oshop.ui.action;

public interface OrderDetailAction {
    void updateOrder();
}
