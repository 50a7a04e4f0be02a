/*
 * Lists a shop's violation records page by page, with pull-to-refresh and load-more. The page
 * number limit is shared by the listeners and the request: refresh resets it to 1, load-more adds
 * one, and a failed load-more takes it back. Each response either replaces the list (page 1) or
 * appends to it, then notifies the adapter. An empty first page hides the list and shows an empty
 * view with a message instead. The first load comes from autoRefresh in initViews, which goes
 * through onRefresh and not through a direct call.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.JsonCallBack2
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.adapter.mine.IllegalAdapter
import com.milarix.meishuango2oshop.ui.bean.IllfealRecoradBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import java.util.LinkedHashMap

class IllGalRecordActivity:BaseActivity(), OnRefreshListener, OnLoadMoreListener{
    /**
     * Taken from the "shop_id" extra and sent as is, so a missing extra sends "-1".
     */
    private var shopId = -1
    /**
     * The same list instance is handed to the adapter and changed in place, which is why
     * notifyDataSetChanged is enough to show new rows.
     */
    var dataList: MutableList<IllfealRecoradBean.Data> = ArrayList()
    var adapter: IllegalAdapter? = null
    /**
     * Current page number, starting at 1.
     */
    private var limit = 1
    override fun initViews() {
        setTitleMiddleText("违规记录")
        shopId = intent.getIntExtra("shop_id",-1)
        findViewById<RecyclerView>(R.id.illegal_recycler).layoutManager = LinearLayoutManager(this)
        adapter = IllegalAdapter(R.layout.illegal_item, dataList)
        findViewById<RecyclerView>(R.id.illegal_recycler).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener(this)
        // Triggers onRefresh, which sets the page to 1 and requests it.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_ille_gal_recora
    }
    private fun getData() {
        // LinkedHashMap keeps the parameters in insertion order.
        val map = LinkedHashMap<String, String>()
        // An empty token is sent when none has been stored.
        val token = PreferenceHelper.getString("api_token", "")
        map["api_token"] = token
        map["shop_id"] = shopId.toString()
        map["page"] = limit.toString()
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().IllGal, this, map, object : JsonCallBack2<LzyResponse<IllfealRecoradBean>>() {
            override fun onSuccess(response: Response<LzyResponse<IllfealRecoradBean>>) {
                // Only an empty first page switches to the empty view. An empty later page takes
                // the else branch, adds nothing and leaves the rows already loaded.
                if (response.body().data.data.isEmpty() && limit == 1) {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.empty_text).text = "暂无违规记录"
                } else {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                    // Page 1 clears before adding so a refresh drops old rows instead of
                    // duplicating them.
                    if (limit == 1) {
                        dataList.clear()
                        dataList.addAll(response.body().data.data)
                    } else {
                        dataList.addAll(response.body().data.data)
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            // A failed load-more steps the page back, so the next load-more asks for it again.
            override fun onError(response: Response<LzyResponse<IllfealRecoradBean>>) {
                super.onError(response)
                // A failed first page leaves limit at 1, so the page number never drops below 1.
                if (limit > 1) {
                    limit -= 1
                }
            }

            // Both indicators are stopped on every outcome because the same request serves refresh
            // and load-more.
            override fun onFinish() {
                super.onFinish()
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        limit = 1
        getData()
    }

    /**
     * The page is advanced before requesting, so after page 2 has loaded the next load-more asks
     * for page 3.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        limit += 1
        getData()
    }

}
