/*
 * Connects StytemMsgFragment to its layout. The constructor looks up the six message TextViews and
 * assigns them to the fragment's fields. It also attaches debounced click listeners that send taps
 * on the system and order rows to doSystemMsg and doOrderMsg. unbind undoes all of this, and a
 * second call throws IllegalStateException.
 */
package com.milarix.meishuango2oshop.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class StytemMsgFragment_ViewBinding implements Unbinder {
  private StytemMsgFragment target;

  /**
   * Kept only so that unbind can remove the listeners from the two row views.
   */
  private View view2131231372;
  private View view2131231367;

  public StytemMsgFragment_ViewBinding(final StytemMsgFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so the layout must contain all six TextViews.
    target.tv_xt_msg_time = Utils.findRequiredViewAsType(source, R.id.tv_xt_msg_time, "field 'tv_xt_msg_time'", TextView.class);
    target.tv_xt_msg_content = Utils.findRequiredViewAsType(source, R.id.tv_xt_msg_content, "field 'tv_xt_msg_content'", TextView.class);
    target.tv_xt_news_num = Utils.findRequiredViewAsType(source, R.id.tv_xt_news_num, "field 'tv_xt_news_num'", TextView.class);
    target.tv_order_msg_time = Utils.findRequiredViewAsType(source, R.id.tv_order_msg_time, "field 'tv_order_msg_time'", TextView.class);
    target.tv_order_msg_content = Utils.findRequiredViewAsType(source, R.id.tv_order_msg_content, "field 'tv_order_msg_content'", TextView.class);
    target.tv_order_news_num = Utils.findRequiredViewAsType(source, R.id.tv_order_news_num, "field 'tv_order_news_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_stytem_msg, "method 'doSystemMsg'");
    view2131231372 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // does not start the list activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doSystemMsg(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_msg, "method 'doOrderMsg'");
    view2131231367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doOrderMsg(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so any later call finds null
    // and throws.
    StytemMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_xt_msg_time = null;
    target.tv_xt_msg_content = null;
    target.tv_xt_news_num = null;
    target.tv_order_msg_time = null;
    target.tv_order_msg_content = null;
    target.tv_order_news_num = null;

    view2131231372.setOnClickListener(null);
    view2131231372 = null;
    view2131231367.setOnClickListener(null);
    view2131231367 = null;
  }
}
