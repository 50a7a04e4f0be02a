/*
 * Connects a PhotoPicActivity's pager, dot strip and back button fields to views found by id, and
 * clears them again on unbind. Each lookup fails fast if the id is absent or the view has another
 * type, so the layout must contain all three.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class PhotoPicActivity_ViewBinding implements Unbinder {
  private PhotoPicActivity target;

  @UiThread
  public PhotoPicActivity_ViewBinding(PhotoPicActivity target) {
    // Without an explicit root, the lookups search the whole window from its decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPicActivity_ViewBinding(PhotoPicActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.dot_horizontal = Utils.findRequiredViewAsType(source, R.id.dot_horizontal, "field 'dot_horizontal'", LinearLayout.class);
    target.backCancel = Utils.findRequiredViewAsType(source, R.id.back_cancel, "field 'backCancel'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PhotoPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.dot_horizontal = null;
    target.backCancel = null;
  }
}
