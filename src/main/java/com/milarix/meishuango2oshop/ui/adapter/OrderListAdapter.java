/*
 * Binds one order from an order-list response into a row of a BaseQuickAdapter list. It fills in
 * the shop, customer, time, goods and money texts, and shows or hides views by order status, phone
 * and coordinates. Each bind registers the row's buttons as child click targets, so the hosting
 * screen receives those taps through the adapter's child-click listener and decides what agree,
 * refuse, navigate, call, open and delete do.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.OrderListResponse;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListResponse.OrderItem, BaseViewHolder> {

    /**
     * The layout resource must contain every view id that convert touches. The data list goes to
     * the base adapter, which serves rows from it.
     */
    public OrderListAdapter(int layoutResId, List<OrderListResponse.OrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListResponse.OrderItem item) {
        helper.setText(R.id.order_shop_name, item.getShop_name())
                .setText(R.id.tv_order_state, item.getOrder_status())
                .setText(R.id.new_order_username, item.getR_name())
                .setText(R.id.new_order_time, item.getGo_time())
                .setText(R.id.new_order_area, item.getUser_address())
                .setText(R.id.tv_goods_name, item.getName())
                .setText(R.id.goods_count_tv, "x" + item.getTotal_count())
                .setText(R.id.goods_details_tv, item.getDisplay())
                .setText(R.id.total_price_text, "¥" + item.getTotal_cny())
                .setText(R.id.go_time_tv, item.getCreate_time());
         helper.setText(R.id.cutcent_text,"-¥" + item.getCutcent() );
        helper.setVisible(R.id.coupon_layout,true);
        helper.setText(R.id.coupon_text,"-¥" + item.getCoupon_fee());
        // The taxi row shows only when the parsed amount is above zero: "0.00" hides it and "3.50"
        // shows it. The value must be a numeric string, since parseDouble throws on anything else.
        helper.setVisible(R.id.taxi_layout,0.00 < Double.parseDouble(item.getTaxi_money()));
        helper.setText(R.id.taxi_text, "¥" + item.getTaxi_money());

        // A status of "-1" shows the delete button, and every other status hides it.
        if (item.getStatus().equals("-1")) {
            helper.getView(R.id.delete_order).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.delete_order).setVisibility(View.GONE);
        }
        // Only status "1" offers the agree and refuse pair, and both buttons are shown or hidden
        // together.
        if (item.getStatus().equals("1")) {
            helper.getView(R.id.but__agree).setVisibility(View.VISIBLE);
            helper.getView(R.id.but_refuse).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.but__agree).setVisibility(View.GONE);
            helper.getView(R.id.but_refuse).setVisibility(View.GONE);
        }

        // A null or empty phone hides both the phone label and the number, so the call target
        // cannot be seen or tapped.
        if (TextUtils.isEmpty(item.getPhone())) {
            helper.getView(R.id.tv_phone).setVisibility(View.GONE);
            helper.getView(R.id.user_phone).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_phone).setVisibility(View.VISIBLE);
            helper.getView(R.id.user_phone).setVisibility(View.VISIBLE);
            helper.setText(R.id.user_phone, item.getPhone());
        }
        // Hide the navigation button when a coordinate is zero
        final ImageView iv_dh = (ImageView) helper.getView(R.id.tv_dh);
        if (TextUtils.isEmpty(item.getLatitude()) || TextUtils.isEmpty(item.getLongitude())) {

        } else {
            // Both coordinates are parsed here, and Double.valueOf throws NumberFormatException
            // when a non-empty value is not a number.
            double latitude = Double.valueOf(item.getLatitude()).doubleValue();
            double longitude = Double.valueOf(item.getLongitude()).doubleValue();
            if (latitude == 0 || longitude == 0) {
                iv_dh.setVisibility(View.GONE);
            } else {
                iv_dh.setVisibility(View.VISIBLE);
            }
        }
        // Registering these ids sends their clicks to the adapter's item child click listener
        // rather than to the row's item click.
        helper.addOnClickListener(R.id.but__agree);
        helper.addOnClickListener(R.id.but_refuse);
        helper.addOnClickListener(R.id.tv_dh);
        helper.addOnClickListener(R.id.tv_phone);
        helper.addOnClickListener(R.id.item_order_layout);
        helper.addOnClickListener(R.id.delete_order);
    }

}
