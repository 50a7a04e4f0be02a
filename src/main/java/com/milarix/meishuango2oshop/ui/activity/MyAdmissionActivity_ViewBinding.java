/*
 * Connects MyAdmissionActivity's layout to its fields and click handlers. tv_start_end is stored
 * in a field and also calls selectTime when clicked, and a second view with id selectTime calls
 * the same method. unbind clears the fields, detaches both listeners and throws if called twice.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.widget.MyListView;

public class MyAdmissionActivity_ViewBinding implements Unbinder {
  private MyAdmissionActivity target;

  private View view2131231931;

  private View view2131231630;

  @UiThread
  public MyAdmissionActivity_ViewBinding(MyAdmissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAdmissionActivity_ViewBinding(final MyAdmissionActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the found
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_start_end, "field 'tv_start_end' and method 'selectTime'");
    target.tv_start_end = Utils.castView(view, R.id.tv_start_end, "field 'tv_start_end'", TextView.class);
    view2131231931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
    // These views are stored in fields only and get no listener here.
    target.mlv_ssq = Utils.findRequiredViewAsType(source, R.id.mlv_ssq, "field 'mlv_ssq'", MyListView.class);
    target.but_add_ssq = Utils.findRequiredViewAsType(source, R.id.but_add_ssq, "field 'but_add_ssq'", Button.class);
    target.et_js = Utils.findRequiredViewAsType(source, R.id.et_js, "field 'et_js'", EditText.class);
    target.mlv_js_image = Utils.findRequiredViewAsType(source, R.id.mlv_js_image, "field 'mlv_js_image'", MyListView.class);
    target.tv_up = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tv_up'", TextView.class);
    target.tv_public_title_right = Utils.findRequiredViewAsType(source, R.id.tv_public_title_right, "field 'tv_public_title_right'", TextView.class);
    // Both this view and tv_start_end lead to selectTime, which gets whichever view was clicked.
    view = Utils.findRequiredView(source, R.id.selectTime, "method 'selectTime'");
    view2131231630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAdmissionActivity target = this.target;
    // Clearing target first marks the bindings as released, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_start_end = null;
    target.mlv_ssq = null;
    target.but_add_ssq = null;
    target.et_js = null;
    target.mlv_js_image = null;
    target.tv_up = null;
    target.tv_public_title_right = null;

    view2131231931.setOnClickListener(null);
    view2131231931 = null;
    view2131231630.setOnClickListener(null);
    view2131231630 = null;
  }
}
