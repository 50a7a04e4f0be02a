/*
 * Binds the activity's annotated view fields by id and clears them again. The one-argument
 * constructor searches the activity's decor view, and each lookup fails if the view is missing or
 * has the wrong type. unbind nulls the same fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class SelectAddressMapAty_ViewBinding implements Unbinder {
    private SelectAddressMapAty target;

    @UiThread
    public SelectAddressMapAty_ViewBinding(SelectAddressMapAty target) {
        // Delegates with the decor view as the root that every id is searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectAddressMapAty_ViewBinding(SelectAddressMapAty target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when a view is missing or has
        // another type.
        target.location_iv = Utils.findRequiredViewAsType(source, R.id.location_iv, "field 'location_iv'", ImageView.class);
        target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
        target.lv_content = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", RecyclerView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", EditText.class);
        target.resetInit = Utils.findRequiredViewAsType(source, R.id.reset_init, "field 'resetInit'", Button.class);
        target.search_ll = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
        target.search_list_view = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'search_list_view'", RecyclerView.class);
        target.rc_tv_search_no_results = Utils.findRequiredViewAsType(source, R.id.rc_tv_search_no_results, "field 'rc_tv_search_no_results'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_fm_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // Both refresh-layout fields are bound here, and initViews then disables their pull
        // gesture.
        target.search_ll_ = Utils.findRequiredViewAsType(source, R.id.search_ll_, "field 'search_ll_'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectAddressMapAty target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the target before the fields, so after one call this binder cannot be used again.
        this.target = null;

        target.location_iv = null;
        target.city_tv = null;
        target.lv_content = null;
        target.tv_search = null;
        target.resetInit = null;
        target.search_ll = null;
        target.search_list_view = null;
        target.rc_tv_search_no_results = null;
        target.mSwipeRefreshLayout = null;
        target.search_ll_ = null;
    }
}
