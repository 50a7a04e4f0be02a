/*
 * Shows a shop's orders as a paged list, filtered by five status tabs whose labels carry
 * per-status counts, and handles the actions on each order row. Control starts in onResume:
 * getOrderCount rebuilds the tabs, and adding the first tab to the empty TabLayout selects it,
 * which sets type and calls getOrderList for page 1. Paging state is shared by every reload path:
 * index, is_end and itemList are reset before each fresh load, and listRequestSeq makes sure only
 * the newest list request's reply is applied. Row buttons open detail screens, dial the customer,
 * accept, cancel or delete an order, or hand a destination to an external map app, with endLatlng
 * carrying the destination from the row tap to the sheet choice.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.OrderEvent;
import com.milarix.meishuango2oshop.loadmore.CustomLoadMoreView;
import com.milarix.meishuango2oshop.response.DelOrderActionResponse;
import com.milarix.meishuango2oshop.response.OrderCountResponse;
import com.milarix.meishuango2oshop.response.OrderListResponse;
import com.milarix.meishuango2oshop.ui.adapter.OrderListAdapter;
import com.milarix.meishuango2oshop.utils.LocationManager;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.StringUtils;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.TokenUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener{

    /**
     * Holds the count of the selected tab, parsed from list in setTabItmeTextColor.
     */
    private int count;
    /**
     * Disabled while a load-more request is in flight. It is enabled again when that reply
     * arrives, so a pull-to-refresh cannot start at the same moment.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number sent as page_no. Every reload resets it to 1, and each reply with isSucc set
     * moves it on by one.
     */
    private int index = 1;//自己的订单请求页面参数：从第一页开始
    RecyclerView rv_order;
    private String TAG = getClass().getSimpleName();
    /**
     * Becomes the adapter's empty view when a page comes back with no items. The adapter shows it
     * only while itemList is empty.
     */
    private View notDataView;
    private View errorView;
    private OrderListAdapter orderListAdapter;
    /**
     * Set when a page returns zero items. onLoadMoreRequested then ends loading instead of
     * requesting the next page. Every reload path sets it back to false.
     */
    private boolean is_end = false;
    /**
     * Number of the latest list request. Only that request's reply changes the list.
     */
    private int listRequestSeq = 0;
    /**
     * The same list object is passed to OrderListAdapter, so any change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<OrderListResponse.OrderItem> itemList = new ArrayList<>();
    TabLayout tab_top;
    /**
     * Status filter sent to both the list and the count request. Selecting a tab replaces it with
     * one of five values, chosen by tab position.
     */
    private String type = "all";
    TextView tv_finish_order;
    /**
     * Destination of the tapped row, read by the three navigation methods. It is assigned in the
     * same click as the action sheet, before the user can pick an entry, so it is set by the time
     * those methods run.
     */
    private LatLng endLatlng = null;
    private LatLng startLatlng = null;
    private String city = "";
    private String startaddress = "";
    private String endaddress = "";
    private LocationClient mLocationClient;
    /**
     * Sent as page_num for the list request, so a full page holds ten orders.
     */
    private int pageSize = 10;
    private AlertView mAlertView;
    /**
     * Tab labels, index-aligned with list and with the position switch in onTabSelected. Entry 0
     * goes with order_all, entry 4 with order_complaint.
     */
    String[] orderStatuses = new  String[]{
            "全部","新订单" ,"已付款" ,"已完成","售后订单"
    };

    /**
     * Count strings from the last count reply, added in the same order as orderStatuses.
     * setTabItmeTextColor reads from it by tab index.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews so the destroyed activity stops receiving
        // OrderEvent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setStatusBarShow(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#45B5FD"));
        tv_finish_order.setVisibility(View.GONE);
        //注册Eventbus
        EventBus.getDefault().register(this);
        //recyclerview 初始化适配器
        rv_order.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_order.setLayoutManager(layoutManager);
        orderListAdapter = new OrderListAdapter(R.layout.item_order, itemList);
        // This loading placeholder stays until the first reply replaces it with notDataView or
        // errorView.
        orderListAdapter.setEmptyView(R.layout.empty_loading_order_view,(ViewGroup) rv_order.getParent()); //发起网络请求前显示
        orderListAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        orderListAdapter.setLoadMoreView(new CustomLoadMoreView());
        // When the list is scrolled to its end, the adapter calls onLoadMoreRequested, which asks
        // for page index.
        orderListAdapter.setOnLoadMoreListener(this, rv_order);
        rv_order.setAdapter(orderListAdapter);
        //订单为空的时候的view
        notDataView = LayoutInflater.from(mContext).inflate(R.layout.empty_order_view, (ViewGroup) rv_order.getParent(), false);
        // A tap on the empty view resets paging to page 1 and reloads. itemList needs no clearing,
        // because this view is only visible while the list is empty.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_end = false;
                index = 1;
                orderListAdapter.setEmptyView(R.layout.empty_loading_order_view,(ViewGroup) rv_order.getParent()); //发起网络请求前显示
                getOrderList();
            }
        });
        //网络加载失败
        errorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, (ViewGroup) rv_order.getParent(), false);
        // Retry after a network failure follows the same reset-and-reload steps as the empty view.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_end = false;
                index = 1;
                orderListAdapter.setEmptyView(R.layout.empty_loading_order_view,(ViewGroup) rv_order.getParent()); //发起网络请求前显示
                getOrderList();
            }
        });
        //订单点击
        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the id of the tapped child view. position indexes itemList through
                // adapter.getItem.
                switch (view.getId()) {
                    case R.id.item_order_layout:
                    // Both the row body and this button open the detail screen with the order's
                    // status and id.
                    case R.id.but_order_d:
                        Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                        intent.putExtra("state", orderListAdapter.getItem(position).getStatus());
                        intent.putExtra("orderId", orderListAdapter.getItem(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.tv_phone:
                        final String phone_number = orderListAdapter.getItem(position).getPhone();
                        //拨打电话
                        new AlertView("提醒", phone_number, "取消", new String[]{"拨打"}, null,
                                mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int i) {
                                // Index 0 is the only extra button, the dial option. The call
                                // starts only when CALL_PHONE is already granted; otherwise the
                                // tap does nothing.
                                if (i == 0) {
                                    Intent intent1 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone_number));
                                    int callPermission = ActivityCompat.checkSelfPermission(OrderListActivity.this, Manifest.permission.CALL_PHONE);
                                    if (callPermission == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent1);
                                    }
                                }
                            }
                        }).show();

                        break;
                    // Asks the user to confirm cancelling the order, then opens
                    // RefuseOrderActivity with the id. The id is read before the dialog, so a
                    // later list reload cannot shift which order is meant.
                    case R.id.but__agree:
                        final String refuseOrderId = orderListAdapter.getItem(position).getId();
                        mAlertView = new AlertView("提示", " 是否确认取消订单？", "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int i) {
                                if (i == 0) {
                                    //确定
                                    Intent refuseIntent = new Intent(OrderListActivity.this, RefuseOrderActivity.class);
                                    refuseIntent.putExtra("orderId", refuseOrderId);
                                    startActivity(refuseIntent);
                                }
                            }
                        });
                        mAlertView.show();
                        break;
                    // Asks the user to confirm accepting the order, then calls agree with the id
                    // captured before the dialog opened.
                    case R.id.but_refuse:
                        final String acceptOrderId = orderListAdapter.getItem(position).getId();
                        mAlertView = new AlertView("温馨提示", "是否确认接单?", "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int i) {
                                if (i == 0) {
                                    //确定
                                    agree(acceptOrderId,position);
                                }
                            }
                        });
                        mAlertView.show();
                        break;
                    case R.id.tv_dh:
                        String latitude = orderListAdapter.getItem(position).getLatitude();
                        String longitude = orderListAdapter.getItem(position).getLongitude();
                        //跳转第三方地图
                        if (StringUtils.isEmpty(latitude)||StringUtils.isEmpty(longitude)){
                            showCentreToast("地址信息有误");
                            return;
                        }
                        // The sheet's callbacks go to onOtherButtonClick. Button positions 0, 1
                        // and 2 follow the order of the titles given here.
                        ActionSheet.createBuilder(OrderListActivity.this, getSupportFragmentManager())
                                .setCancelButtonTitle("取消")
                                .setOtherButtonTitles("腾讯地图", "高德地图", "百度地图")
                                .setCancelableOnTouchOutside(false)
                                .setListener(OrderListActivity.this).show();
                        if(TextUtils.isEmpty(latitude)||TextUtils.isEmpty(longitude)){
                            endLatlng = new LatLng(0.0, 0.0);
                        }else{
                            // Parses the coordinate strings: for example "30.5" and "114.3" give
                            // LatLng(30.5, 114.3). A non-numeric string throws
                            // NumberFormatException.
                            endLatlng = new LatLng(Double.valueOf(orderListAdapter.getItem(position).getLatitude()), Double.valueOf(orderListAdapter.getItem(position).getLongitude()));
                        }
                        break;
                    case R.id.delete_order:
                        // Deleting only reloads the counts. The tab rebuild that follows reloads
                        // the list through the first tab's selection.
                        deleteOrder(orderListAdapter.getItem(position).getId());
                        break;
                    default:
                        break;
                }
            }
        });
        //tab点击
        tab_top.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions 0 to 4 map to the five server types. Any other position leaves type
                // unchanged.
                switch (tab.getPosition()) {
                    case 0:
                        type = "order_all";
                        break;
                    case 1:
                        type = "order_new";
                        break;
                    case 2:
                        type = "order_pay";
                        break;
                    case 3:
                        type = "order_success";
                        break;
                    case 4:
                        type = "order_complaint";
                        break;

                }
                setTabItmeTextColor(tab.getPosition());
                //加载订单
                is_end = false;
                index = 1;
                // The old tab's rows are cleared and the adapter notified before loading, so pages
                // of two filters are never mixed.
                itemList.clear();
                orderListAdapter.notifyDataSetChanged();
                orderListAdapter.setEmptyView(R.layout.empty_loading_order_view,(ViewGroup) rv_order.getParent()); //发起网络请求前显示
                getOrderList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



    }

    private void deleteOrder(String id) {
        // Posts uid, order id and token. The loading hub opens in onStart and closes in onFinish,
        // whether the request succeeded or failed.
        OkGo.<DelOrderActionResponse>post(ConfigServerInterface.getIntances().DELETE_ORDER)
                .tag(this)//
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("id", id)
                .params("token", new TokenUtils().getToken())
                .execute(new Callback<DelOrderActionResponse>() {
                    @Override
                    public void onStart(Request<DelOrderActionResponse, ? extends Request> request) {
                        showLodingHub("正在处理");
                    }

                    @Override
                    public void onSuccess(Response<DelOrderActionResponse> response) {
                        if (response.body().isSucc()){
                            ToastUtils.showToast(OrderListActivity.this, response.body().getSuccess());
                            // On success, getOrderCount rebuilds the tabs and their counts, which
                            // also reloads the list from the first tab.
                            getOrderCount();   //刷新
                        }else {
                            ToastUtils.showToast(OrderListActivity.this, response.body().getError());
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DelOrderActionResponse> response) {

                    }

                    @Override
                    public void onError(Response<DelOrderActionResponse> response) {
                        ToastUtils.showToast(OrderListActivity.this, "删除失败，请检查网络");
                    }

                    @Override
                    public void onFinish() {
                        cancelHub();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public DelOrderActionResponse convertResponse(okhttp3.Response response) throws Throwable {
                        // Reads the body once as a string and maps it to DelOrderActionResponse
                        // with Gson.
                        return new Gson().fromJson(response.body().string(), DelOrderActionResponse.class);
                    }
                });
    }


    /*
  返回
  */
    public void goBack(View view) {
        // Takes a View so it fits a click-handler signature; it just closes the screen.
        finish();
    }

    //点击tab后，字体内容颜色改变
    public void setTabItmeTextColor(int position) {

        // Every tab must carry the custom view built in getOrderCount; a tab without it would make
        // getCustomView return null here.
        for (int i = 0; i < tab_top.getTabCount(); i++) {
            View view = tab_top.getTabAt(i).getCustomView();
            view.setPadding(0, 0, 0, 0);
            TextView tv = (TextView) view.findViewById(R.id.order_item_menu);

            TextView tv_num = (TextView) view.findViewById(R.id.order_item_menu_num);
            if (i == position) {
                tv.setTextColor(Color.parseColor("#1A66FF"));
                tv_num.setTextColor(Color.parseColor("#1A66FF"));
                // list must hold a numeric string for each tab index: with list
                // ["12","3","0","9","1"] and position 1, count becomes 3. A non-numeric value
                // throws NumberFormatException.
                count = Integer.parseInt(list.get(i));
            } else {
                tv.setTextColor(Color.parseColor("#333333"));
                tv_num.setTextColor(Color.parseColor("#333333"));

            }

        }
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(OrderEvent event) {
        // Any OrderEvent, delivered on the main thread, reloads the current type from page 1 with
        // the list cleared first.
        if (event != null) {
            is_end = false;
            index = 1;
            itemList.clear();
            orderListAdapter.notifyDataSetChanged();
            orderListAdapter.setEmptyView(R.layout.empty_loading_order_view,(ViewGroup) rv_order.getParent()); //发起网络请求前显示
            getOrderList();

        }
    }

    private void getOrderList() {
        // Each call takes a new number and its callbacks keep that number. If a tab switch starts
        // request 4 while request 3 is still pending, the reply to 3 fails the check below and is
        // dropped.
        final int seq = ++listRequestSeq;
        OkGo.<OrderListResponse>post(ConfigServerInterface.getIntances().NEWMYORDERLIST)
                .tag(this)//
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("type", type)
                .params("page_no", index)
                .params("page_num", String.valueOf(pageSize))
                .execute(new Callback<OrderListResponse>() {
                    @Override
                    public void onStart(Request<OrderListResponse, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<OrderListResponse> response) {
                        // A stale reply changes nothing, not even the refresh or load-more state;
                        // the newest request's reply handles those.
                        if (seq != listRequestSeq) {
                            return;
                        }
                        if (response.body().isSucc()) {
                            // An empty page marks the end of the data. index still advances below,
                            // which is harmless because is_end stops further requests.
                            if (response.body().getData().size() == 0) {
                                is_end = true;
                                orderListAdapter.setEmptyView(notDataView);
                            }
                            itemList.addAll(response.body().getData());
                            // Moves to the next page only after a successful reply, so a failed
                            // page is asked for again on retry.
                            index++;
                            orderListAdapter.notifyDataSetChanged();
                            orderListAdapter.loadMoreComplete();
                            mSwipeRefreshLayout.setEnabled(true);//刷新可用
                            orderListAdapter.setEnableLoadMore(true);//开启加载更多
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Turns load-more off when the loaded rows do not fill the screen, so
                            // a short first page does not trigger an immediate second request.
                            orderListAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body().getError());
                            // Failure reported by the server: the footer switches to its retry
                            // state and index stays put, so retrying requests the same page.
                            orderListAdapter.loadMoreFail();
                            mSwipeRefreshLayout.setEnabled(true);//刷新可用
                            orderListAdapter.setEnableLoadMore(true);//开启加载更多
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<OrderListResponse> response) {

                    }

                    @Override
                    public void onError(Response<OrderListResponse> response) {
                        if (seq != listRequestSeq) {
                            return;
                        }
                        orderListAdapter.loadMoreFail();
                        // Network failure: errorView becomes the empty view, visible when nothing
                        // is loaded yet, and tapping it restarts from page 1.
                        orderListAdapter.setEmptyView(errorView);
                        mSwipeRefreshLayout.setEnabled(true);//刷新可用
                        orderListAdapter.setEnableLoadMore(true);//开启加载更多
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public OrderListResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), OrderListResponse.class);
                    }
                });
    }

    /*
    * 获取订单数量
    * */
    public void getOrderCount() {

        // Sends the same uid and type as the list request. The reply carries one count per status,
        // which is what this screen reads.
        OkGo.<OrderCountResponse>post(ConfigServerInterface.getIntances().get_shop_order_count)
                .tag(this)//
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("type", type)
                .params("page_no", index)
                .params("page_num", "20")
                .execute(new Callback<OrderCountResponse>() {
                    @Override
                    public void onStart(Request<OrderCountResponse, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<OrderCountResponse> response) {
                        //请求返回的数据样式 订单数量
                        if (response.body() == null || response.body().getData() == null) {
                            return;
                        }
                        // Tabs and counts are rebuilt from scratch on every reply, so list always
                        // ends up with exactly five entries, in the order of orderStatuses.
                        tab_top.removeAllTabs();
                        list.clear();
                        list.add(response.body().getData().getOrder_all());
                        list.add(response.body().getData().getOrder_new());
                        list.add(response.body().getData().getOrder_pay());
                        list.add(response.body().getData().getOrder_success());
                        list.add(response.body().getData().getOrder_complaint());
                        for (int i = 0; i < orderStatuses.length; i++) {
                            View tab_item = OrderListActivity.this.getLayoutInflater().inflate(R.layout.order_item_tab_view, null);
                            TextView tv_menu = (TextView) tab_item.findViewById(R.id.order_item_menu);
                            TextView tv_num = (TextView) tab_item.findViewById(R.id.order_item_menu_num);
                            tv_menu.setText(orderStatuses[i]);
                            tv_num.setText(String.valueOf(list.get(i)));
                            // The first tab added to the emptied TabLayout becomes selected, which
                            // fires onTabSelected with position 0. That sets type to order_all and
                            // reloads the list, so every count refresh returns the screen to the
                            // first tab.
                            tab_top.addTab(tab_top.newTab().setCustomView(tab_item));
                        }
                        //选中当前tab的内容颜色
                        setTabItmeTextColor(0);
                    }

                    @Override
                    public void onCacheSuccess(Response<OrderCountResponse> response) {

                    }

                    @Override
                    public void onError(Response<OrderCountResponse> response) {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public OrderCountResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), OrderCountResponse.class);
                    }
                });
    }

    /*
  抢单/同意操作
  */
    private void agree(String order_Id, final int  position) {

        // Posts op "1" with uid and order id to accept the order. The hub is shown in onStart and
        // hidden in onFinish.
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().OPERATIONoRDER)
                .tag(this)//
                .params("op", "1")
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("id", order_Id)
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                        showLodingHub("正在处理");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        if(response.body() == null ){
                            return;
                        }
                        if (response.body().isSucc()){
                            // After a successful accept, the list is reset and reloaded from page
                            // 1, then the detail screen opens for the accepted order.
                            is_end = false;
                            index = 1;
                            itemList.clear();
                            orderListAdapter.notifyDataSetChanged();
                            orderListAdapter.setEmptyView(R.layout.empty_loading_order_view,(ViewGroup) rv_order.getParent()); //发起网络请求前显示
                            getOrderList();
                            ToastUtils.showToast(getApplicationContext(), "接单成功!");
                            Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                            intent.putExtra("orderId",order_Id);
                            startActivity(intent);

                        }else {
                            ToastUtils.showToast(getApplicationContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<BaseResponse> response) {

                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        ToastUtils.showToast(getApplicationContext(), "接单失败，请检查网络");
                    }

                    @Override
                    public void onFinish() {
                        cancelHub();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is blocked while this request is in flight. The reply handlers enable it
        // again, or the branch below does when no request is made.
        mSwipeRefreshLayout.setEnabled(false);
        if (is_end) {
            orderListAdapter.loadMoreEnd();
            mSwipeRefreshLayout.setEnabled(true);//刷新可用
        } else {
            getOrderList();
        }

    }

    @Override
    public void onRefresh() {
        // Load-more is turned off so a footer request cannot run alongside the reload. The next
        // successful or failed reply turns it back on.
        orderListAdapter.setEnableLoadMore(false);
        orderListAdapter.setEmptyView(R.layout.empty_loading_order_view,(ViewGroup) rv_order.getParent());
        is_end = false;
        itemList.clear();
        orderListAdapter.notifyDataSetChanged();
        index = 1;
        // Two list requests can start here: this one, and the one caused when getOrderCount
        // rebuilds the tabs. Only the reply of whichever request started last is applied.
        getOrderList();
        getOrderCount();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                //腾讯
                openTencent();
                break;
            case 1:
                //高德
                startNaviGao();
                break;

            case 2:
                //百度地图
                startNavi();
                break;
        }
    }

    /**
     * 腾讯地图
     */
    private void openTencent() {
        // Builds a drive route URI to endLatlng with endaddress as the destination name. If the
        // package is not installed, only a toast is shown.
        if (isAvilible("com.tencent.map")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=" + 0 + "," + 0 + "&to=" + endaddress + "&tocoord=" + endLatlng.latitude + "," + endLatlng.longitude + "&policy=1&referer=myapp"));
            startActivity(intent);
        } else {
            ToastUtils.showToast(getApplicationContext(), "您尚未安装腾讯地图或地图版本过低！");
        }
    }

    /**
     * 百度移动端的导航
     */
    public void startNavi() {
        // Builds a driving direction URI whose destination is endaddress plus the coordinates of
        // endLatlng.
        if (isAvilible("com.baidu.BaiduMap")) {//传入指定应用包名
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + endaddress + "|latlng:" + endLatlng.latitude + "," + endLatlng.longitude + "&mode=driving&sy=0&index=0&target=1"));
            startActivity(intent);
        } else {
            //未安装
            ToastUtils.showToast(getApplicationContext(), "您尚未安装百度地图或地图版本过低！");
        }
    }

    /**
     * 高德地图
     */
    public void startNaviGao() {
        // setPackage sends the intent straight to that app. For example, endLatlng (30.5, 114.3)
        // gives dlat=30.5&dlon=114.3.
        if (isAvilible("com.autonavi.minimap")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory("android.intent.category.DEFAULT");
            // The text of R.string.app_name is passed as sourceApplication.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + getString(R.string.app_name) + "&sname=我的位置&dlat=" + endLatlng.latitude + "&dlon=" + endLatlng.longitude + "&dname=" + endaddress + "&dev=0&m=0&t=0"));
            startActivity(intent);

        } else {
            ToastUtils.showToast(getApplicationContext(), "您尚未安装高德地图或地图版本过低！");
        }
    }

    /**
     * 监测手机上是否安装了指定的软件
     *
     * @param packageName App的包名
     * @return true，安装了；false，没有安装
     */
    public boolean isAvilible(String packageName) {

        //获取packagemanager
        final PackageManager packageManager = getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Copies every installed package name into a list and then searches it. A null package
            // list gives an empty list, and so false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    private void initLatlong() {
        // Asks the LocationManager singleton for a fix and keeps the address, coordinates and city
        // from each non-null reply.
        LocationManager.getmInstance().initLocation(this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    startaddress = bdLocation.getAddrStr();
                    startLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    city = bdLocation.getCity();
                }
            }
        });
    }

    private void initLocationClient() {
        // Builds a client on the application context, applies the options below, registers
        // MyLocationListener and starts it. From then on, fixes arrive at the scan interval.
        mLocationClient = new LocationClient(getApplicationContext());
        //配置定位SDK参数
        mLocationClient.setLocOption(initLocationClientOption());
        //注册定位监听接口
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();
    }

    private LocationClientOption initLocationClientOption() {

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);   //定位模式
        option.setOpenGps(true);    //可选，默认false,设置是否使用gps
        // bd09ll asks the SDK for coordinates in the same system that DistanceUtil measures in.
        option.setCoorType("bd09ll");

        // Scan span in milliseconds: 1000 asks for a new fix every second.
        int span = 1000;
        option.setScanSpan(span);   //设置定位请求间隔
        option.setIsNeedAddress(true);   //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationPoiList(true);  //可选，设置是否需要POI列表，默认不需要

        return option;
    }

    /**
     * Stores each non-null fix in startLatlng and measures the distance in metres from that point
     * to endLatlng.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            startLatlng = new LatLng(location.getLatitude(), location.getLongitude());
            double distance = DistanceUtil.getDistance(startLatlng, endLatlng);//返回百度坐标系坐标的球面距：即两点间的距离
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched on every resume. Through the tab rebuild, this also reloads the list
        // for the first tab.
        getOrderCount();
    }




}
