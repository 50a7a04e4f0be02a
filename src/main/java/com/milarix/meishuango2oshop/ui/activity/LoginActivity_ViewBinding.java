/*
 * Connects LoginActivity's layout to the activity: three input views are stored in its fields, and
 * eight clickable views get listeners that call the matching activity method. Both user-agreement
 * views call goToUserAgreement. The one-argument constructor searches the window's decor view, so
 * it needs the layout already set. unbind reverses everything and may run only once.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

/**
 * Each clickable view is kept in its own field so that unbind can later detach its listener.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131230850;

  private View view2131231899;

  private View view2131231897;

  private View view2131231923;

  private View view2131231965;

  private View view2131231966;

  private View view2131231554;

  private View view2131231378;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so views anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has another type, and the message
    // names the field given here.
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.cb_login = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'cb_login'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.but_login, "method 'doLoginAction'");
    view2131230850 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap calls doLoginAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLoginAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_register, "method 'doRegisterAction'");
    view2131231899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRegisterAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_forget_password, "method 'doForgetPassword'");
    view2131231897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doForgetPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_x, "method 'goToShopAgreement'");
    view2131231923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToShopAgreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement1, "method 'goToUserAgreement'");
    view2131231965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUserAgreement(p0);
      }
    });
    // A second view with the same target, so either agreement link opens the user agreement.
    view = Utils.findRequiredView(source, R.id.user_agreement2, "method 'goToUserAgreement'");
    view2131231966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUserAgreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_agreement, "method 'goToPwd'");
    view2131231554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPwd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lly_wx, "method 'onViewClicked'");
    view2131231378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the clicked view is dropped.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is cleared before the views are released, so a second unbind throws instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_tel = null;
    target.et_password = null;
    target.cb_login = null;

    // Removing each listener and reference lets the activity and its views be collected after
    // unbinding.
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131231899.setOnClickListener(null);
    view2131231899 = null;
    view2131231897.setOnClickListener(null);
    view2131231897 = null;
    view2131231923.setOnClickListener(null);
    view2131231923 = null;
    view2131231965.setOnClickListener(null);
    view2131231965 = null;
    view2131231966.setOnClickListener(null);
    view2131231966 = null;
    view2131231554.setOnClickListener(null);
    view2131231554 = null;
    view2131231378.setOnClickListener(null);
    view2131231378 = null;
  }
}
