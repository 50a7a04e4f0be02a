/*
 * Shows technical service subclasses as grid cells. A checked cell gets the selected background
 * and blue text, and an unchecked one gets the unselected background and dark gray text. A tap
 * reports the cell's position to the ItemClickListener, which must be set before any tap. The
 * adapter never changes the check flags itself, so a tap changes the look only if the listener
 * updates the list and refreshes the grid.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.bean.ServiceItemBean;

import java.util.List;

/**
 * gridRecycle
 * <p>
 * 技术服务的子项展开布局
 */
public class GridRecycleAdapter extends RecyclerView.Adapter {

    Context context;
    List<ServiceItemBean.ServiceBean.Subclass> list;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public GridRecycleAdapter(Context context, List<ServiceItemBean.ServiceBean.Subclass> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the backing list without notifying, so the caller must call a notify method before the
     * grid redraws.
     */
    public void setList(List<ServiceItemBean.ServiceBean.Subclass> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new GirdItemViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GirdItemViewHolder gridHolder = (GirdItemViewHolder) holder;
        gridHolder.tvName.setBackgroundResource(list.get(position).isCheck() ? R.drawable.select_service_item_bg : R.drawable.unselect_service_item_bg);
        gridHolder.tvName.setTextColor(Color.parseColor(list.get(position).isCheck() ? "#1A66FF" : "#323232"));
        gridHolder.tvName.setText(list.get(position).getTitle());
        gridHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the cell was bound, which becomes stale if
                // items move without a rebind.
                itemClickListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    public interface ItemClickListener {
        void itemClick(int pos);
    }
}
