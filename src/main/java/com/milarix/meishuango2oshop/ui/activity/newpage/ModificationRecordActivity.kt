/*
 * Lists the change records for one shop, filtered by review status through four tabs and paged by
 * pull-to-refresh and load-more. A tab change sets status, clears the shared dataList and starts a
 * refresh. onRefresh and onLoadMore set isFresh and the page number, then call getData. getData
 * posts the query, and its callback either replaces or appends rows in dataList. The adapter holds
 * that same list, so each change appears after notifyDataSetChanged. requestSeq makes sure that
 * only the newest request may touch the list or end the refresh animations.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.JsonCallBack2
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.adapter.mine.ModificationAdapter
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.ModificationBean
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.io.Serializable

class ModificationRecordActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    var notDataView: View? = null;
    var adapter: ModificationAdapter? = null
    var selectTab = 0
    /**
     * Gives the status query value for each tab position: 0 "all", 1 "0" (in review), 2 "2" (not
     * passed), 3 "1" (passed). This order must match the tab order added in initViews.
     */
    val item = arrayListOf("all","0","2","1")
    /**
     * Starts as "all" because selectTab starts at 0.
     */
    var status = item[selectTab]
    /**
     * Stays -1 when the caller passes no "shop_id" extra, and is sent to the server as is.
     */
    var shopId:Int = -1
    /**
     * Holds the page number sent as "page". onRefresh resets it to 1 and onLoadMore raises it by
     * one.
     */
    var limit = 1
    var dataList: MutableList<ModificationBean.Data> = mutableListOf()
    /**
     * Tells the response handler whether to replace the list (refresh) or append to it (load
     * more).
     */
    var isFresh = true
    /**
     * Incremented for each request; only the response of the latest request is applied.
     */
    private var requestSeq = 0


    override fun initViews() = setTitleMiddleText("修改记录").also {
        shopId = intent.getIntExtra("shop_id",-1)
        findViewById<SmartRefreshLayout>(R.id.modification_fresh).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.modification_fresh).setOnLoadMoreListener(this)
        findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            /**
             * Tab点击
             */
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectTab = tab!!.position
                status = item[tab.position]
                // Clearing and notifying right away hides the previous tab's rows before the new
                // query returns.
                dataList.clear()
                adapter?.notifyDataSetChanged()
                // Stops any load-more animation still running from the previous tab.
                findViewById<SmartRefreshLayout>(R.id.modification_fresh).finishLoadMore()
                // If autoRefresh does not start a refresh (it returns false), onRefresh is called
                // directly so the new tab is still fetched.
                if (!findViewById<SmartRefreshLayout>(R.id.modification_fresh).autoRefresh()) {
                    onRefresh(findViewById<SmartRefreshLayout>(R.id.modification_fresh))
                }

                findViewById<TabLayout>(R.id.tabs).isClickable = false
            }
        })
        // The listener is already attached, so selecting this first tab runs onTabSelected for
        // position 0.
        findViewById<TabLayout>(R.id.tabs).addTab(findViewById<TabLayout>(R.id.tabs).newTab().setText("全部"),true)
        findViewById<TabLayout>(R.id.tabs).addTab(findViewById<TabLayout>(R.id.tabs).newTab().setText("审核中"))
        findViewById<TabLayout>(R.id.tabs).addTab(findViewById<TabLayout>(R.id.tabs).newTab().setText("未通过"))
        findViewById<TabLayout>(R.id.tabs).addTab(findViewById<TabLayout>(R.id.tabs).newTab().setText("已通过"))

        findViewById<RecyclerView>(R.id.modification_recycler).layoutManager = LinearLayoutManager(this)
        // Inflated with the RecyclerView as parent for layout params only; the false flag leaves
        // it unattached.
        notDataView = LayoutInflater.from(mContext).inflate(R.layout.empty_order_view, findViewById<RecyclerView>(R.id.modification_recycler), false)
        // The adapter is given the dataList instance itself, which is why getData and the tab
        // handler mutate that list rather than replace it.
        adapter = ModificationAdapter(R.layout.modification_item,dataList)
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when(view.id){
                    R.id.modification_button-> {
                        // Passes the tapped row under "detail", the key ModificationDetailActivity
                        // reads. The index i lines up with dataList because the adapter shows that
                        // same list.
                        startActivity(Intent(this@ModificationRecordActivity, ModificationDetailActivity::class.java).putExtra("detail",dataList[i] as Serializable))
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.modification_recycler).adapter = adapter


        findViewById<SmartRefreshLayout>(R.id.modification_fresh).autoRefresh()
    }

    /**
     * 获取修改记录列表
     */
    private fun getData() {
        val params: MutableMap<String, String> = mutableMapOf()
        // Falls back to an empty token when none is stored.
        val apiToken = PreferenceHelper.getString("api_token","")

        params["api_token"] = apiToken;
        /*门店id*/
        params["shop_id"] = "$shopId"
        params["status"] = "$status"
        params["page"] = "$limit"
        // Each call takes a new sequence number. Example: request 3 is in flight when a tab switch
        // sends request 4. When response 3 arrives, 3 != 4, so it changes nothing, and its
        // onFinish also returns early. The spinner keeps running until request 4 finishes.
        val seq = ++requestSeq
        // Set only by a current success. onFinish uses it to tell whether a load-more page
        // actually arrived.
        var loaded = false
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().modificationRecord,
            this,
            params,
            object : JsonCallBack2<LzyResponse<ModificationBean>>() {
                override fun onSuccess(response: Response<LzyResponse<ModificationBean>>) {
                    if (seq != requestSeq) return
                    loaded = true
                    // A refresh replaces all rows. A load-more appends rows, and an empty page
                    // marks the list as having no more data.
                    if(isFresh) {
                        dataList.clear()
                        dataList.addAll(response.body().data.data)
                    }else {
                        if(response.body().data.data.isNotEmpty()) {
                            dataList.addAll(response.body().data.data)
                        }else{
                            findViewById<SmartRefreshLayout>(
                                R.id.modification_fresh
                            ).finishLoadMoreWithNoMoreData()
                        }

                    }
                    adapter?.notifyDataSetChanged()

                }

                override fun onFinish() {
                    super.onFinish()
                    if (seq != requestSeq) return
                    // A failed load-more rolls the page back. For example, limit rises from 2 to
                    // 3, the request fails, and limit returns to 2, so the next pull asks for page
                    // 3 again.
                    if (!loaded && !isFresh) limit--
                    findViewById<SmartRefreshLayout>(R.id.modification_fresh).finishRefresh()
                    // Both animations are ended because the same finish path serves refresh and
                    // load-more.
                    findViewById<SmartRefreshLayout>(R.id.modification_fresh).finishLoadMore()

                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isFresh = true
        // A refresh always restarts from page 1, and the success branch then replaces the whole
        // list.
        limit = 1
        getData()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isFresh = false
        // The page is raised before the request. onFinish lowers it again if no data came back.
        limit++
        getData()
    }


    override fun getChildInflateLayout(): Int = R.layout.activity_modification_record2
}
