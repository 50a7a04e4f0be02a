/*
 * Binds BindTelActivity's five view fields to the views with matching ids, and nulls them again on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root,
 * so the content view must already be set.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class BindTelActivity_ViewBinding implements Unbinder {
  private BindTelActivity target;

  @UiThread
  public BindTelActivity_ViewBinding(BindTelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindTelActivity_ViewBinding(BindTelActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of another type than the cast, raises an
    // error that names the field. et_old_tel is cast to TextView, and the others to EditText or
    // Button.
    target.et_old_tel = Utils.findRequiredViewAsType(source, R.id.et_old_tel, "field 'et_old_tel'", TextView.class);
    target.et_new_tel = Utils.findRequiredViewAsType(source, R.id.et_new_tel, "field 'et_new_tel'", EditText.class);
    target.et_yzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'et_yzm'", EditText.class);
    target.but_get_yzm = Utils.findRequiredViewAsType(source, R.id.but_get_yzm, "field 'but_get_yzm'", Button.class);
    target.but_up = Utils.findRequiredViewAsType(source, R.id.but_up, "field 'but_up'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTelActivity target = this.target;
    // Clearing target before the fields means a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference means the activity no longer holds views after unbinding.
    target.et_old_tel = null;
    target.et_new_tel = null;
    target.et_yzm = null;
    target.but_get_yzm = null;
    target.but_up = null;
  }
}
