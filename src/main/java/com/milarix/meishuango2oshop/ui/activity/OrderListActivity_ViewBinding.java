/*
 * Binds OrderListActivity's finished-order label, order RecyclerView, top tabs and swipe-refresh
 * container to its fields. Taps on the thisback view are routed to goBack through a debounced
 * listener. The binder keeps the activity and the back view until unbind, which may run only once
 * and clears the four fields and the back listener.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  /**
   * Only reference to the back view, since it has no activity field. unbind needs it to remove the
   * listener.
   */
  private View viewBack;

  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    target.tv_finish_order = Utils.findRequiredViewAsType(source, R.id.tv_finish_order, "field 'tv_finish_order'", TextView.class);
    target.rv_order = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rv_order'", RecyclerView.class);
    target.tab_top = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'tab_top'", TabLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // A missing thisback id throws here, after the four fields above have already been set.
    view = Utils.findRequiredView(source, R.id.thisback, "method 'goBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_finish_order = null;
    target.rv_order = null;
    target.tab_top = null;
    target.mSwipeRefreshLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
