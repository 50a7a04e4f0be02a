/*
 * Connects AddAccountActivity's four input fields and its submit button to the views with matching
 * ids. The one-argument constructor searches the window's decor view; the two-argument one
 * searches the given view. Each lookup fails if the id is missing or the view has another type.
 * unbind nulls all five fields and the stored target, so calling it twice throws
 * IllegalStateException.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class AddAccountActivity_ViewBinding implements Unbinder {
  private AddAccountActivity target;

  @UiThread
  public AddAccountActivity_ViewBinding(AddAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAccountActivity_ViewBinding(AddAccountActivity target, View source) {
    this.target = target;

    target.et_tx_bank = Utils.findRequiredViewAsType(source, R.id.et_tx_bank, "field 'et_tx_bank'", EditText.class);
    target.et_tx_bank_zh = Utils.findRequiredViewAsType(source, R.id.et_tx_bank_zh, "field 'et_tx_bank_zh'", EditText.class);
    target.et_tx_bank_num = Utils.findRequiredViewAsType(source, R.id.et_tx_bank_num, "field 'et_tx_bank_num'", EditText.class);
    target.et_tx_name = Utils.findRequiredViewAsType(source, R.id.et_tx_name, "field 'et_tx_name'", EditText.class);
    target.but_add = Utils.findRequiredViewAsType(source, R.id.but_add, "field 'but_add'", Button.class);
  }

  @Override
  public void unbind() {
    AddAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_tx_bank = null;
    target.et_tx_bank_zh = null;
    target.et_tx_bank_num = null;
    target.et_tx_name = null;
    target.but_add = null;
  }
}
