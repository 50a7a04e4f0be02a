/*
 * Shows a shop's orders in a swipe-to-refresh list under five status tabs, each tab labelled with
 * its order count, and lets the user act on single orders. Loading is a chain: onRefresh resets
 * index and itemList, getOrderCount fetches the counts and rebuilds and highlights the tabs, and
 * only when that succeeds does getOrderList fetch a page for orderType and append it to itemList.
 * The fields index, orderType, itemList and list are the state these steps share. The chain
 * restarts after a delete, a reselected tab, a tap on the empty or error view, or an OrderEvent
 * posted on EventBus. Row buttons open dialogs that accept, cancel, open or delete an order, start
 * a call or pick a map app, and the EventBus registration made in initViews is undone in
 * onDestroy.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baoyz.actionsheet.ActionSheet
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.event.OrderEvent
import com.milarix.meishuango2oshop.loadmore.CustomLoadMoreView
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.DelOrderActionResponse
import com.milarix.meishuango2oshop.response.OrderCountResponse
import com.milarix.meishuango2oshop.response.OrderListResponse
import com.milarix.meishuango2oshop.ui.adapter.OrderListAdapter
import com.milarix.meishuango2oshop.utils.StringUtils
import com.milarix.meishuango2oshop.utils.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListAty : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener, TabLayout.OnTabSelectedListener {
    /**
     * Paging counter sent with both the count and list requests; onRefresh sets it to 0, and each
     * answered list request adds one whether or not the server reported success.
     */
    var index = 0
    var isEnd = false
    /**
     * Both lateinit views are inflated in initViews and later set as the adapter's empty view:
     * notDataView when a refresh returns no orders, errorView when a request fails; tapping either
     * restarts the load chain.
     */
    lateinit var notDataView: View
    lateinit var errorView: View
    /**
     * Server key of the current status filter, one of the five keys mapped from tab positions in
     * onTabReselected, in the same order as orderStatuses.
     */
    var orderType: String = "order_all"
    /**
     * Tab titles; position i here matches position i in list and in the order-type keys used by
     * getOrderCount and onTabReselected.
     */
    var orderStatuses = arrayOf("全部", "新订单", "已付款", "已完成", "售后订单")
    /**
     * The adapter below is built with this list; the class changes it only through clear and
     * addAll and then calls notifyDataSetChanged so the RecyclerView shows the change.
     */
    private var itemList = mutableListOf<OrderListResponse.OrderItem>()
    private var orderListAdapter = OrderListAdapter(R.layout.item_order, itemList)
    /**
     * Destination of the order whose navigation button was tapped, set while the map-choice sheet
     * is shown.
     */
    private var endLatlng: LatLng? = null
    /**
     * Order counts per tab, refilled in getOrderCount at indices 0 to 4 in the same order as
     * orderStatuses.
     */
    var list: MutableList<Int> = mutableListOf<Int>()
    override fun initViews() {
        setStatusBarShow(false)
        //订单事件
        EventBus.getDefault().register(this)
        val mSwipeRefreshLayout = findViewById<View>(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#45B5FD"))
        val tvFinish = findViewById<View>(R.id.tv_finish_order) as TextView
        tvFinish.setVisibility(View.GONE)
        val rvOrder = findViewById<View>(R.id.rv_order) as RecyclerView
        rvOrder.setHasFixedSize(true)
        //toolbar返回

        findViewById<ImageView>(R.id.thisback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        var tab = findViewById<TabLayout>(R.id.tab_top)
        tab.addOnTabSelectedListener(this)
        val manager = LinearLayoutManager(this)
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        rvOrder.setLayoutManager(manager)
        orderListAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        orderListAdapter.setLoadMoreView(CustomLoadMoreView())
        // Until the first response arrives the list shows the loading layout; getOrderList and
        // getOrderCount later swap in notDataView or errorView.
        orderListAdapter.setEmptyView(R.layout.empty_loading_order_view, rvOrder)
        orderListAdapter.setOnLoadMoreListener(this)
        rvOrder.setAdapter(orderListAdapter)
        // Called after setAdapter so the adapter can check the attached RecyclerView; it turns
        // load-more off when the rows do not fill the visible area.
        orderListAdapter.disableLoadMoreIfNotFullPage(rvOrder)
        notDataView = LayoutInflater.from(this).inflate(R.layout.empty_order_view, rvOrder, false)
        errorView = LayoutInflater.from(this).inflate(R.layout.error_view, rvOrder, false)
        notDataView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefresh()
            }
        })
        errorView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefresh()
            }
        })
        orderListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                // Each branch reads the tapped order with getItem(position); the !! throws if the
                // position no longer maps to an item.
                when (view.getId()) {
                    // This button asks the user to confirm taking the order and then calls
                    // agreeOrder with the id captured at tap time.
                    R.id.but_refuse -> {
                        val acceptOrderId = orderListAdapter.getItem(position)!!.id
                        AlertView("温馨提示", "是否确认接单?", "取消", arrayOf("确定"), null, this@OrderListAty,
                                AlertView.Style.Alert, object : OnItemClickListener {
                            override fun onItemClick(o: Any?, position1: Int) {
                                if (position1 == 0) {
                                    // The order id is taken when the button is tapped. Index 0 is
                                    // the only entry in the button array, "确定".
                                    agreeOrder(acceptOrderId)
                                }
                            }
                        }).show()
                    }
                    // This button asks the user to confirm cancelling and, on 确定, opens
                    // OrderDetailActivity through showOrderRefuseAty with only the order id.
                    R.id.but__agree -> {
                        val refuseOrderId = orderListAdapter.getItem(position)!!.id
                        AlertView("提示", "是否确认取消订单?", "取消", arrayOf("确定"), null, this@OrderListAty,
                                AlertView.Style.Alert, object : OnItemClickListener {
                            override fun onItemClick(o: Any?, position1: Int) {
                                if (position1 == 0) {
                                    showOrderRefuseAty(refuseOrderId)
                                }
                            }
                        }).show()
                    }
                    //订单详情
                    R.id.but_order_d, R.id.item_order_layout -> {
                        // Both the details button and a tap on the whole row open the detail
                        // screen with the order's status and id.
                        showOrderDetailAty(orderListAdapter.getItem(position)!!.status, orderListAdapter.getItem(position)!!.id)
                    }

                    //删除订单
                    R.id.delete_order -> {
                        // Deletes at once without a confirmation dialog; deleteOrder reloads the
                        // list when the server answers.
                        deleteOrder(orderListAdapter.getItem(position)!!.id)
                    }
                    R.id.tv_dh -> {
                        // Coordinates arrive as strings. When both are non-empty the map-app sheet
                        // is shown and the parsed point is kept in endLatlng; otherwise a toast is
                        // shown and the click handler returns. parseDouble throws
                        // NumberFormatException for a non-numeric value.
                        var endlatitude = orderListAdapter.getItem(position)!!.latitude
                        var endlongitude = orderListAdapter.getItem(position)!!.longitude
                        if (!StringUtils.isEmpty(endlatitude) && !StringUtils.isEmpty(endlongitude)) {
                            //选择地图
                            ActionSheet.createBuilder(this@OrderListAty, supportFragmentManager)
                                    .setCancelButtonTitle("取消")
                                    .setOtherButtonTitles("腾讯地图", "高德地图", "百度地图").setCancelableOnTouchOutside(false).setListener(this@OrderListAty).show()
                            //把String类型转换double类型的
                            endLatlng = if (!TextUtils.isEmpty(endlatitude) && !TextUtils.isEmpty(endlongitude)) LatLng(java.lang.Double.parseDouble(orderListAdapter.getItem(position)!!.latitude), java.lang.Double.parseDouble(orderListAdapter.getItem(position)!!.longitude)) else LatLng(0.0, 0.0)
                        } else {
                            showCentreToast("地址信息有误")
                            return
                        }
                    }
                    R.id.tv_phone -> {
                        // The dialog shows the phone number as its message, and 拨打 at index 0
                        // starts an ACTION_CALL intent.
                        var phone = orderListAdapter.getItem(position)!!.phone
                        AlertView("提醒", phone, "取消", arrayOf("拨打"), null, mContext,
                                AlertView.Style.Alert, object : OnItemClickListener {
                            override fun onItemClick(o: Any?, position1: Int) {
                                if (position1 == 0) {
                                    var uri = Uri.parse("tel:" + phone)
                                    var intent = Intent(Intent.ACTION_CALL, uri)
                                    // ACTION_CALL needs CALL_PHONE; when that permission is not
                                    // granted the tap does nothing and no permission request is
                                    // made.
                                    if (ActivityCompat.checkSelfPermission(this@OrderListAty, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent)
                                    }
                                }
                            }
                        }).show()
                    }
                }
            }
        })

        // Starts the first load: counts first, then the list, which is requested from
        // getOrderCount's success callback.
        getOrderCount()
    }

    override fun onLoadMoreRequested() {

    }

    /**
     * Runs on the main thread so onRefresh can touch views; any non-null OrderEvent reloads the
     * counts and the list, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoonEvent(orderEvent: OrderEvent?) {

        if (orderEvent != null) {
            onRefresh()
        }
    }

    /**
     * Opens the detail screen with the extras state and orderId, passing status through as given,
     * null included.
     */
    fun showOrderDetailAty(status: String?, orderId: String?) {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("state", status)
        intent.putExtra("orderId", orderId)
        startActivity(intent)
    }

    /**
     * Same target as showOrderDetailAty but without the state extra.
     */
    fun showOrderRefuseAty(orderId: String?) {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("orderId", orderId)
        startActivity(intent)
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_order_list
    }

    /**
     * This resets paging to the first page and reloads the tab counts, then the list, for the
     * current orderType.
     */
    override fun onRefresh() {
        // Clearing and notifying before the requests go out removes rows from the previous tab or
        // page while the new ones load; index 0 makes getOrderList start again at the first page.
        index = 0
        itemList.clear()
        orderListAdapter.notifyDataSetChanged()
        getOrderCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //删除订单
    fun deleteOrder(orderId: String) {
        // On success the toast shows the response's success field as its text and the whole list
        // reloads; on error only a toast appears and nothing reloads.
        NetFactoryUtils.deleteOrder(this, object : JsonCallBack {
            override fun success(str: String) {
                var response = Gson().fromJson(str, DelOrderActionResponse::class.java)
                ToastUtils.showToast(this@OrderListAty, response.success)
                onRefresh()
            }

            override fun error() {
                ToastUtils.showToast(this@OrderListAty, "删除失败，请检查网络")
            }
        }, orderId)
    }

    /**
     * Fetches one page of up to 20 orders for orderType at the current index and appends it to
     * itemList, which is why onRefresh must clear the list first.
     */
    private fun getOrderList() {
        NetFactoryUtils.getOrderList(this, orderType, index, "20", object : JsonCallBack {
            override fun success(str: String) {
                val response = Gson().fromJson(str, OrderListResponse::class.java)
                // Ends the adapter's load-more footer state before the new rows are added.
                orderListAdapter.loadMoreComplete()
                var orderList = response.getData()
                itemList.addAll(orderList)
                orderListAdapter.notifyDataSetChanged()
                (findViewById<View>(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).setEnabled(true)
                (findViewById<View>(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).setRefreshing(false)
                // Load-more is decided from response.count. For example, count 7 turns it off as a
                // short last page and count 20 keeps it on. Count 0 turns it off and shows
                // notDataView only when itemList is still empty; otherwise it stays on.
                if (response.isSucc) {
                    if (response.count < 20 && response.count != 0) {
                        orderListAdapter.setEnableLoadMore(false)
                    } else if (response.count == 0) {
                        if (itemList.isEmpty()) {
                            orderListAdapter.setEnableLoadMore(false)
                            orderListAdapter.setEmptyView(notDataView)
                        } else {
                            orderListAdapter.setEnableLoadMore(true)
                        }
                    } else {
                        orderListAdapter.setEnableLoadMore(true)
                    }
                } else {

                    // On a failed response the server's error text is shown and paging stops.
                    ToastUtils.showToast(this@OrderListAty, response.error)
                    (findViewById<View>(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).setRefreshing(false)
                    orderListAdapter.setEnableLoadMore(false)

                }
                // Runs for every answered request, failed responses included, so the next call
                // asks for the following index.
                index++
            }

            // On a network failure index is not advanced, so a retry asks for the same page again.
            override fun error() {
                orderListAdapter.loadMoreComplete()
                orderListAdapter.setEmptyView(errorView)
                (findViewById<View>(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).setRefreshing(false)
            }
        })
    }

    //获取订单数量
    private fun getOrderCount() {
        // Sends the same orderType, index and page size as the list request; the response is read
        // for the counts of all five statuses, whichever tab is current.
        NetFactoryUtils.getOrderCount(this, orderType, index, "20", object : JsonCallBack {
            override fun success(str: String) {
                val response = Gson().fromJson(str, OrderCountResponse::class.java)
                // A response without data stops here, before the tabs are rebuilt and before
                // getOrderList, so no list request follows.
                if (response?.data == null) return
                // The tabs are removed and rebuilt on every refresh so their numbers show the
                // latest counts; list is cleared so that add(index, …) fills an empty list from
                // index 0.
                findViewById<TabLayout>(R.id.tab_top).removeAllTabs()
                this@OrderListAty.list.clear()
                // parseInt throws NumberFormatException for any count that is not a plain integer.
                var orderCount = response!!.data
                this@OrderListAty.list.add(0, (Integer.parseInt(orderCount!!.order_all)))
                this@OrderListAty.list.add(1, Integer.parseInt(orderCount.order_new))
                this@OrderListAty.list.add(2, Integer.parseInt(orderCount.order_pay))
                list.add(3, Integer.parseInt(orderCount.order_success))
                list.add(4, Integer.parseInt(orderCount.order_complaint))

                //为每个订单状态添加tab
                for (i in 0 until orderStatuses.size) {
                    // Each tab gets a custom view with a title and a count; setTabItemTextColor
                    // relies on these two TextViews being present.
                    var view = layoutInflater.inflate(R.layout.order_item_tab_view, null)
                    var title = view.findViewById<TextView>(R.id.order_item_menu)
                    var titleNum = view.findViewById<TextView>(R.id.order_item_menu_num)
                    title.text = orderStatuses[i]
                    titleNum.text = list[i].toString()
                    findViewById<TabLayout>(R.id.tab_top).addTab(findViewById<TabLayout>(R.id.tab_top).newTab().setCustomView(view))
                }
                // After the tabs are rebuilt, the tab matching the current orderType is selected
                // and highlighted.
                val checkId = listOf("order_all", "order_new", "order_pay", "order_success", "order_complaint").indexOf(orderType).coerceAtLeast(0)
                // indexOf returns -1 for an unknown orderType, which coerceAtLeast turns into the
                // first tab; for example, order_pay gives tab 2.
                val checkTab = findViewById<TabLayout>(R.id.tab_top).getTabAt(checkId)
                // Calling select on a tab that is already selected makes TabLayout dispatch
                // onTabReselected, which calls onRefresh and would start this chain again, so that
                // case is skipped.
                if (checkTab != null && !checkTab.isSelected) {
                    checkTab.select()
                }
                setTabItemTextColor(checkId)
                // The list request starts only here, after the counts have loaded and the tabs
                // have been rebuilt.
                getOrderList()

            }

            // On failure no tabs are rebuilt and getOrderList is not called, so only the error
            // view and the stopped spinner show.
            override fun error() {
                orderListAdapter.setEmptyView(errorView)
                (findViewById<View>(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).setRefreshing(false)
            }
        })
    }

    fun agreeOrder(orderId: String) {
        // Calls NetFactoryUtils.agree with true; on success it shows a toast and opens the detail
        // screen for the same order, and the list is not reloaded here.
        NetFactoryUtils.agree(true, this, orderId, object : JsonCallBack {
            override fun success(str: String) {
                ToastUtils.showToast(this@OrderListAty, "接单成功!")
                var intent = Intent(this@OrderListAty, OrderDetailActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }

            override fun error() {
                ToastUtils.showToast(this@OrderListAty, "接单失败，请检查网络")
            }
        })

    }


    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {

    }

    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {

    }


    override fun onTabSelected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

        // Positions 0 to 4 map to the same keys, in the same order, that getOrderCount uses to
        // choose the highlighted tab; any other position leaves orderType unchanged before the
        // recolor and reload.
        when (tab!!.position) {
            0 -> orderType = "order_all"
            1 -> orderType = "order_new"
            2 -> orderType = "order_pay"
            3 -> orderType = "order_success"
            4 -> orderType = "order_complaint"
        }
        setTabItemTextColor(tab.position)
        onRefresh()
    }

    /**
     * Colors the title and count of tab checkId blue and those of every other tab dark grey,
     * clearing each custom view's padding. Every tab must carry the custom view built in
     * getOrderCount, since getCustomView()!! throws otherwise.
     */
    private fun setTabItemTextColor(checkId: Int) {
        val tabCount = findViewById<TabLayout>(R.id.tab_top).getTabCount()
        for (i in 0 until tabCount) {
            val tabAt = findViewById<TabLayout>(R.id.tab_top).getTabAt(i)
            val view = tabAt!!.getCustomView()
            view!!.setPadding(0, 0, 0, 0)
            val title = view.findViewById<View>(R.id.order_item_menu) as TextView
            val titleNum = view.findViewById<View>(R.id.order_item_menu_num) as TextView
            if (i == checkId) {
                title.setTextColor(Color.parseColor("#1A66FF"))
                titleNum.setTextColor(Color.parseColor("#1A66FF"))
            } else {
                title.setTextColor(Color.parseColor("#333333"))
                titleNum.setTextColor(Color.parseColor("#333333"))
            }
        }
    }
}
