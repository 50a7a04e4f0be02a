/*
 * Fills each balance record row with its time, its fee amount and a type label. When the record's
 * czfs value is "2", the reject text is appended to the label.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.BalanceResponse;

import java.util.List;

public class BalanceListAdapter extends BaseQuickAdapter<BalanceResponse.ListBean,BaseViewHolder> {
    private Context context;
    public BalanceListAdapter(Context context, int layoutResId, List<BalanceResponse.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceResponse.ListBean item) {
        helper.setText(R.id.tv_time,item.getCreate_time())
                .setText(R.id.tv_num,item.getFee());
        // For czfs "2" the label is display, a space, then reject; any other value shows display
        // alone.
        if(item.getCzfs().equals("2")){
            helper.setText(R.id.tv_type,item.getDisplay()+" "+item.getReject());
        }else {
            helper.setText(R.id.tv_type,item.getDisplay());
        }

    }
}
