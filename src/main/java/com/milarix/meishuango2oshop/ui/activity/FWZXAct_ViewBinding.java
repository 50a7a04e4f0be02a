/*
 * Connects FWZXAct's layout to the activity. It stores three text views and two term cards in the
 * activity's fields, and sends clicks on the two cards and the two payment buttons to the
 * activity's handler methods. Each clicked view is also kept here, so unbind can remove its
 * listener before clearing every reference. unbind may run only once.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class FWZXAct_ViewBinding implements Unbinder {
  private FWZXAct target;

  /**
   * Each of these four fields holds one clickable view, kept only so unbind can detach its
   * listener.
   */
  private View view2131231137;

  private View view2131231134;

  private View view2131231136;

  private View view2131231139;

  public FWZXAct_ViewBinding(FWZXAct target) {
    // Looks views up under the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FWZXAct_ViewBinding(final FWZXAct target, View source) {
    this.target = target;

    View view;
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.fwzx_yueka_zhekou = Utils.findRequiredViewAsType(source, R.id.fwzx_yueka_zhekou, "field 'fwzx_yueka_zhekou'", TextView.class);
    target.fwzx_jika_zhekou = Utils.findRequiredViewAsType(source, R.id.fwzx_jika_zhekou, "field 'fwzx_jika_zhekou'", TextView.class);
    // The view is found first and cast separately, so the same view can fill the field and also
    // take the click listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.fwzx_yueka_lnr, "field 'fwzx_yueka_lnr' and method 'payOneAction'");
    target.fwzx_yueka_lnr = Utils.castView(view, R.id.fwzx_yueka_lnr, "field 'fwzx_yueka_lnr'", RelativeLayout.class);
    view2131231137 = view;
    // The debouncing listener drops repeat taps that arrive together, so one tap leads to one call
    // of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payOneAction(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fwzx_jika_lnr, "field 'fwzx_jika_lnr' and method 'payThridAction'");
    target.fwzx_jika_lnr = Utils.castView(view, R.id.fwzx_jika_lnr, "field 'fwzx_jika_lnr'", RelativeLayout.class);
    view2131231134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payThridAction(clicked);
      }
    });
    // The two payment buttons get no field in the activity; they are referenced only here, for
    // their listeners.
    view = Utils.findRequiredView(source, R.id.fwzx_wxzf, "method 'payWechatAction'");
    view2131231136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payWechatAction(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fwzx_zfbzf, "method 'payAliAction'");
    view2131231139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payAliAction(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FWZXAct target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone = null;
    target.fwzx_yueka_zhekou = null;
    target.fwzx_jika_zhekou = null;
    target.fwzx_yueka_lnr = null;
    target.fwzx_jika_lnr = null;

    // Removes each listener before dropping the view, so the views no longer call into the
    // activity after unbinding.
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
    view2131231134.setOnClickListener(null);
    view2131231134 = null;
    view2131231136.setOnClickListener(null);
    view2131231136 = null;
    view2131231139.setOnClickListener(null);
    view2131231139 = null;
  }
}
