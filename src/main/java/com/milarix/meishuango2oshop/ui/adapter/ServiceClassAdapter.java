/*
 * Lists service class titles, one text view per row, with the text colour showing whether each
 * entry is checked. Rows are recycled through a ViewHolder kept in the view tag. The list given to
 * the constructor replaces the initial empty list, so its current contents drive getCount and
 * getView.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.ServiceClassResponse;

import java.util.ArrayList;
import java.util.List;

public class ServiceClassAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this empty list with the caller's list, so the initial value only
     * matters if no list is ever given.
     */
    private List<ServiceClassResponse.ServiceBean> listitem = new ArrayList<ServiceClassResponse.ServiceBean>();
    private LayoutInflater mInflater;
    private Context context;

    public ServiceClassAdapter(Context context, List<ServiceClassResponse.ServiceBean> listitem) {
        this.context = context;
        this.listitem = listitem;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return listitem.size();
    }

    @Override
    public Object getItem(int i) {
        return listitem.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_service_class, null);
            holder = new ViewHolder();
            holder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_class.setText(listitem.get(position).getTitle());
        // is_ck chooses the colour, serviceclass when true and gxb_tab otherwise; setting it in
        // both branches keeps a recycled row from showing a stale colour.
        if(listitem.get(position).is_ck()){
            holder.tv_class.setTextColor(context.getResources().getColor(R.color.serviceclass));
        }else{
            holder.tv_class.setTextColor(context.getResources().getColor(R.color.gxb_tab));
        }
        return convertView;

    }

    class ViewHolder {
        TextView tv_class;

    }
}
