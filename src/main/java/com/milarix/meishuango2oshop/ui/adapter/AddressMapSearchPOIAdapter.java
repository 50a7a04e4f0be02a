/*
 * Lists Baidu search suggestions as rows of city-district above the suggested keyword. Tapping a
 * row hands its keyword and coordinates to the listener, which must be set through setListener
 * before any tap because the click handler calls it directly.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.milarix.meishuango2oshop.R;

import java.util.List;

/**
 * 来源：搜索发现位置
 */

public class AddressMapSearchPOIAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {
    private Context context;
    private onClickListener listener;
    /**
     * Receives the tapped suggestion's keyword and its point exactly as the suggestion holds them.
     */
    public interface onClickListener {
        void sendMsg(String msg, LatLng latLng);
    }

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public AddressMapSearchPOIAdapter( int layoutResId, Context context, List<SuggestionResult.SuggestionInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SuggestionResult.SuggestionInfo item) {
        baseViewHolder.setText(R.id.name_tv,item.city+"-"+item.district);
        baseViewHolder.setText(R.id.detail_tv,item.key);
        // A new click handler replaces the old one on every bind, so a recycled row reports the
        // item it was bound to most recently.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sendMsg(item.key,item.pt);
            }
        });
    }
}
