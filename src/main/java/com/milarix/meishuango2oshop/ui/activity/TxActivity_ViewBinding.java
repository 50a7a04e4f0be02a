/*
 * Looks up the six form views of TxActivity by id and stores them in the activity's
 * package-private fields, then nulls all of them on unbind. The one-argument constructor uses the
 * window's decor view as the root for every lookup.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class TxActivity_ViewBinding implements Unbinder {
  private TxActivity target;

  public TxActivity_ViewBinding(TxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TxActivity_ViewBinding(TxActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or its view has
    // another type.
    target.et_tx_num = Utils.findRequiredViewAsType(source, R.id.et_tx_num, "field 'et_tx_num'", EditText.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.but_add_account = Utils.findRequiredViewAsType(source, R.id.but_add_account, "field 'but_add_account'", Button.class);
    target.cb_tx_xy = Utils.findRequiredViewAsType(source, R.id.cb_tx_xy, "field 'cb_tx_xy'", CheckBox.class);
    target.tv_tx_xy = Utils.findRequiredViewAsType(source, R.id.tv_tx_xy, "field 'tv_tx_xy'", TextView.class);
    target.but_tx = Utils.findRequiredViewAsType(source, R.id.but_tx, "field 'but_tx'", Button.class);
  }

  @Override
  public void unbind() {
    TxActivity target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field means the activity no longer holds its views after unbinding.
    target.et_tx_num = null;
    target.tv_account = null;
    target.but_add_account = null;
    target.cb_tx_xy = null;
    target.tv_tx_xy = null;
    target.but_tx = null;
  }
}
