/*
 * Connects ReleaseServiceActivity's view fields to the views in its layout and clears them again.
 * Each constructor looks up eleven views by id in a root view and assigns them. unbind nulls the
 * same fields and refuses a second call.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class ReleaseServiceActivity_ViewBinding implements Unbinder {
  private ReleaseServiceActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole activity
   * layout.
   */
  public ReleaseServiceActivity_ViewBinding(ReleaseServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReleaseServiceActivity_ViewBinding(ReleaseServiceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.et_goods_name = Utils.findRequiredViewAsType(source, R.id.et_goods_name, "field 'et_goods_name'", EditText.class);
    target.tv_goods_class = Utils.findRequiredViewAsType(source, R.id.tv_goods_class, "field 'tv_goods_class'", TextView.class);
    target.et_original_price = Utils.findRequiredViewAsType(source, R.id.et_original_price, "field 'et_original_price'", EditText.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_time = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'et_time'", EditText.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.et_goods_detail = Utils.findRequiredViewAsType(source, R.id.et_goods_detail, "field 'et_goods_detail'", EditText.class);
    target.but_pt_release = Utils.findRequiredViewAsType(source, R.id.but_pt_release, "field 'but_pt_release'", LinearLayout.class);
    target.layout_hint = Utils.findRequiredViewAsType(source, R.id.layout_hint, "field 'layout_hint'", LinearLayout.class);
    // This field is bound to the id service_hint, not to an id with its own name.
    target.hint_text = Utils.findRequiredViewAsType(source, R.id.service_hint, "field 'hint_text'", TextView.class);
    target.iv_span_text = Utils.findRequiredViewAsType(source, R.id.iv_span_text, "field 'iv_span_text'", TextView.class);
  }

  @Override
  public void unbind() {
    ReleaseServiceActivity target = this.target;
    // Dropping target first makes any later unbind call throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_goods_name = null;
    target.tv_goods_class = null;
    target.et_original_price = null;
    target.et_price = null;
    target.et_time = null;
    target.iv_cover = null;
    target.et_goods_detail = null;
    target.but_pt_release = null;
    target.layout_hint = null;
    target.hint_text = null;
    target.iv_span_text = null;
  }
}
