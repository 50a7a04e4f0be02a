/*
 * Connects ChooseServiceItemAty to its layout: three views are looked up by id and stored in the
 * activity's fields, and the title-right view gets a click listener that calls `closePage`.
 * `unbind` reverses this, clearing the fields and the listener, and throws if it is called twice.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.youngkaaa.yviewpager.YViewPager;

import com.milarix.meishuango2oshop.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class ChooseServiceItemAty_ViewBinding implements Unbinder {
  private ChooseServiceItemAty target;

  private View tvPublicTitleRightView;

  /**
   * With no explicit root, the window's decor view is used as the root for all lookups.
   */
  public ChooseServiceItemAty_ViewBinding(ChooseServiceItemAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseServiceItemAty_ViewBinding(final ChooseServiceItemAty target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", VerticalTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.classify_content, "field 'viewPager'", YViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_public_title_right, "method 'closePage'");
    tvPublicTitleRightView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so closePage is not triggered twice
    // by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseServiceItemAty target = this.target;
    // `target` is nulled right after this check, which is what makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.viewPager = null;
    target.toolbar = null;

    tvPublicTitleRightView.setOnClickListener(null);
    tvPublicTitleRightView = null;
  }
}
