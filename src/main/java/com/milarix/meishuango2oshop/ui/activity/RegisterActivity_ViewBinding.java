/*
 * Connects RegisterActivity's nine view fields and four agreement links to the layout. Fields are
 * looked up by id with a type check that fails fast. The links get click listeners that call the
 * activity's goTo methods, and the link views are kept so that unbind can detach those listeners
 * and release every reference. Two of the links share goToUserAgreement.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept only so unbind can remove the listener, because the activity holds no field for these
   * link views.
   */
  private View viewTvRegisterX;

  private View viewUserAgreement1;

  private View viewUserAgreement2;

  private View viewPwdAgreement;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.et_yzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'et_yzm'", EditText.class);
    target.but_get_yzm = Utils.findRequiredViewAsType(source, R.id.but_get_yzm, "field 'but_get_yzm'", Button.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_password_true = Utils.findRequiredViewAsType(source, R.id.et_password_true, "field 'et_password_true'", EditText.class);
    target.but_register = Utils.findRequiredViewAsType(source, R.id.but_register, "field 'but_register'", Button.class);
    target.tv_go_login = Utils.findRequiredViewAsType(source, R.id.tv_go_login, "field 'tv_go_login'", TextView.class);
    target.cb_register = Utils.findRequiredViewAsType(source, R.id.cb_register, "field 'cb_register'", CheckBox.class);
    // findRequiredView checks only that the view exists, not its type, since the link is used only
    // as a View for clicks; the last argument names the method in the failure message.
    view = Utils.findRequiredView(source, R.id.tv_register_x, "method 'goToShopAgreement'");
    viewTvRegisterX = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap opens WebActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToShopAgreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement1, "method 'goToUserAgreement'");
    viewUserAgreement1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUserAgreement(p0);
      }
    });
    // A second link to the same target; both user agreement links call goToUserAgreement.
    view = Utils.findRequiredView(source, R.id.user_agreement2, "method 'goToUserAgreement'");
    viewUserAgreement2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUserAgreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_agreement, "method 'goToPwd'");
    viewPwdAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPwd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing the target here makes a second call throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_tel = null;
    target.et_yzm = null;
    target.but_get_yzm = null;
    target.et_password = null;
    target.et_password_true = null;
    target.but_register = null;
    target.tv_go_login = null;
    target.cb_register = null;

    // Detaching each listener drops the reference to the activity that the views held through it.
    viewTvRegisterX.setOnClickListener(null);
    viewTvRegisterX = null;
    viewUserAgreement1.setOnClickListener(null);
    viewUserAgreement1 = null;
    viewUserAgreement2.setOnClickListener(null);
    viewUserAgreement2 = null;
    viewPwdAgreement.setOnClickListener(null);
    viewPwdAgreement = null;
  }
}
