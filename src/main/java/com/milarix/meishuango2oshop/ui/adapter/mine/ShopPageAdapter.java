/*
 * Adapts a list of HomePageGridBean entries to grid cells built in code, reusing recycled cells
 * and only rebinding their icon and name.
 */
package com.milarix.meishuango2oshop.ui.adapter.mine;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milarix.meishuango2oshop.ui.action.HomePageGridBean;

import java.util.List;

/**
 * Grid cells of the home page: the entry's icon above its name.
 */
public class ShopPageAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomePageGridBean> list;

    public ShopPageAdapter(Context context, List<HomePageGridBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids stay stable only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; its first child must stay the ImageView and its
        // second the TextView, since binding below finds them by index.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // 12dp of padding above and below each cell, e.g. 24px at density 2; the name gets
            // half of it above, so icon and text sit apart.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, pad, 0, pad);
            cell.addView(new ImageView(context));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            name.setTextColor(0xFF333333);
            name.setPadding(0, pad / 2, 0, 0);
            cell.addView(name);
        }
        ((ImageView) cell.getChildAt(0)).setImageResource(list.get(position).getMipmap());
        ((TextView) cell.getChildAt(1)).setText(list.get(position).getName());
        return cell;
    }
}
