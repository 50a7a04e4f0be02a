/*
 * Binds the views of a DoorAdmissionActivity layout into that activity's fields and later clears
 * them. The constructor looks up each view by id under a root view and casts it to the type its
 * field expects. unbind drops the link to the activity and sets every bound field back to null.
 * unbind may run only once per binding.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;

public class DoorAdmissionActivity_ViewBinding implements Unbinder {
  private DoorAdmissionActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs, or the required lookups fail.
   */
  public DoorAdmissionActivity_ViewBinding(DoorAdmissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: an id missing from the layout, or a view of another class, makes the
   * call throw, and the quoted text names the field in that error.
   */
  public DoorAdmissionActivity_ViewBinding(DoorAdmissionActivity target, View source) {
    this.target = target;

    target.et_nick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'et_nick'", EditText.class);
    target.et_realname = Utils.findRequiredViewAsType(source, R.id.et_realname, "field 'et_realname'", EditText.class);
    target.cb_man = Utils.findRequiredViewAsType(source, R.id.cb_man, "field 'cb_man'", CheckBox.class);
    target.cb_woman = Utils.findRequiredViewAsType(source, R.id.cb_woman, "field 'cb_woman'", CheckBox.class);
    target.et_id_card = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'et_id_card'", EditText.class);
    target.tv_ssq = Utils.findRequiredViewAsType(source, R.id.tv_ssq, "field 'tv_ssq'", TextView.class);
    target.tv_ffxm = Utils.findRequiredViewAsType(source, R.id.tv_ffxm, "field 'tv_ffxm'", TextView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.iv_id_a = Utils.findRequiredViewAsType(source, R.id.iv_id_a, "field 'iv_id_a'", ImageView.class);
    target.iv_id_b = Utils.findRequiredViewAsType(source, R.id.iv_id_b, "field 'iv_id_b'", ImageView.class);
    target.iv_id_c = Utils.findRequiredViewAsType(source, R.id.iv_id_c, "field 'iv_id_c'", ImageView.class);
    target.tv_pt_sh = Utils.findRequiredViewAsType(source, R.id.tv_pt_sh, "field 'tv_pt_sh'", TextView.class);
    target.tv_vip_sh = Utils.findRequiredViewAsType(source, R.id.tv_vip_sh, "field 'tv_vip_sh'", TextView.class);
    target.ll_up = Utils.findRequiredViewAsType(source, R.id.ll_up, "field 'll_up'", LinearLayout.class);
    target.et_door_address = Utils.findRequiredViewAsType(source, R.id.et_door_address, "field 'et_door_address'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is cleared before any work, so a second unbind
    // finds null and throws instead of running again.
    DoorAdmissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the activity no longer holds its views, and any later use of these
    // fields in the activity sees null.
    target.et_nick = null;
    target.et_realname = null;
    target.cb_man = null;
    target.cb_woman = null;
    target.et_id_card = null;
    target.tv_ssq = null;
    target.tv_ffxm = null;
    target.iv_cover = null;
    target.iv_id_a = null;
    target.iv_id_b = null;
    target.iv_id_c = null;
    target.tv_pt_sh = null;
    target.tv_vip_sh = null;
    target.ll_up = null;
    target.et_door_address = null;
  }
}
