/*
 * Shows a shop's orders in five status tabs, with pull-to-refresh, paged loading and actions on
 * each order. onResume, onHiddenChanged and onTabSelected all lead to onRefresh. onRefresh clears
 * itemList, resets index to 1, asks for the tab counts and requests the first page, with this
 * fragment as the JsonCallBack. success appends each page and advances index, and
 * onLoadMoreRequested asks for the next page only while isEnd is false and lastCount is at least
 * 10. Clicks inside an order row open its details, show confirm dialogs that accept, cancel,
 * delete or call, or store endLatlng and show a sheet whose buttons launch external map apps.
 */
package com.milarix.meishuango2oshop.ui.fragment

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
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseFragment
import com.milarix.meishuango2oshop.base.BaseResponse
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.loadmore.CustomLoadMoreView
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.DelOrderActionResponse
import com.milarix.meishuango2oshop.response.OrderCountResponse
import com.milarix.meishuango2oshop.response.OrderListResponse
import com.milarix.meishuango2oshop.ui.activity.OrderDetailActivity
import com.milarix.meishuango2oshop.ui.activity.RefuseOrderActivity
import com.milarix.meishuango2oshop.ui.adapter.OrderListAdapter
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.StringUtils
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.milarix.meishuango2oshop.utils.TokenUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.base.Request

/**
 * Acts as its own listener for refresh, load-more, tab changes and the navigation sheet, and as
 * the JsonCallBack that receives order-list pages.
 */
class OrderListFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener, TabLayout.OnTabSelectedListener,JsonCallBack{
    /**
     * Set by setTabItmeTextColor to the selected tab's count, parsed as an Int from list.
     */
    private var count: Int = 0
    var mSwipeRefreshLayout:SwipeRefreshLayout?=null
    var rv_order:RecyclerView?=null
    var tab_top:TabLayout?=null
    var thisback:ImageView?=null
    /**
     * Tab labels in display order; position i here must match position i in list and the type
     * chosen for position i in onTabSelected.
     */
    val orderStatuses:Array<String> = arrayOf("全部","新订单","已付款","已完成","售后订单")
    private var isRefresh:Boolean=false

    /**
     * Page number sent with the list request (and as page_no with the counts request); reset to 1
     * on refresh, tab change or accepted order, and incremented only after a successful page.
     */
    var index:Int = 1
    /**
     * The tabs are added before the selection listener is attached, so "all" is sent until the
     * user picks a tab and onTabSelected replaces it.
     */
    var type:String = "all"
    /**
     * onLoadMoreRequested compares lastCount against the literal 10, so the two values go
     * together.
     */
    var pageSize:String="10"
    /**
     * Remembered so getOrderCount can re-highlight the selected tab after it rewrites the counts.
     */
    var tabSelect:Int=0
    /**
     * Holds the last hidden flag from onHiddenChanged, so true means hidden and onResume skips its
     * reload.
     */
    var isUserVisibility=false

    /**
     * The adapter is built over this same instance, so it is cleared and appended in place
     * followed by notifyDataSetChanged, never replaced.
     */
    var itemList: ArrayList<OrderListResponse.OrderItem> = ArrayList()
    var orderListAdapter:OrderListAdapter?=null
    /**
     * Tab counts as strings in tab order, filled by getOrderCount and empty until the first count
     * response.
     */
    var list: ArrayList<String> = ArrayList()
    var linearLayoutManager=LinearLayoutManager(mContext)

    var notDataView: View? = null
    var errorView: View? = null
    var mAlertView: com.bigkoo.alertview.AlertView? = null

    var endaddress:String=""
    /**
     * Set by the navigation click on a row and read by the three map launchers.
     */
    var endLatlng: LatLng?=null
    var startLatlng: LatLng?=null


    override fun getChildInflateLayout(): Int  = R.layout.activity_order_list

    override fun isUseDefaultTitleLayout(): Boolean =false

