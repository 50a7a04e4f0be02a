/*
 * Lists city names from a list of CityResponse list beans in a RecyclerView, reports a tapped
 * row's position to an InnerListener through dismiss, and scrolls to the first city whose first
 * letter matches a chosen section. The caller passes the list in at construction. setInnerListener
 * must be called before any row is tapped. setLayoutManager must be called before scrollToSection
 * can move the list, because the adapter never sets either field itself.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.CityResponse;
import com.milarix.meishuango2oshop.ui.adapter.InnerListener;

import java.util.List;

public class CitySelectDialogAdapter extends RecyclerView.Adapter<CitySelectDialogAdapter.MyViewHolder> {
    private Context context;
    private List<CityResponse.DataBean.ListBean> list;
    private LinearLayoutManager mLayoutManager;
    private InnerListener mInnerListener;

    public CitySelectDialogAdapter(Context context, List<CityResponse.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CitySelectDialogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cp_list_item_default_layout, parent, false);
        return new CitySelectDialogAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getCity());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInnerListener.dismiss(position, null);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_list_item_name);

        }


    }

    /**
     * Used only by scrollToSection; while it is unset, that method can find matches but scrolls
     * nothing.
     */
    public void setLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    /**
     * 滑动选中的分段
     */
    public void scrollToSection(String section) {
        if (list == null || list.isEmpty())
            return;
        if (TextUtils.isEmpty(section))
            return;
        // Only the first character of section is compared, against each item's first letter in
        // upper case, so "B" or "Beijing" matches an item whose letter is "b". The section side is
        // not upper-cased, so a lowercase letter never matches. The loop stops at the first match
        // and puts that row at the top with offset 0.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(section.substring(0, 1), list.get(i).getFirst_letter().toUpperCase())) {
                if (mLayoutManager != null) {

                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }


    }

    public void setInnerListener(InnerListener innerListener) {
        this.mInnerListener = innerListener;
    }


}
