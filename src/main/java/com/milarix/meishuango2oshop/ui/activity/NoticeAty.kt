/*
 * Shows a paged list of notices or violations, chosen by the "type" extra, with pull-to-refresh
 * and load-more. The activity is its own refresh and load-more listener. Each gesture adjusts the
 * page counter limit and calls getNoticeList. The request callback then replaces or appends to the
 * shared data list that the adapter renders. Tapping an item opens a web detail screen for that
 * entry's id, and the empty view appears when the first page is empty or a request fails with
 * nothing loaded.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.adapter.NoticeAdapter
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.NoticeBean
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.model_notice_aty.*

import java.util.ArrayList
import java.util.LinkedHashMap

class NoticeAty : BaseActivity(),OnRefreshListener,OnLoadMoreListener {
    var noticeAdapter : NoticeAdapter? = null
    /**
     * The activity owns this list and hands it to the adapter, so it is changed in place and
     * followed by notifyDataSetChanged instead of being reassigned.
     */
    var data :  MutableList<NoticeBean.Data> = ArrayList()
    /**
     * One-based page number sent as "page"; the value 1 means the list is rebuilt from scratch.
     */
    var limit = 1
    /**
     * 0 selects the notice labels; any other value, including the -1 default, gets the violation
     * labels.
     */
    private var type = -1
    override fun initViews() {
        type = intent.getIntExtra("type",-1)
        public_title_center.text = if (type==0) "公告列表" else "违规列表"

        notice_fresh.setOnRefreshListener(this)
        notice_fresh.setOnLoadMoreListener(this)
        getNoticeList()
        notice_recycler!!.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        noticeAdapter = NoticeAdapter(R.layout.notice_item_adapter,data)
        notice_recycler.adapter = noticeAdapter
        // Position i indexes data directly, which lines up because the adapter was built over this
        // same list.
        noticeAdapter!!.setOnItemClickListener { adapter, view, i ->
            startActivity(Intent(this, CommonWebViewAct::class.java).
                putExtra("id",data[i].id.toString()).putExtra(
                    CommonWebViewAct.TITLE,
                    if (type == 0) "公告详情" else "违规详情"
                )
            )

        }
        back_icon.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.model_notice_aty
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }
    fun setEmptyView(){
        // Ends both indicators and blocks further load-more until a first-page result calls
        // setNoMoreData(false).
        notice_fresh.finishLoadMoreWithNoMoreData()
        notice_fresh.finishRefresh()
        notice_recycler.visibility = View.GONE
        empty_view.visibility = View.VISIBLE
        empty_view_icon.setImageResource(R.mipmap.notice_empty_defalut)
        empty_text.text = if (type==0) "暂无公告" else "暂无违规"
    }
   private fun getNoticeList(){
        val map = LinkedHashMap<String,String>()
        val token = PreferenceHelper.getString("api_token","")
        map["api_token"] = token
        map["page"] = limit.toString()
        map["type"] = type.toString()

       // Posts the stored token, the current page and the type; the three overrides below handle
       // the outcome.
       OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().NOTICE,this,map,object : DialogCallback<LzyResponse<NoticeBean>>(this){
           override fun onSuccess(response: Response<LzyResponse<NoticeBean>>?) {
              // Only an empty first page shows the empty view. An empty later page marks the
              // end of the list.
              if (response!!.body().data.data.isEmpty() && limit==1){
                  setEmptyView()
                  return
              }
              if (response.body().data.data.isEmpty()){
                  notice_fresh.finishLoadMoreWithNoMoreData()
                  return
              }
               // A first page replaces the list. For example, a refresh after reaching page 3
               // resets limit to 1, clears the old rows and shows page 1 alone.
               if (limit==1){
                   notice_recycler.visibility = View.VISIBLE
                   empty_view.visibility = View.GONE
                   // Undoes an earlier finishLoadMoreWithNoMoreData so load-more works again after
                   // a refresh.
                   notice_fresh.setNoMoreData(false)
                   data.clear()
                   data.addAll(response.body().data.data)
               }else{
                   data.addAll(response.body().data.data)
               }
               noticeAdapter!!.notifyDataSetChanged()
           }

           // Stops both indicators here, since either a refresh or a load-more may have started
           // the request.
           override fun onFinish() {
               super.onFinish()
               notice_fresh.finishRefresh()
               notice_fresh.finishLoadMore()
           }

           override fun onError(response: Response<LzyResponse<NoticeBean>>?) {
               super.onError(response)
               if (data.isEmpty()) setEmptyView()
               // A failed load-more steps the page back, so the next load-more asks for it again.
               if (limit > 1) limit--

           }
       })
   }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Restarting at page 1 makes onSuccess clear and replace the list.
        limit=1
        getNoticeList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The first load-more turns page 1 into 2; onError steps it back if that request fails.
        limit++
        getNoticeList()
    }
}
