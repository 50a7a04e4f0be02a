/*
 * Puts LinkPhoneAct's two input fields and two buttons into its fields and sends clicks on the
 * code button to onViewClicked. unbind sets the fields back to null and removes that click
 * listener.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class LinkPhoneAct_ViewBinding implements Unbinder {
  private LinkPhoneAct target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View butGetYzmListenedView;

  public LinkPhoneAct_ViewBinding(LinkPhoneAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinkPhoneAct_ViewBinding(final LinkPhoneAct target, View source) {
    this.target = target;

    View view;
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    // Looked up as a plain View first, so one instance is both cast into the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.but_get_yzm, "field 'butGetYzm' and method 'onViewClicked'");
    target.butGetYzm = Utils.castView(view, R.id.but_get_yzm, "field 'butGetYzm'", Button.class);
    butGetYzmListenedView = view;
    // The debouncing listener ignores a second click that arrives right after the first, so a
    // double tap sends one code request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.but_login = Utils.findRequiredViewAsType(source, R.id.but_login, "field 'but_login'", Button.class);
  }

  @Override
  public void unbind() {
    LinkPhoneAct target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTel = null;
    target.etYzm = null;
    target.butGetYzm = null;
    target.but_login = null;

    // Removing the listener drops its captured reference to the activity.
    butGetYzmListenedView.setOnClickListener(null);
    butGetYzmListenedView = null;
  }
}
