/*
 * Shows the user's shops as a paged, pull-to-refresh list and sends each row's buttons either to
 * other screens or to signed server calls. Refresh resets the page counter and load-more advances
 * it, and both then call getData. getData fetches one page, then either replaces or appends to the
 * dataList behind the adapter, and switches between the list and the empty view. Status changes
 * and deletion call autoRefresh on success, so the list reloads from page 1. isLoadMore and limit
 * are the state shared between the refresh callbacks and the response handler in getData.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.JsonCallBack2
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopManageAdapter
import com.milarix.meishuango2oshop.ui.bean.EmptyBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.ShopManagerRes
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.TreeMap

class ShopManagementActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Built in initViews over dataList and stays null until then. The response handler in getData
     * notifies it after each change to the list.
     */
    var adapter: ShopManageAdapter? = null
    /**
     * Tells the getData response whether to append or replace. It also decides whether an empty
     * page means "no shops" (on refresh) or just nothing more to append (on load more).
     */
    private var isLoadMore = false
    /**
     * Row positions in the adapter index straight into this list. getData only clears it and adds
     * to it; it is never reassigned.
     */
    var dataList: MutableList<ShopManagerRes.Data> = ArrayList()
    /**
     * The page number currently requested, counting from 1 and sent as "page". onLoadMore
     * increases it, onRefresh resets it, and a failed load more steps it back.
     */
    private var limit = 1
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_shop_management
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun initViews() {
        findViewById<TextView>(R.id.head_center_title).text = "店铺管理"
        findViewById<TextView>(R.id.head_right_content).text = "创建店铺"
        findViewById<TextView>(R.id.head_right_content).setTextColor(Color.parseColor("#1A66FF"))
        findViewById<SmartRefreshLayout>(R.id.shop_refresh).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.shop_refresh).setOnLoadMoreListener(this)
        // Load more only starts on an explicit pull. The list's content is disabled while a
        // request is running, so rows can't be tapped while dataList is being cleared or extended.
        findViewById<SmartRefreshLayout>(R.id.shop_refresh).setEnableAutoLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.shop_refresh).setDisableContentWhenRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.shop_refresh).setDisableContentWhenLoading(true)
        findViewById<ImageView>(R.id.head_left_back).setOnClickListener {
            this.onBackPressed()
        }
        // This starts onRefresh, which loads page 1 through getData.
        findViewById<SmartRefreshLayout>(R.id.shop_refresh).autoRefresh()
        findViewById<TextView>(R.id.head_right_content).setOnClickListener {
            // This intent has no "shop_id" extra, unlike the submit button below, which sends the
            // same "layout_status" together with a shop id.
            startActivity(Intent(this, ShopMessageActivity::class.java).putExtra("layout_status", "0"))
        }
        findViewById<RecyclerView>(R.id.shop_recycler).layoutManager = LinearLayoutManager(this)
        adapter = ShopManageAdapter(R.layout.shop_manage_item, dataList)
        findViewById<RecyclerView>(R.id.shop_recycler).adapter = adapter
        // position indexes dataList directly, so it matches the rows that were last passed to the
        // adapter.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_shop_edit -> {

                    startActivity(
                        Intent(this@ShopManagementActivity, ShopSettingActivity::class.java).putExtra(
                            "shop_id",
                            dataList[position].id
                        )
                    )

                }
                R.id.item_shop_detail -> {
                    // Only business_status 0 and 4 do anything on the detail button: 0 opens
                    // ShopMessage2Activity with the status attached, and 4 opens
                    // ShopSettingActivity. Any other status does nothing.
                    if (dataList[position].business_status == 0) {
                        startActivity(
                            Intent(
                                this@ShopManagementActivity,
                                ShopMessage2Activity::class.java
                            ).putExtra("business_status", dataList[position].business_status)
                                .putExtra("shop_id", dataList[position].id)
                        )
                    } else if (dataList[position].business_status == 4) {
                        startActivity(
                            Intent(
                                this@ShopManagementActivity,
                                ShopSettingActivity::class.java
                            ).putExtra("shop_id", dataList[position].id)
                        )
                    }

                }
                R.id.item_shop_pay -> {
                    // For the pay button, status 5 opens settings and status 6 opens
                    // ShopMessage2Activity. Other statuses are ignored.
                    if (dataList[position].business_status == 5) {
                        startActivity(
                            Intent(this@ShopManagementActivity, ShopSettingActivity::class.java).putExtra(
                                "shop_id",
                                dataList[position].id
                            )
                        )
                    } else if (dataList[position].business_status == 6) {
                        startActivity(
                            Intent(
                                this@ShopManagementActivity,
                                ShopMessage2Activity::class.java
                            ).putExtra("business_status", dataList[position].business_status)
                                .putExtra("shop_id", dataList[position].id)
                        )
                    }

                }
                R.id.item_shop_submit -> {
                    startActivity(
                        Intent(this@ShopManagementActivity, ShopMessageActivity::class.java)
                            .putExtra("shop_id", dataList[position].id).putExtra("layout_status", "0")
                    )
                }
                R.id.item_stop_shop -> {
                    // Stop passes "1", which setShopStatus turns into "close". Start below passes
                    // "0", which becomes "open".
                    setShopStatus("1", dataList[position].id.toString())
                }
                R.id.item_start_shop -> {
                    setShopStatus("0", dataList[position].id.toString())
                }
                R.id.item_shop_delete -> {
                    AlertView(
                        "提示",
                        "确定删除此店铺？",
                        "取消",
                        arrayOf("确定"),
                        null,
                        mContext,
                        AlertView.Style.Alert,
                        object : OnItemClickListener {
                            override fun onItemClick(o: Any?, i: Int) {
                                // The single extra button "确定" is item 0 in the others array, so
                                // only that choice deletes the shop.
                                if (i == 0) {
                                    deleteBusiness(dataList[position].id)
                                }
                            }
                        }).show()
                }
            }
        }
    }

    /**
     * Builds the parameters in insertion order (api_token, status, id) and signs them before
     * "sign" is added, so the signature does not cover itself. Example: businessState "1" sends
     * status=close. Any value other than "0" also sends close.
     */
    internal fun setShopStatus(businessState: String, shopId: String) {
        val map: MutableMap<String, String> = LinkedHashMap()
        val string = PreferenceHelper.getString("api_token", "")
        map["api_token"] = string
        map["status"] = if(businessState == "0") "open" else {"close"}
        map["id"] = shopId
        val s = Md5Util.newInterfaceSign(map)
        map["sign"] = s
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().setState, this, map, object : DialogCallback<LzyResponse<Any>>(this@ShopManagementActivity) {
            override fun onSuccess(response: Response<LzyResponse<Any>>) {
                showCentreToast("修改成功")
                // The list reloads from page 1 so that the row shows its new status buttons.
                findViewById<SmartRefreshLayout>(R.id.shop_refresh).autoRefresh()
            }
        })
    }

    /**
     * Coming back to this screen after it was stopped (for example from the settings or message
     * screens) reloads the list.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<SmartRefreshLayout>(R.id.shop_refresh).autoRefresh()
    }


    /**
     * Uses the same signing pattern as setShopStatus, but with only api_token and id. On success
     * it shows a toast and reloads the list.
     */
    internal fun deleteBusiness(id: Int) {
        val map: MutableMap<String, String> = LinkedHashMap()
        val string = PreferenceHelper.getString("api_token", "")
        map["api_token"] = string
        map["id"] = id.toString()
        val s = Md5Util.newInterfaceSign(map)
        map["sign"] = s
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().deleteBusiness, this, map, object : DialogCallback<LzyResponse<EmptyBean>>(this@ShopManagementActivity) {
            override fun onSuccess(response: Response<LzyResponse<EmptyBean>>) {
                ToastUtils.showToast(this@ShopManagementActivity, "店铺删除成功")
                findViewById<SmartRefreshLayout>(R.id.shop_refresh).autoRefresh()
            }
        })
    }

    private fun getData() {
        // A TreeMap sends the keys in sorted order. Unlike the other two requests, this one
        // carries no "sign".
        val map: MutableMap<String, String> = TreeMap()
        val stringSet: String = PreferenceHelper.getString("api_token", "")
        map["api_token"] = stringSet
        map["page"] = limit.toString()
        OkHttpUtils.newPostRequest(
            ConfigServerInterface.getIntances().shopManager, this, map, object : JsonCallBack2<LzyResponse<ShopManagerRes>>() {
                override fun onSuccess(response: Response<LzyResponse<ShopManagerRes>>) {
                    val data = response.body().data.data.toMutableList()
                    // An empty first page hides the list and shows "暂无店铺". An empty page during
                    // load more goes to the else branch, adds nothing and keeps the current rows.
                    if (data.isEmpty() && !isLoadMore) {
                        findViewById<SmartRefreshLayout>(R.id.shop_refresh).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.empty_text).text = "暂无店铺"
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.shop_refresh).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                        if (!isLoadMore) {
                            dataList.clear()
                        }
                        dataList.addAll(data)
                        adapter?.notifyDataSetChanged()
                        // Example with last_page 3: after page 3 loads, limit is 3, so the flag is
                        // not set. The next pull requests page 4, and only then does limit 4 > 3
                        // mark that there is no more data.
                        if (limit > response.body().data.last_page) {
                            findViewById<SmartRefreshLayout>(R.id.shop_refresh).setNoMoreData(true)
                        }
                    }
                }

                override fun onError(response: Response<LzyResponse<ShopManagerRes>>) {
                    super.onError(response)
                    // This undoes the increment from onLoadMore so that the next pull asks for the
                    // same page again. A failed refresh leaves limit at 1.
                    if (isLoadMore && limit > 1) {
                        limit--
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    // Both indicators are closed here because this runs after success and after
                    // failure, and either a refresh or a load more may be running.
                    findViewById<SmartRefreshLayout>(R.id.shop_refresh).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.shop_refresh).finishLoadMore()
                }
            }
        )

    }

    override fun onResume() {
        super.onResume()
        // The list is made visible again on every resume. If the reload that follows returns an
        // empty first page, getData shows the empty view again.
        findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.shop_refresh).visibility = View.VISIBLE
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always starts again at page 1 and replaces the list.
        limit = 1
        isLoadMore = false
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // limit is raised before the request is sent, and onError steps it back if the request
        // fails.
        limit++
        isLoadMore = true
        getData()
    }

    override fun onBackPressed() {
        // Both the header back button and the system back button come here.
        super.onBackPressed()
        finish()
    }
}
