/*
 * Connects AdmissionChoiceActivity's two choice buttons to the views with matching ids. The
 * one-argument constructor searches the window's decor view; the two-argument one searches the
 * given view. Each lookup fails if the id is missing or the view is not a Button. unbind clears
 * both fields and the target, so a second call throws.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class AdmissionChoiceActivity_ViewBinding implements Unbinder {
  private AdmissionChoiceActivity target;

  @UiThread
  public AdmissionChoiceActivity_ViewBinding(AdmissionChoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdmissionChoiceActivity_ViewBinding(AdmissionChoiceActivity target, View source) {
    this.target = target;

    target.but_sm_admission = Utils.findRequiredViewAsType(source, R.id.but_sm_admission, "field 'but_sm_admission'", Button.class);
    target.but_dd_admission = Utils.findRequiredViewAsType(source, R.id.but_dd_admission, "field 'but_dd_admission'", Button.class);
  }

  @Override
  public void unbind() {
    AdmissionChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.but_sm_admission = null;
    target.but_dd_admission = null;
  }
}
