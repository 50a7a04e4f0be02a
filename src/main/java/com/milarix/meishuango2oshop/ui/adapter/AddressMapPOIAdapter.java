/*
 * Shows each Baidu map point of interest as a row with its name and its address, and binds nothing
 * else.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.milarix.meishuango2oshop.R;

import java.util.List;

public class AddressMapPOIAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
    private String TAG = this.getClass().getSimpleName();
    private Context context;
    public AddressMapPOIAdapter(int layoutResId, List<PoiInfo> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PoiInfo item) {
        // The PoiInfo fields go to the text views exactly as given, with no formatting or fallback
        // text.
        helper.setText(R.id.name_tv,item.name).setText(R.id.detail_tv,item.address);
    }
}
