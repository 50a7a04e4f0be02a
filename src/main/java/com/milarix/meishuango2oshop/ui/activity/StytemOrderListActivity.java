/*
 * Shows a paged list of messages chosen by the "op" extra, fetching pages through
 * NetFactoryUtils.getMsgList and appending them to a RecyclerView adapter. The adapter's load-more
 * callback drives further fetches. index (the next page) and is_end (no more pages) carry the
 * paging state between getList, onLoadMoreRequested and the two retry views. Tapping a row that
 * has details opens WebActivity, and closing the screen posts a MsgEvent on the default EventBus.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.event.MsgEvent;
import com.milarix.meishuango2oshop.loadmore.CustomLoadMoreView;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;
import com.milarix.meishuango2oshop.response.StytemOrderResponse;
import com.milarix.meishuango2oshop.ui.adapter.StytemOrderListAdapter;
import com.milarix.meishuango2oshop.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StytemOrderListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    RecyclerView rv_stytem_order;
    private StytemOrderListAdapter stytemOrderListAdapter;
    /**
     * 1-based number of the page the next getList call asks for; it advances only after a
     * successful page.
     */
    private int index = 1;
    /**
     * Set once a page comes back with fewer than 10 rows; from then on onLoadMoreRequested ends
     * loading instead of fetching.
     */
    private boolean is_end = false;
    private View notDataView;
    private View errorView;
    /**
     * Backing list shared with the adapter; getList appends to it in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<StytemOrderResponse.ListBean> itemList = new ArrayList<>();
    private String op = "";

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_stytem_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A fresh start reads op from the launching Intent; after recreation it comes from the
        // Bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            op = intent.getStringExtra("op");
        } else {
            op = savedInstanceState.getString("op");
        }

        // Only "1" picks the first title; every other value picks the second.
        if (op.equals("1")) {
            setTitleMiddleText("系统消息");
        } else {
            setTitleMiddleText("订单消息");
        }
        // Asks for page 1 right away; later pages come only through onLoadMoreRequested.
        getList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("op",op);
    }

    @Override
    protected void initViews() {
        rv_stytem_order.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_stytem_order.setLayoutManager(linearLayoutManager);
        stytemOrderListAdapter = new StytemOrderListAdapter(mContext, R.layout.item_stytem_order, itemList);
        stytemOrderListAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        // The loading layout is what the adapter shows while it holds no rows, until getList swaps
        // in notDataView or errorView.
        stytemOrderListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_stytem_order.getParent());
        stytemOrderListAdapter.setOnLoadMoreListener(this, rv_stytem_order);
        stytemOrderListAdapter.setLoadMoreView(new CustomLoadMoreView());
        rv_stytem_order.setAdapter(stytemOrderListAdapter);
        notDataView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, (ViewGroup) rv_stytem_order.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both retry views restart paging from page 1 and put the loading layout back
                // before fetching again.
                is_end = false;
                index = 1;
                stytemOrderListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_stytem_order.getParent());
                getList();
            }
        });

        errorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, (ViewGroup) rv_stytem_order.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_end = false;
                index = 1;
                stytemOrderListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_stytem_order.getParent());
                getList();
            }
        });


        stytemOrderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StytemOrderResponse.ListBean item = (StytemOrderResponse.ListBean) stytemOrderListAdapter.getItem(position);
                // Only rows whose isdetails is "1" react; WebActivity treats type "3" as a message
                // detail and loads it by this id.
                if (item.getIsdetails().equals("1")) {
                    Intent intent = new Intent(StytemOrderListActivity.this, WebActivity.class);
                    intent.putExtra("id", ((StytemOrderResponse.ListBean) stytemOrderListAdapter.getItem(position)).getId());
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            }
        });

    }

    private void getList() {
        new NetFactoryUtils().getMsgList(true, this, op, index, new JsonCallBack() {
            @Override
            public void success(String data) {
                StytemOrderResponse stytemOrderResponse = new Gson().fromJson(data, StytemOrderResponse.class);
                if (stytemOrderResponse.isSucc()) {
                    // A short page marks the end: with 7 rows, is_end becomes true, index still
                    // moves from 1 to 2, and the next scroll to the bottom calls loadMoreEnd
                    // instead of fetching.
                    if (stytemOrderResponse.getList().size() < 10){
                        is_end = true;
                        stytemOrderListAdapter.setEmptyView(notDataView);
                    }
                    itemList.addAll(stytemOrderResponse.getList());
                    index++;
                    stytemOrderListAdapter.notifyDataSetChanged();
                    stytemOrderListAdapter.loadMoreComplete();
                } else {
                    // A refusal from the server leaves index unchanged, so the next request asks
                    // for the same page again.
                    ToastUtils.showToast(getApplicationContext(), stytemOrderResponse.getError());
                    stytemOrderListAdapter.setEmptyView(errorView);
                    stytemOrderListAdapter.loadMoreComplete();
                }
            }

            @Override
            public void error() {
                stytemOrderListAdapter.setEmptyView(errorView);
                // loadMoreFail lets the footer offer another try; index and is_end are untouched.
                stytemOrderListAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list is scrolled to its footer.
        if (is_end) {
            stytemOrderListAdapter.loadMoreEnd();
        } else {
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        // Every close posts a MsgEvent with empty text to the default bus, reaching any subscriber
        // registered for that event type.
        EventBus.getDefault().post(new MsgEvent(""));
        super.onDestroy();
    }
}
