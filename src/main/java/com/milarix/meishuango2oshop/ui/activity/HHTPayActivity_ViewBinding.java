/*
 * Puts the pay screen's price label, two payment check boxes and pay button into HHTPayActivity's
 * fields, and sets those fields back to null on unbind.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class HHTPayActivity_ViewBinding implements Unbinder {
  private HHTPayActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups below throw.
   */
  public HHTPayActivity_ViewBinding(HHTPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HHTPayActivity_ViewBinding(HHTPayActivity target, View source) {
    this.target = target;

    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.cb_zfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cb_zfb'", CheckBox.class);
    target.cb_wx = Utils.findRequiredViewAsType(source, R.id.cb_wx, "field 'cb_wx'", CheckBox.class);
    target.but_pay = Utils.findRequiredViewAsType(source, R.id.but_pay, "field 'but_pay'", Button.class);
  }

  @Override
  public void unbind() {
    HHTPayActivity target = this.target;
    // Unbinding works only once: the first call clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_price = null;
    target.cb_zfb = null;
    target.cb_wx = null;
    target.but_pay = null;
  }
}
