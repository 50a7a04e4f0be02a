/*
 * Connects AccountListActivity's title button and list fields to the views with matching ids. The
 * one-argument constructor searches the window's decor view; the two-argument one searches the
 * given view. Each lookup fails if the id is missing or the view has another type. unbind clears
 * both fields and the target, so a second call throws.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class AccountListActivity_ViewBinding implements Unbinder {
  private AccountListActivity target;

  @UiThread
  public AccountListActivity_ViewBinding(AccountListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountListActivity_ViewBinding(AccountListActivity target, View source) {
    this.target = target;

    target.tv_public_title_right = Utils.findRequiredViewAsType(source, R.id.tv_public_title_right, "field 'tv_public_title_right'", TextView.class);
    target.rv_tx = Utils.findRequiredViewAsType(source, R.id.rv_tx, "field 'rv_tx'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_public_title_right = null;
    target.rv_tx = null;
  }
}
