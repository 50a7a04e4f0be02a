/*
 * Attaches ChangePasswordActivity's three password fields and its submit button to their views by
 * id, and detaches them on unbind. When no source is given, the lookup starts from the activity
 * window's decor view.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // These are required lookups. If an id is absent or the view is not an EditText, an error
    // naming the field is raised.
    target.et_old_password = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_qr_new_password = Utils.findRequiredViewAsType(source, R.id.et_qr_new_password, "field 'et_qr_new_password'", EditText.class);
    // The submit button is looked up the same way but cast to Button.
    target.but_up = Utils.findRequiredViewAsType(source, R.id.but_up, "field 'but_up'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind call fail
    // fast. Each view reference is then dropped so the activity no longer holds them.
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_old_password = null;
    target.et_new_password = null;
    target.et_qr_new_password = null;
    target.but_up = null;
  }
}
