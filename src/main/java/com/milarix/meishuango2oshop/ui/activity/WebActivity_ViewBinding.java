/*
 * Binds a WebActivity's web view and title text by resource id when constructed, and clears both
 * fields on unbind. The one-argument constructor searches the activity window's decor view, and
 * unbind may run only once.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.web_content = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'web_content'", WebView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // The target is nulled below, so a second unbind call fails here instead of clearing an
    // already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_content = null;
    target.tv_title = null;
  }
}
