/*
 * Looks up the web_view id in the layout and stores it in CommonWebViewAct's webView field; unbind
 * clears that field and throws if called a second time.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class CommonWebViewAct_ViewBinding implements Unbinder {
  private CommonWebViewAct target;

  public CommonWebViewAct_ViewBinding(CommonWebViewAct target) {
    // With no root passed, the window's decor view is used for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public CommonWebViewAct_ViewBinding(CommonWebViewAct target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
