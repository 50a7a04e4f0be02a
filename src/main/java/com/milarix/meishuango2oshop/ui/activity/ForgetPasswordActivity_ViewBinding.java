/*
 * Connects ForgetPasswordActivity to its layout for ButterKnife. The constructor finds the five
 * input views and three clickable views under a root view, stores them in the activity's fields,
 * and routes clicks through debouncing listeners to getCode, submitPassword and goBack. unbind
 * reverses this, clearing the fields and listeners so the views no longer point at the activity.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;

    private View view2131230848;
    private View view2131230858;
    private View view2131230799;

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout change fails at bind time rather than
        // later.
        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'phoneNum'", EditText.class);
        target.et_yzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'et_yzm'", EditText.class);
        // This view is both a field and a click target. It is found once, cast for the field, and
        // the raw view is kept in view2131230848 so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.but_get_yzm, "field 'but_get_yzm' and method 'getCode'");
        target.but_get_yzm = Utils.castView(view, R.id.but_get_yzm, "field 'but_get_yzm'", Button.class);
        view2131230848 = view;
        // The debouncing listener lets a rapid double tap reach getCode only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode(p0);
            }
        });
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.et_password_true = Utils.findRequiredViewAsType(source, R.id.et_password_true, "field 'et_password_true'", EditText.class);
        // This view only has a click method, so no activity field is set for it.
        view = Utils.findRequiredView(source, R.id.but_register, "method 'submitPassword'");
        view2131230858 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitPassword(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'goBack'");
        view2131230799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // Clearing twice throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneNum = null;
        target.et_yzm = null;
        target.but_get_yzm = null;
        target.et_password = null;
        target.et_password_true = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it alive.
        view2131230848.setOnClickListener(null);
        view2131230848 = null;
        view2131230858.setOnClickListener(null);
        view2131230858 = null;
        view2131230799.setOnClickListener(null);
        view2131230799 = null;
    }
}
