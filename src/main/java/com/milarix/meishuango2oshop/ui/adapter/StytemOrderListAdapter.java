/*
 * Binds system messages to list rows: title, content, extra text and creation time, plus a result
 * image chosen by the message's examine value. Each bind shows exactly one of the row's two image
 * views and hides the other.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.StytemOrderResponse;

import java.util.List;

public class StytemOrderListAdapter extends BaseQuickAdapter<StytemOrderResponse.ListBean, BaseViewHolder> {
    private TextView title, time, content, subContent;
    private ImageView img, img2;
    private Context context;
    public StytemOrderListAdapter(Context context,int layoutResId, List<StytemOrderResponse.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, StytemOrderResponse.ListBean item) {
        // The four texts are copied straight from the item, and each setText call returns the
        // holder so the calls can be chained.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_text, item.getText())
                .setText(R.id.tv_system_time, item.getCreate_time());
                img = (ImageView) holder.getView(R.id.iv_image);
                img2 = (ImageView) holder.getView(R.id.iv_imag2);
                // An examine value of "0" or "1" shows the first image with the success drawable
                // and hides the second. Any other value hides the first image and shows the
                // second. getExamine must not be null, since equals is called on it.
                if(item.getExamine().equals("0")|| item.getExamine().equals("1")){
                    img.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.GONE);
                    img.setBackgroundResource(R.mipmap.message_succ);
                }else{
                    img.setVisibility(View.GONE);
                    img2.setVisibility(View.VISIBLE);
                    img.setBackgroundResource(R.mipmap.message_fail);
                }
    }
}
