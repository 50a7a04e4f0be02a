/*
 * Puts the recharge screen's fee label, tier grid, info text and recharge button into
 * HHTRechargeActivity's fields, and sets them back to null on unbind.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class HHTRechargeActivity_ViewBinding implements Unbinder {
  private HHTRechargeActivity target;

  /**
   * Searches the window's decor view, so the layout must already be inflated; a missing id or a
   * mismatched view type throws instead of leaving a field null.
   */
  public HHTRechargeActivity_ViewBinding(HHTRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HHTRechargeActivity_ViewBinding(HHTRechargeActivity target, View source) {
    this.target = target;

    target.tv_recharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
    target.gv_lv = Utils.findRequiredViewAsType(source, R.id.gv_lv, "field 'gv_lv'", GridView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.but_recharge = Utils.findRequiredViewAsType(source, R.id.but_recharge, "field 'but_recharge'", Button.class);
  }

  @Override
  public void unbind() {
    HHTRechargeActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_recharge = null;
    target.gv_lv = null;
    target.tv_content = null;
    target.but_recharge = null;
  }
}