    override fun initViews() {
        // The swipe spinner, load-more view and tabs are all wired up here before any request can
        // run.
        rv_order=mView.findViewById<View>(R.id.rv_order) as RecyclerView
        thisback=mView.findViewById<View>(R.id.iv_back) as ImageView
        mSwipeRefreshLayout=mView.findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout
        tab_top=mView.findViewById<View>(R.id.tab_top) as TabLayout
        // Tabs are added before addOnTabSelectedListener, so creating them does not trigger
        // onTabSelected or a request.
        addDefultTab()
        rv_order!!.layoutManager=linearLayoutManager
        rv_order!!.setHasFixedSize(true)
        notDataView = LayoutInflater.from(mContext).inflate(R.layout.empty_order_view, rv_order, false)
        errorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, rv_order, false)
        orderListAdapter= OrderListAdapter(R.layout.new_order_item,itemList)
        linearLayoutManager.orientation=LinearLayoutManager.VERTICAL
        orderListAdapter!!.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        orderListAdapter!!.setLoadMoreView(CustomLoadMoreView())//加载更多样式
        // Scrolling to the end calls onLoadMoreRequested.
        orderListAdapter!!.setOnLoadMoreListener(this, rv_order)
        rv_order!!.adapter = orderListAdapter
        thisback!!.visibility= View.INVISIBLE
        thisback!!.isClickable=false
        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        tab_top!!.addOnTabSelectedListener(this)
        orderListAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(p0: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // getItem returns null for a position outside the data, so stale clicks are
                // ignored.
                if (orderListAdapter!!.getItem(position)==null){
                    return
                }
                when{
                    // Both the row and its detail button open the detail screen with the order's
                    // status and id.
                    view!!.id==R.id.but_order_d
                            || view.id==R.id.item_order_layout->{
                        startActivity(Intent(mContext, OrderDetailActivity::class.java).putExtra("state",orderListAdapter!!.getItem(position)!!.status)
                                .putExtra("orderId",orderListAdapter!!.getItem(position)!!.id))
                    }
                    // This button's dialog asks to confirm accepting the order, and confirming
                    // calls agree; position2 0 is the single entry of the button array.
                    view.id==R.id.but_refuse->{

                        AlertView("温馨提示", "是否确认接单?", "取消", arrayOf("确定"), null, mContext, AlertView.Style.Alert, object : OnItemClickListener {
                            override fun onItemClick(o: Any?, position2: Int) {
                                if (position2 == 0) {
                                    agree(orderListAdapter!!.getItem(position)!!.id)
                                }
                            }
                        }).show()
                    }
                    // After confirming cancellation, the cancellation screen opens with the order
                    // id; nothing here reloads the list.
                    view.id==R.id.but__agree->{
                        AlertView("提示", " 是否确认取消订单？", "取消", arrayOf("确定"), null, mContext, AlertView.Style.Alert, object : OnItemClickListener {
                            override fun onItemClick(o: Any?, position2: Int) {
                                if (position2 == 0) {
                                    val intent = Intent(mContext, RefuseOrderActivity::class.java)
                                    intent.putExtra("orderId",orderListAdapter!!.getItem(position)!!.id)
                                    startActivity(intent)
                                }
                            }
                        }).show()
                    }
                    // Needs both coordinates. The sheet's button is handled later in
                    // onOtherButtonClick, but endLatlng is assigned in this same click, so it is
                    // set before any map button can be pressed.
                    view.id==R.id.tv_dh->{
                        if (StringUtils.isEmpty(orderListAdapter!!.getItem(position)!!.latitude) || StringUtils.isEmpty(orderListAdapter!!.getItem(position)!!.longitude)) {
                            ToastUtils.showToast(mContext, "地址信息有误");
                            return
                        }
                        ActionSheet.createBuilder(mContext, activity!!.supportFragmentManager).setCancelButtonTitle("取消")
                            .setOtherButtonTitles("腾讯地图","高德地图","百度地图")
                            .setCancelableOnTouchOutside(false).setListener(this@OrderListFragment).show();

                        if (TextUtils.isEmpty(orderListAdapter!!.getItem(position)!!.latitude)|| TextUtils.isEmpty(
                                orderListAdapter!!.getItem(position)!!.longitude)){
                            endLatlng=LatLng(0.0,0.0)
                        }else{
                            endLatlng= LatLng(orderListAdapter!!.getItem(position)!!.latitude.toDouble(),orderListAdapter!!.getItem(position)!!.longitude.toDouble())
                        }
                    }
                    // The dialog shows the phone number. Confirming places the call directly only
                    // if CALL_PHONE is already granted; otherwise it returns without calling or
                    // asking for the permission.
                    view.id==R.id.tv_phone->{
                        AlertView("提醒",orderListAdapter!!.getItem(position)!!.phone
                            , "取消", arrayOf("拨打"), null,
                            mContext, AlertView.Style.Alert, object : OnItemClickListener {
                                override fun onItemClick(o: Any?, position2: Int) {
                                    if (position2 == 0) {
                                        val data = Uri.parse("tel:" + orderListAdapter!!.getItem(position)!!.phone)
                                        val intent = Intent(Intent.ACTION_CALL,data)
                                        if (ActivityCompat.checkSelfPermission(mContext,Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED) {
                                            return
                                        }
                                        startActivity(intent)
                                    }
                                }
                            }).show()
                    }
                    // Kept in mAlertView; confirming sends the delete request for this row's id.
                    view.id==R.id.delete_order->{

                        mAlertView = AlertView("温馨提示"
                            ,"确认删除该订单？"
                            , "取消", arrayOf("确定"), null,
                            mContext, AlertView.Style.Alert, object : OnItemClickListener {
                                override fun onItemClick(o: Any?, position2: Int) {
                                    if (position2 == 0) {
                                        deleteOrder(orderListAdapter!!.getItem(position)!!.id)
                                    }
                                }
                            })
                        mAlertView!!.show()
                    }
                }
            }

        })

    }

    /**
     * Each time the fragment is shown again, counts and the first page are reloaded with the
     * spinner on.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isUserVisibility=hidden
        if (!hidden){
            getOrderCount()
            mSwipeRefreshLayout!!.isRefreshing=true
            onRefresh()
        }
    }

    /**
     * Gives every tab a custom view holding a label and a "0" count; getOrderCount and
     * setTabItmeTextColor rely on that custom view and these two TextView ids.
     */
    fun addDefultTab() {
        val size: Int = orderStatuses.size
        for (i in 0 until size) {
            val tabView = layoutInflater.inflate(R.layout.order_item_tab_view, null)
            val name = tabView.findViewById<TextView>(R.id.order_item_menu)
            val num=tabView.findViewById<TextView>(R.id.order_item_menu_num)
            name.text = orderStatuses.get(i)
            num.text="0"
            tab_top!!.addTab(tab_top!!.newTab().setCustomView(tabView))
        }

    }

    /**
     * Refreshes on every resume unless the fragment was last reported hidden.
     */
    override fun onResume() {
        super.onResume()
        if (!isUserVisibility){
            getOrderCount()
            mSwipeRefreshLayout!!.isRefreshing=true
            onRefresh()
        }
    }

    /**
     * Requests page index of the current type; the result arrives in success or error.
     */
    fun getOrderList(){
        val netFactoryUtils=NetFactoryUtils()
        netFactoryUtils.getOrderList(true,this.context,type!!,index,pageSize,this)
    }

    /**
     * 获取订单各种订单数量
     */
    fun getOrderCount(){
        // Posts uid, type, index and a fixed page_num of "20". On success, the five counts are
        // copied into list in tab order and written into each tab's number view. If data is null,
        // the previous counts stay. onError does nothing, so failures leave the tabs unchanged.
        OkGo.post<OrderCountResponse>(ConfigServerInterface.getIntances().get_shop_order_count)
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("type",type)
                .params("page_no",index)
                .params("page_num","20")
                .execute(object :Callback<OrderCountResponse>{
                    override fun onSuccess(response: com.lzy.okgo.model.Response<OrderCountResponse>) {
                        if (response.body()?.data == null) return
                        list.clear()
                        list.add(response.body().data.order_all)
                        list.add(response.body().data.order_new)
                        list.add(response.body().data.order_pay)
                        list.add(response.body().data.order_success)
                        list.add(response.body().data.order_complaint)
                        for (i in 0 until orderStatuses.size) {
                            val tabAt: TabLayout.Tab = tab_top!!.getTabAt(i)!!
                            val customView: View = tabAt.customView!!
                            val num = customView.findViewById<TextView>(R.id.order_item_menu_num)
                            num.text = list?.get(i)
                        }
                        // Re-applies the highlight to the selected tab and refreshes count now
                        // that list holds the new values.
                        setTabItmeTextColor(tabSelect)
                    }

                    override fun convertResponse(response: okhttp3.Response): OrderCountResponse {
                        // The body stream can be read only once, so it is parsed here in one pass.
                        return Gson().fromJson(response.body()!!.string(), OrderCountResponse::class.java)
                    }

                    override fun downloadProgress(progress: Progress) {

                    }

                    override fun onCacheSuccess(response: com.lzy.okgo.model.Response<OrderCountResponse>) {

                    }

                    override fun onError(response: com.lzy.okgo.model.Response<OrderCountResponse>) {

                    }

                    override fun onFinish() {

                    }

                    override fun onStart(request: Request<OrderCountResponse, out Request<*, *>>?) {

                    }

                    override fun uploadProgress(progress: Progress) {

                    }
                })
    }

    /**
     * Until the counts arrive (or when they fail), list is empty and the selected tab counts as
     * "0", the number its tab shows.
     */
    fun setTabItmeTextColor(checkId: Int) {
        // Resets each tab's padding, colors the checkId tab blue and all others dark grey.
        val childCount = tab_top!!.getTabCount()
        for (i in 0 until childCount) {
            val tab = tab_top!!.getTabAt(i)
            val view: View = tab!!.customView!!
            view.setPadding(0,0,0,0)
            val textMenu = view.findViewById<TextView>(R.id.order_item_menu)
            val textNum=view.findViewById<TextView>(R.id.order_item_menu_num)
            if (i == checkId) {
                textMenu.setTextColor(Color.parseColor("#1A66FF"))
                textNum.setTextColor(Color.parseColor("#1A66FF"))
                // getOrElse covers a position past the end of list; a count that is not an integer
                // string would throw here.
                count= list.getOrElse(i) { "0" }.toInt()
            } else {
                textMenu.setTextColor(Color.parseColor("#333333"))
                textNum.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    /**
     * Sends uid, order id and token. The loading hub opens in onStart and is closed in onSuccess
     * or onError and again in onFinish. A successful delete reloads from page 1.
     */
    private fun deleteOrder(orderId: String) {
        OkGo.post<DelOrderActionResponse>(ConfigServerInterface.getIntances().DELETE_ORDER)
                .tag(this@OrderListFragment)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("id",orderId)
                .params("token",TokenUtils().getToken())
                .execute(object:Callback<DelOrderActionResponse>{
                    override fun onStart(request: Request<DelOrderActionResponse, out Request<*, *>>?) {
                        this@OrderListFragment.showLodingHub("正在处理")
                    }

                    override fun onSuccess(response: com.lzy.okgo.model.Response<DelOrderActionResponse>) {
                        cancelHub()
                        // On a successful delete the server's success message is shown; otherwise
                        // its error text is shown and the list is left as it is.
                        if (response.body().isSucc()){
                            ToastUtils.showToast(mContext,response.body().success)
                            onRefresh()
                        }else{
                            ToastUtils.showToast(mContext,response.body().error)
                        }
                    }

                    override fun onError(response: com.lzy.okgo.model.Response<DelOrderActionResponse>) {
                        cancelHub()
                        ToastUtils.showToast(mContext, "删除失败，请检查网络")
                    }

                    override fun onFinish() {
                        cancelHub()
                    }

                    override fun convertResponse(response: okhttp3.Response): DelOrderActionResponse {
                        return Gson().fromJson(response.body()!!.string(), DelOrderActionResponse::class.java)
                    }

                    override fun downloadProgress(progress: Progress) {

                    }

                    override fun onCacheSuccess(response: com.lzy.okgo.model.Response<DelOrderActionResponse>) {

                    }

                    override fun uploadProgress(progress: Progress) {

                    }
                })

    }
    /**
     * After a successful accept, the list restarts at page 1, clearing rows and showing the
     * loading empty view. The first page and counts are then requested again, and the detail
     * screen opens for the accepted order. The spinner is not turned on in this path.
     */
    private fun agree(orderId: String) {
        NetFactoryUtils.agree(true,mContext, orderId, object: JsonCallBack {
            override fun success(str: String?) {
                val response = Gson().fromJson(str, BaseResponse::class.java)
                if (response!!.isSucc()) {
                    isEnd=false
                    index=1
                    itemList.clear()
                    orderListAdapter?.notifyDataSetChanged()
                    orderListAdapter?.setEmptyView(
                        R.layout.empty_loading_order_view,
                        rv_order
                    )
                    getOrderList()
                    getOrderCount()
                    ToastUtils.showToast(activity,"接单成功!")
                    val intent=Intent(activity, OrderDetailActivity::class.java)
                    intent.putExtra("orderId",orderId)
                    mContext.startActivity(intent)
                } else {
                    ToastUtils.showToast(activity,response.getError())
                }
            }

            override fun error() {
                ToastUtils.showToast(activity, "接单失败，请检查网络")
            }
        })
    }

    /**
     * Load-more is switched off while the list is cleared, so the adapter cannot ask for a page
     * mid-reload; success turns it back on.
     */
    override fun onRefresh() {
        orderListAdapter!!.setEnableLoadMore(false)
        isEnd=false
        itemList.clear()
        orderListAdapter!!.notifyDataSetChanged()
        // index must be 1 before getOrderCount, which also sends it as page_no.
        index = 1
        getOrderCount()
        NetFactoryUtils().getOrderList(false,this.context,type!!, index, pageSize!!,this)
    }




    /**
     * This index is the sheet button position and hides the page field; 0, 1 and 2 follow the
     * order of the titles given to the sheet.
     */
    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
        when(index){
            0->openTencent()
            1->startNavGao()
            2->startNavi()
        }
    }

    /**
     * Launches only if the app's package is installed. The route goes from the user's location to
     * endLatlng in driving mode, otherwise a toast is shown.
     */
    private fun startNavi() {
        if(isAvilible("com.baidu.BaiduMap")){//在百度地图客户端中打开
            val intent= Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:"+endaddress+"|latlng:" +endLatlng!!.latitude
                +","+endLatlng!!.longitude+"&mode=driving&sy=0&index=0&target=1"))
            startActivity(intent)

        }else{//没有安装百度地图客户端
            ToastUtils.showToast(activity,"您尚未安装百度地图或地图版本过低！")
        }
    }

    /**
     * Limits the intent to the named package so only that app receives the route.
     */
    private fun startNavGao() {
        if(isAvilible("com.autonavi.minimap")){//传入指定应用包名
            val intent= Intent(Intent.ACTION_VIEW)
            intent.`package`="com.autonavi.minimap"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setData(Uri.parse("androidamap://route?sourceApplication=${getString(R.string.app_name)}&sname=我的位置&dlat="
                +endLatlng!!.latitude+"&dlon="+endLatlng!!.longitude+"&dname="+endaddress+"&dev=0&m=0&t=0"))
            startActivity(intent)
        }else{//没有安装高德地图客户端
            ToastUtils.showToast(activity,"您尚未安装高德地图或地图版本过低！")
        }
    }

    /**
     * Builds a driving route to endLatlng with the start given as the user's location.
     */
    private fun openTencent() {
        if(isAvilible("com.tencent.map")) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=${0},${0}&to=${endaddress}&tocoord=${endLatlng!!.latitude},${endLatlng!!.longitude}&policy=1&referer=myapp"))
            startActivity(intent)
        }else{
            //没有安装腾讯地图客户端
            ToastUtils.showToast(activity,"您尚未安装腾讯地图或地图版本过低！")
        }
    }



    /**
     * 判断用户是否安装了指定包名的应用
     */
    fun isAvilible( packageName:String):Boolean{
        //获取packagemanager
        val packageManager = activity!!.packageManager
        //获取所有已安装程序的包信息
        val packageInfos = packageManager.getInstalledPackages(0)
        //用于存储所有已安装程序的包名
        val packageNames: ArrayList<String?> = ArrayList()
        //将包名逐一取出，存入packageNames中
        for (i in packageInfos.indices) {
            // Every installed package name is collected, then searched with contains.
            val packName = packageInfos[i].packageName
            packageNames.add(packName)
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName)
    }
    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {

    }

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    /**
     * Position maps to the request type in the same order as orderStatuses; any other position
     * leaves type unchanged.
     */
    override fun onTabSelected(p0: TabLayout.Tab?) {
        tabSelect= p0!!.position
        when(p0.position){
            0->type="order_all"
            1->type="order_new"
            2->type="order_pay"
            3->type="order_success"
            4->type="order_complaint"
        }
        setTabItmeTextColor(p0.position)
        isEnd=false
        index=1
        itemList.clear()
        orderListAdapter!!.notifyDataSetChanged()
        // The spinner is shown before onRefresh, and success or error hides it.
        mSwipeRefreshLayout!!.isRefreshing=true
        onRefresh()

    }

    /**
     * Set when a page comes back with no items; onLoadMoreRequested then ends loading without a
     * request.
     */
    var isEnd:Boolean = false
    /**
     * The count field of the last successful page response, checked by onLoadMoreRequested.
     */
    var lastCount = 0

    /**
     * A failed load stops the refresh spinner and marks the load-more row failed. index is not
     * advanced, so the same page is requested next time.
     */
    override fun error() {
        //加载失败
        orderListAdapter?.loadMoreFail()
        // Stops the spinner only if it is running, for both first-page and later-page failures.
        if (mSwipeRefreshLayout!!.isRefreshing) {
            mSwipeRefreshLayout!!.isRefreshing = false
        }
    }

    /**
     * Parses one page, appends it to itemList and advances index when the page succeeded. For
     * example, page 1 succeeds, so index becomes 2.
     */
    override fun success(str:String?) {
        //加载成功
        val list: OrderListResponse? = Gson().fromJson(str, OrderListResponse::class.java)
        // A failed response shows its error and marks load-more failed without advancing index.
        if(list?.isSucc()!!){
            // An empty page shows notDataView and ends load-more. Execution still continues below,
            // so index advances; for example, a tab with no orders leaves index at 2 and isEnd
            // true.
            if(list?.data!!.size == 0){
                //没有数据
                orderListAdapter?.setEmptyView(notDataView)
                isEnd = true
                orderListAdapter?.disableLoadMoreIfNotFullPage()
                orderListAdapter!!.loadMoreEnd()
            }
            // Taken from the response's count field, not from data.size.
            lastCount = list?.count!!

            itemList.addAll(list.data)
            orderListAdapter?.notifyDataSetChanged()
            orderListAdapter?.loadMoreComplete()
            mSwipeRefreshLayout!!.isEnabled=true
            // Re-enables the load-more that onRefresh switched off.
            orderListAdapter?.setEnableLoadMore(true)
            if (mSwipeRefreshLayout!!.isRefreshing){
                mSwipeRefreshLayout!!.isRefreshing=false
            }
            // Advancing here, after a success, is what makes the next getOrderList fetch the
            // following page; for example, index 2 becomes 3 after the second page.
            index++
        }else{
            ToastUtils.showToast(activity,list.error)
            orderListAdapter?.loadMoreFail()
            mSwipeRefreshLayout!!.isEnabled=true
            orderListAdapter?.setEnableLoadMore(true)
        }
        // Covers the failure branch, which does not stop the spinner itself.
        if (mSwipeRefreshLayout!!.isRefreshing){
            mSwipeRefreshLayout!!.isRefreshing=false
        }

    }
    /**
     * Example: after a page with count 10, page index is requested; with count 7 or isEnd true,
     * loading is marked ended and swipe-to-refresh stays enabled.
     */
    override fun onLoadMoreRequested() {
        if (isEnd){
            orderListAdapter!!.loadMoreEnd()
            mSwipeRefreshLayout!!.isEnabled=true
        }else{
            if(lastCount >= 10){
                getOrderList()
            }else{
                orderListAdapter!!.loadMoreEnd()
                mSwipeRefreshLayout!!.isEnabled=true
            }
        }
    }
}
