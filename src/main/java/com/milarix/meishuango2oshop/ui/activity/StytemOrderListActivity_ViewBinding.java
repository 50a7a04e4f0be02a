/*
 * Finds the RecyclerView of StytemOrderListActivity in its view hierarchy, stores it in the
 * activity's field, and clears that field again on unbind.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class StytemOrderListActivity_ViewBinding implements Unbinder {
    private StytemOrderListActivity target;

    public StytemOrderListActivity_ViewBinding(StytemOrderListActivity target) {
        // With no explicit root, the lookup runs under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public StytemOrderListActivity_ViewBinding(StytemOrderListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if R.id.rv_stytem_order is absent or is not a
        // RecyclerView.
        target.rv_stytem_order = Utils.findRequiredViewAsType(source, R.id.rv_stytem_order, "field 'rv_stytem_order'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StytemOrderListActivity target = this.target;
        // unbind works once; a second call throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_stytem_order = null;
    }
}
