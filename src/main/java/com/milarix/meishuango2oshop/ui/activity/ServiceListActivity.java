/*
 * Shows a merchant's services as a paged, pull-to-refresh list split into two tabs by shelf state,
 * and lets the user delete, edit, toggle the shelf state of, or publish a service. A Boolean
 * intent extra switches the same screen into a search mode that hides the management controls and
 * loads only when the search button is pressed. Every load goes through getList, which posts the
 * page in index, the tab in selectTab and the search text, then appends to or replaces itemList,
 * the list the adapter displays. Deletes, shelf toggles, tab changes, publish events and retry
 * taps all reset index to 1 before calling getList.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.ReleaseServiceEvent;
import com.milarix.meishuango2oshop.loadmore.CustomLoadMoreView;
import com.milarix.meishuango2oshop.response.ServiceResponse;
import com.milarix.meishuango2oshop.ui.adapter.ServiceListAdapter;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own load-more, click and refresh listener, so paging, header buttons and
 * pull-to-refresh all end up in methods of this class.
 */
public class ServiceListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, OnRefreshListener {

    @BindView(R.id.service_back)
    ImageView serviceBack;
    @BindView(R.id.service_fsearch)
    LinearLayout serviceFsearch;
    @BindView(R.id.service_manager)
    TextView service_manager;

    @BindView(R.id.service_search_layout)
    LinearLayout serviceSearchLayout;
    @BindView(R.id.rv_service)
    RecyclerView rv_service;

    @BindView(R.id.service_tab)
    TabLayout service_tab;

    @BindView(R.id.send_service)
    Button sendService;
    @BindView(R.id.send_service_layout)
    LinearLayout send_service_layout;
    @BindView(R.id.et_ss)
    EditText et_ss;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built over itemList, so every change to itemList must be followed by notifyDataSetChanged
     * for the list on screen to match.
     */
    private ServiceListAdapter serviceListAdapter;
    /**
     * One-based number of the next page getList requests; each successful load increments it and
     * every reload path resets it to 1.
     */
    private int index = 1;

    /**
     * True once a page came back with fewer than 20 items, which stops further load-more requests;
     * it starts true, so nothing pages before the first response.
     */
    private boolean is_end = true;
    private List<ServiceResponse.GoodsBean> itemList = new ArrayList<>();

    /*商品搜索标记位*/
    private Boolean flag;
    /**
     * Shown as the empty view after a successful load; tapping it reloads page 1.
     */
    private View notDataView;
    /**
     * Shown as the empty view after a failed request; tapping it reloads page 1.
     */
    private View errorView;
    /**
     * Position of the selected tab, 0 or 1, sent as the shelf parameter, so tab 0 (已上架) asks for
     * shelf "0".
     */
    private int selectTab = 0;

    /**
     * Holds the bare labels; getList appends counts to these, not to the current tab text, so
     * repeated loads give 已上架(5) rather than nested counts.
     */
    private List<String> tabList = new ArrayList<>();

    private AlertView mAlertView;
    /**
     * Set by pull-to-refresh so the next successful getList clears old items first; onFinish
     * resets it whether the request succeeded or failed.
     */
    private boolean isFresh = false;
    @Override
    protected void initViews() {
        // Defaults to false when the extra is missing, so a normal launch opens in management
        // mode.
        flag = getIntent().getBooleanExtra("flag", false);
        if (flag) {
            service_manager.setVisibility(View.GONE);
            send_service_layout.setVisibility(View.GONE);
            serviceSearchLayout.setVisibility(View.VISIBLE);
        } else {
            service_manager.setVisibility(View.VISIBLE);
            send_service_layout.setVisibility(View.VISIBLE);
            serviceSearchLayout.setVisibility(View.GONE);
        }
        //EventBus
        EventBus.getDefault().register(this);



        serviceBack.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        sendService.setOnClickListener(this);
        serviceFsearch.setOnClickListener(this);


        // Tabs, adapter and empty views must all exist before the first getList, because its
        // callbacks set tab text, swap empty views and update the adapter.
        initTabLayout();
        initRecyclerView();
        initCommonView();
        // Search mode waits for the search button, so nothing loads on entry.
        if (!flag) {
            getList();
        }
    }

