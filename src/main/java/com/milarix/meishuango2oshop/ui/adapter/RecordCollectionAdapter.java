/*
 * Feeds an ExpandableListView with payment-collection records. Each group is one ShopProceedList
 * entry showing its date, order count and total. Its children are the ShopProceedBean entries of
 * the inner list at the same index in childArray. Group and child views are recycled through
 * holder objects kept in the view tag, and callers can read both lists back through the getters.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.ShopProceed;
import com.milarix.meishuango2oshop.utils.DensityUtil;

import java.util.List;

public class RecordCollectionAdapter extends BaseExpandableListAdapter {
    /**
     * The group at index i pairs with childArray.get(i), so the two lists must be the same length
     * or child lookups go out of range.
     */
    private List<ShopProceed.ShopProceedList> groupArray;
    private List<List<ShopProceed.ShopProceedList.ShopProceedBean>> childArray;
    private LayoutInflater inflater;
    private Context context;

    public List<List<ShopProceed.ShopProceedList.ShopProceedBean>> getChildArray() {
        return childArray;
    }

    public List<ShopProceed.ShopProceedList> getGroupArray() {
        return groupArray;
    }

    public RecordCollectionAdapter(Context context, List<ShopProceed.ShopProceedList> groupArray, List<List<ShopProceed.ShopProceedList.ShopProceedBean>> childArray) {
        // The context must be an Activity, because its layout inflater is taken through a cast.
        inflater = ((Activity)context).getLayoutInflater();
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if groupPosition has no matching child list.
        return childArray.get(groupPosition).size();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is why hasStableIds reports false: an id changes whenever
        // the lists shift.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ParenHolder parentHolder;
        // A new view is inflated only when none is offered for reuse; otherwise the holder in the
        // tag supplies the text views without further findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recore_collection_parent_layout, null);

            parentHolder = new ParenHolder();
            parentHolder.dateAndDealNum = (TextView) convertView.findViewById(R.id.data_deal_num);
            parentHolder.totalPrice = (TextView)convertView.findViewById(R.id.total_price);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParenHolder) convertView.getTag();
        }

        // Builds the heading from the group's date, three spaces, then the order count, so a count
        // of 5 ends the line with 交易5笔.
        parentHolder.dateAndDealNum.setText(groupArray.get(groupPosition).getDate() +"   交易"+groupArray.get(groupPosition).getOrder_count()+"笔");
        // The total is appended as given, with no number formatting.
        parentHolder.totalPrice.setText("收款共计： ￥"+groupArray.get(groupPosition).getTotal_price());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder childHolder;
        // Same recycling scheme as the group view: inflate and cache on a first use, otherwise
        // reuse the tagged holder.
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_recore_collection_child_layout, null);
            childHolder.pruDate = (TextView) convertView.findViewById(R.id.pru_date);
            childHolder.pruPrice = (TextView) convertView.findViewById(R.id.pru_price);
            childHolder.pruName = (TextView) convertView.findViewById(R.id.pru_name);
            childHolder.insurance_count = (TextView) convertView.findViewById(R.id.insurance_count);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        childHolder.pruDate.setText(childArray.get(groupPosition).get(childPosition).getPay_date());
        childHolder.pruName.setText(childArray.get(groupPosition).get(childPosition).getDisplay());
        childHolder.pruPrice.setText("+" + childArray.get(groupPosition).get(childPosition).getTotal_cny());
        // The deduction amount is parsed with Double.valueOf, formatted by DensityUtil.PriceFormat
        // and shown with a leading minus; a non-numeric value throws NumberFormatException.
        childHolder.insurance_count.setText("-"+DensityUtil.PriceFormat(Double.valueOf(childArray.get(groupPosition).get(childPosition).getDjb_money())));

        // The last child of a group gets the rounded bottom background
        if (childArray.get(groupPosition).size() - 1 == childPosition) {
            convertView.setBackgroundResource(R.drawable.order_info_bottom);
        } else {
            // Resetting to white matters because a recycled view may still carry the bottom
            // background from an earlier last child.
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list's child click handling reaches them.
        return true;
    }

    /**
     * Caches the two group text views in the tag of a reusable group view.
     */
    class ParenHolder {
        TextView dateAndDealNum;
        TextView totalPrice;


    }

    /**
     * Caches the child row's four text views so that rebinding a recycled child skips the lookups.
     */
    class ChildHolder {
        TextView pruDate;
        TextView pruPrice;
        TextView pruName;
        TextView insurance_count;
    }
}
