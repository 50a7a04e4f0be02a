/*
 * Binds RefuseOrderActivity's reason field and submit button by id, failing fast on a missing or
 * mistyped view, and sets both fields to null on unbind.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class RefuseOrderActivity_ViewBinding implements Unbinder {
  private RefuseOrderActivity target;

  @UiThread
  public RefuseOrderActivity_ViewBinding(RefuseOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefuseOrderActivity_ViewBinding(RefuseOrderActivity target, View source) {
    this.target = target;

    target.et_jj_ll = Utils.findRequiredViewAsType(source, R.id.et_jj_ll, "field 'et_jj_ll'", EditText.class);
    target.but_jj = Utils.findRequiredViewAsType(source, R.id.but_jj, "field 'but_jj'", Button.class);
  }

  @Override
  public void unbind() {
    RefuseOrderActivity target = this.target;
    // Because the first call clears the target, a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_jj_ll = null;
    target.but_jj = null;
  }
}
