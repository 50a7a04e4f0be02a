/*
 * Fills the fifteen view fields of ShopAdmissionActivity from its layout and clears them again on
 * `unbind`. The fields cover the text inputs, the labels, the image views and one container.
 * Unlike the settings binding, it attaches no click listeners, so only field assignment and
 * clearing happen here. `unbind` may run only once; a second call throws.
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

public class ShopAdmissionActivity_ViewBinding implements Unbinder {
    private ShopAdmissionActivity target;

    public ShopAdmissionActivity_ViewBinding(ShopAdmissionActivity target) {
        // Uses the activity window's decor view as the root for every lookup below.
        this(target, target.getWindow().getDecorView());
    }

    public ShopAdmissionActivity_ViewBinding(ShopAdmissionActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if the view is missing or is
        // not of the stated type.
        target.et_shop_name = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'et_shop_name'", EditText.class);
        target.et_shop_realname = Utils.findRequiredViewAsType(source, R.id.et_shop_realname, "field 'et_shop_realname'", EditText.class);
        target.et_shop_tel = Utils.findRequiredViewAsType(source, R.id.et_shop_tel, "field 'et_shop_tel'", EditText.class);
        target.et_id_card = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'et_id_card'", EditText.class);
        target.et_shop_address = Utils.findRequiredViewAsType(source, R.id.et_shop_address, "field 'et_shop_address'", EditText.class);
        target.tv_ssq = Utils.findRequiredViewAsType(source, R.id.tv_ssq, "field 'tv_ssq'", TextView.class);
        target.tv_ffxm = Utils.findRequiredViewAsType(source, R.id.tv_ffxm, "field 'tv_ffxm'", TextView.class);
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.iv_id_a = Utils.findRequiredViewAsType(source, R.id.iv_id_a, "field 'iv_id_a'", ImageView.class);
        target.iv_id_b = Utils.findRequiredViewAsType(source, R.id.iv_id_b, "field 'iv_id_b'", ImageView.class);
        target.iv_id_c = Utils.findRequiredViewAsType(source, R.id.iv_id_c, "field 'iv_id_c'", ImageView.class);
        target.iv_yyzz = Utils.findRequiredViewAsType(source, R.id.iv_yyzz, "field 'iv_yyzz'", ImageView.class);
        target.tv_pt_sh = Utils.findRequiredViewAsType(source, R.id.tv_pt_sh, "field 'tv_pt_sh'", TextView.class);
        target.tv_vip_sh = Utils.findRequiredViewAsType(source, R.id.tv_vip_sh, "field 'tv_vip_sh'", TextView.class);
        // ll_up is bound as a LinearLayout, so the layout's ll_up element has to be one.
        target.ll_up = Utils.findRequiredViewAsType(source, R.id.ll_up, "field 'll_up'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShopAdmissionActivity target = this.target;
        // The target is nulled before the fields, so any second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All fifteen assignments reverse the constructor one for one, so the activity drops every
        // bound view reference.
        target.et_shop_name = null;
        target.et_shop_realname = null;
        target.et_shop_tel = null;
        target.et_id_card = null;
        target.et_shop_address = null;
        target.tv_ssq = null;
        target.tv_ffxm = null;
        target.iv_cover = null;
        target.iv_id_a = null;
        target.iv_id_b = null;
        target.iv_id_c = null;
        target.iv_yyzz = null;
        target.tv_pt_sh = null;
        target.tv_vip_sh = null;
        target.ll_up = null;
    }
}