    private void initCommonView() {
        // Inflated against the list's parent for layout parameters but not attached; the adapter
        // attaches it when it is set as the empty view.
        notDataView = LayoutInflater.from(mContext).inflate(R.layout.no_service, (ViewGroup) rv_service.getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: re-enables paging, shows the loading placeholder and requests page 1 of
                // the current tab.
                is_end = false;
                index = 1;
                serviceListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_service.getParent());
                Log.e("===", "2");
                getList();
            }
        });

        // Same retry behaviour as notDataView, used after a network or parse failure.
        errorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, (ViewGroup) rv_service.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_end = false;
                index = 1;
                serviceListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_service.getParent());
                Log.e("===", "3");
                getList();
            }
        });
    }

    private void initRecyclerView() {
        rv_service.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service.setLayoutManager(manager);

        serviceListAdapter = new ServiceListAdapter(mContext, R.layout.item_service, itemList);
        serviceListAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        if (!flag) {
            // The loading placeholder is shown only where a request starts immediately; in search
            // mode the list stays blank until the first search.
            serviceListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_service.getParent());
        }
        // Scrolling near the end of the list calls onLoadMoreRequested.
        serviceListAdapter.setOnLoadMoreListener(this, rv_service);
        serviceListAdapter.setLoadMoreView(new CustomLoadMoreView());
        rv_service.setAdapter(serviceListAdapter);
        serviceListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.but_del://删除
                        // pos 0 is the first entry of the others array, 确定, and only that entry
                        // triggers the delete.
                        mAlertView = new AlertView("提示", "确定删除此服务？", "取消", new String[]{"确定"},
                                null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int pos) {
                                //删除条目
                                if (pos == 0) {
                                    // position is captured from the click, so the item is looked
                                    // up again only when the dialog is confirmed.
                                    delGoods(serviceListAdapter.getItem(position).getId(), position);
                                }
                            }
                        });
                        mAlertView.show();
                        break;
                    case R.id.but_edit://编辑
                        // Opens the release screen in edit mode with the service id and its
                        // examine status.
                        Intent intent = new Intent(ServiceListActivity.this, ReleaseServiceActivity.class);
                        intent.putExtra("type", "edit");
                        intent.putExtra("goodsId", serviceListAdapter.getItem(position).getId());
                        intent.putExtra("examine", serviceListAdapter.getItem(position).getExamine());
                        startActivity(intent);
                        break;
                    case R.id.but_up_down:
                        // The prompt is built from the shelf value: "0" becomes 下架 and "1" becomes
                        // 上架, so an item with shelf "0" reads 确定下架此服务？.
                        mAlertView = new AlertView("提示", "确定" +
                                (serviceListAdapter.getItem(position).getShelf().replace("0", "下架")).replace("1", "上架") +
                                "此服务？", "取消", new String[]{"确定"},
                                null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int pos) {
                                //上下架
                                if (pos == 0) {
                                    // Sends the opposite value: shelf "0" becomes "1", and
                                    // anything else becomes "0".
                                    if (serviceListAdapter.getItem(position).getShelf().equals("0")) {
                                        UP_DOWN(serviceListAdapter.getItem(position).getId(), "1", position);
                                    } else {
                                        UP_DOWN(serviceListAdapter.getItem(position).getId(), "0", position);
                                    }
                                }
                            }
                        });
                        mAlertView.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void initTabLayout() {
        tabList.add("已上架");
        tabList.add("未上架");
        for (int i = 0; i < tabList.size(); i++) {
            service_tab.addTab(service_tab.newTab().setText(tabList.get(i)));
        }
        // The first child of a TabLayout is the strip that holds the tab views; dividers are drawn
        // between tabs with 25 pixels of padding at each end.
        LinearLayout typeInfoLayout = (LinearLayout) service_tab.getChildAt(0);
        typeInfoLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        typeInfoLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        typeInfoLayout.setDividerPadding(25);

        // Attached after the tabs are added: addTab selects the first tab while none is selected,
        // and that automatic selection therefore does not trigger an extra load.
        service_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab switch empties the list, shows the loading placeholder and fetches page 1
                // with the new shelf value; is_end stays true until that response shows more
                // pages.
                selectTab = tab.getPosition();
                is_end = true;
                index = 1;
                itemList.clear();
                serviceListAdapter.notifyDataSetChanged();
                serviceListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_service.getParent());
                Log.e("===", "1");
                getList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_back:
                onBackPressed();
                break;
            case R.id.service_fsearch://搜索
                // In search mode this reruns the query from page 1 with the text in et_ss;
                // otherwise it opens a new instance of this activity in search mode.
                if (flag) {
                    index = 1;
                    itemList.clear();
                    serviceListAdapter.notifyDataSetChanged();
                    getList();
                } else {
                    Intent intent = new Intent(ServiceListActivity.this, ServiceListActivity.class);
                    intent.putExtra("flag", true);
                    startActivity(intent);
                }
                break;
            case R.id.send_service://发布商品
                // Publish opens the release screen in add mode with an empty goodsId.
                Intent intent = new Intent(ServiceListActivity.this, ReleaseServiceActivity.class);
                intent.putExtra("type", "add");
                intent.putExtra("goodsId", "");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Delivered on the main thread, so it can update the adapter directly; any ReleaseServiceEvent
     * reloads page 1 of the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ReleaseServiceEvent event) {
        if (event != null) {
            is_end = false;
            index = 1;
            itemList.clear();
            serviceListAdapter.notifyDataSetChanged();
            serviceListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_service.getParent());
            getList();
        }
    }


    private void getList() {
        // "n" is the page and "per" is fixed at 20, which matches the last-page test in onSuccess;
        // "label" carries the search text and "shelf" carries the tab.
        OkGo.<ServiceResponse>post(ConfigServerInterface.getIntances().GOODLIST)
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("n", index)
                .params("per", "20")
                .params("label", et_ss.getText().toString())
                .params("shelf", String.valueOf(selectTab))
                .execute(new Callback<ServiceResponse>() {
                    @Override
                    public void onStart(Request<ServiceResponse, ? extends Request> request) {
                        showLodingHub("");
                    }

                    @Override
                    public ServiceResponse convertResponse(okhttp3.Response response) throws Throwable {
                        // Reads the whole body as a string and parses it with Gson; an exception
                        // thrown here is routed by OkGo to onError.
                        String s = response.body().string();
                        return new Gson().fromJson(s, ServiceResponse.class);
                    }

                    @Override
                    public void onSuccess(Response<ServiceResponse> response) {
                        if (response.body().isSucc()) {
                            // Fewer than 20 items marks the last page: 13 items sets is_end to
                            // true and stops paging, while exactly 20 leaves it false, so the next
                            // request may return an empty page.
                            is_end = response.body().getGoods().size() < 20;
                            // Setting notDataView here only has a visible effect if itemList is
                            // still empty after this page.
                            serviceListAdapter.setEmptyView(notDataView);
                            Log.e("===", "selectTab= " + selectTab);
                            if (!flag) {
                                // Tab labels are rebuilt from tabList with the counts from the
                                // response, for example 已上架(12); this is skipped in search mode.
                                service_tab.getTabAt(0).setText(tabList.get(0) + "(" + response.body().getSale() + ")");
                                service_tab.getTabAt(1).setText(tabList.get(1) + "(" + response.body().getNo_sale() + ")");
                            }
                            // A refresh replaces the items, otherwise the page is appended. Either
                            // way index advances, e.g. loading page 1 moves index to 2.
                            if(isFresh){
                                itemList.clear();
                            }
                            index++;

                            itemList.addAll(response.body().getGoods());
                            serviceListAdapter.notifyDataSetChanged();
                            // Lets the adapter request the next page again when the user scrolls.
                            serviceListAdapter.loadMoreComplete();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body().getError());
                            // The server reported failure: its error text is shown, the footer is
                            // marked as failed and the refresh spinner is stopped.
                            serviceListAdapter.loadMoreFail();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Response<ServiceResponse> response) {
                        // Network or parse failure shows errorView if the list is empty, and marks
                        // the load-more footer as failed.
                        serviceListAdapter.setEmptyView(errorView);
                        serviceListAdapter.loadMoreFail();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the refresh flag, the spinner and the
                        // loading hub are always reset.
                        isFresh = false;
                        refreshLayout.finishRefresh();
                        cancelHub();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }

                    @Override
                    public void onCacheSuccess(Response<ServiceResponse> response) {
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }
                });
    }


    /**
     * Deletes by id for the stored uid; on success the list is reloaded from page 1, so the items
     * and the tab counts come from the server again.
     */
    private void delGoods(String id, final int position) {
        OkGo.<ServiceResponse>post(ConfigServerInterface.getIntances().DELTETEGOOD)
                .tag(this)
                .params("id", id)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .execute(new Callback<ServiceResponse>() {
                    @Override
                    public void onStart(Request<ServiceResponse, ? extends Request> request) {
                        showLodingHub("正在删除");
                    }

                    @Override
                    public void onError(Response<ServiceResponse> response) {
                        ToastUtils.showToast(getApplicationContext(), "删除失败");
                    }

                    @Override
                    public ServiceResponse convertResponse(okhttp3.Response response) throws Throwable {
                        String s = response.body().string();
                        return new Gson().fromJson(s, ServiceResponse.class);
                    }

                    @Override
                    public void onSuccess(Response<ServiceResponse> response) {
                        if (response.body().isSucc()) {
                            // Clears the list before reloading, so the removed item never remains
                            // on screen.
                            index = 1;
                            itemList.clear();
                            serviceListAdapter.notifyDataSetChanged();
                            getList();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onFinish() {
                        cancelHub();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }

                    @Override
                    public void onCacheSuccess(Response<ServiceResponse> response) {
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }
                });
    }


    /**
     * Sets the shelf value of one service to type_is, "0" or "1" as chosen in the dialog, and
     * reloads page 1 on success so the list and the tab counts reflect the change.
     */
    private void UP_DOWN(String id, String type_is, final int position) {
        OkGo.<ServiceResponse>post(ConfigServerInterface.getIntances().GOODSSHELF)
                .tag(this)
                .params("id", id)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("shelf", type_is)
                .execute(new Callback<ServiceResponse>() {
                    @Override
                    public void onStart(Request<ServiceResponse, ? extends Request> request) {
                        showLodingHub("请稍后..");
                    }

                    @Override
                    public void onError(Response<ServiceResponse> response) {
                        ToastUtils.showToast(getApplicationContext(), "操作失败");
                    }

                    @Override
                    public ServiceResponse convertResponse(okhttp3.Response response) throws Throwable {
                        String s = response.body().string();
                        return new Gson().fromJson(s, ServiceResponse.class);
                    }

                    @Override
                    public void onSuccess(Response<ServiceResponse> response) {
                        if (response.body().isSucc()) {
                            // Same reset path as delete: page 1, cleared list, new request.
                            index = 1;
                            itemList.clear();
                            serviceListAdapter.notifyDataSetChanged();
                            getList();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onFinish() {
                        cancelHub();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }

                    @Override
                    public void onCacheSuccess(Response<ServiceResponse> response) {
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }
                });
    }


    @Override
    public void onLoadMoreRequested() {
        // A successful getList sets is_end to true when the page held fewer than 20 items.
        // Otherwise paging continues.
        if (is_end) {
            // Shows the end-of-list footer instead of requesting.
            serviceListAdapter.loadMoreEnd();
        } else {
            getList();
        }
    }


    @Override
    protected int getChildInflateLayout() {
        // Content layout whose views the @BindView fields refer to.
        return R.layout.activity_service_list;
    }

    @Override
    protected boolean isUseDefaultTitleLayout() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown, so no ReleaseServiceEvent reaches this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //商品列表
        isFresh = true;
        index = 1;
        getList();
    }
}
