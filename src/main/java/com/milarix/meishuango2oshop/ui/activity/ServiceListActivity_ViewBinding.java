/*
 * Fills the view fields of ServiceListActivity by id from a root view, and clears them again on
 * unbind. Each lookup throws if the id is absent or the view has the wrong type, naming the field
 * in the message, so layout mismatches fail at binding time rather than later.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ServiceListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private ServiceListActivity target;

  public ServiceListActivity_ViewBinding(ServiceListActivity target) {
    // Uses the window's decor view as the root, so the whole activity view hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceListActivity_ViewBinding(ServiceListActivity target, View source) {
    this.target = target;

    target.serviceBack = Utils.findRequiredViewAsType(source, R.id.service_back, "field 'serviceBack'", ImageView.class);
    target.serviceFsearch = Utils.findRequiredViewAsType(source, R.id.service_fsearch, "field 'serviceFsearch'", LinearLayout.class);
    target.service_manager = Utils.findRequiredViewAsType(source, R.id.service_manager, "field 'service_manager'", TextView.class);
    target.serviceSearchLayout = Utils.findRequiredViewAsType(source, R.id.service_search_layout, "field 'serviceSearchLayout'", LinearLayout.class);
    target.rv_service = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rv_service'", RecyclerView.class);
    target.service_tab = Utils.findRequiredViewAsType(source, R.id.service_tab, "field 'service_tab'", TabLayout.class);
    target.sendService = Utils.findRequiredViewAsType(source, R.id.send_service, "field 'sendService'", Button.class);
    target.send_service_layout = Utils.findRequiredViewAsType(source, R.id.send_service_layout, "field 'send_service_layout'", LinearLayout.class);
    target.et_ss = Utils.findRequiredViewAsType(source, R.id.et_ss, "field 'et_ss'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ServiceListActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity keeps no references to its views after unbinding.
    target.serviceBack = null;
    target.serviceFsearch = null;
    target.service_manager = null;
    target.serviceSearchLayout = null;
    target.rv_service = null;
    target.service_tab = null;
    target.sendService = null;
    target.send_service_layout = null;
    target.et_ss = null;
    target.refreshLayout = null;
  }
}
