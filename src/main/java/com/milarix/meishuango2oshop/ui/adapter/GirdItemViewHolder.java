/*
 * Inflates one grid cell into the given parent without attaching it, and keeps the cell's name
 * text view for the adapter to fill.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;

public class GirdItemViewHolder extends RecyclerView.ViewHolder {
    public TextView tvName;

    public GirdItemViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.vh_gird_item, parent, false));
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
    }
}
