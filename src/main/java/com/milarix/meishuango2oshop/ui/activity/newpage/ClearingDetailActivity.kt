/*
 * Lists settlement order details. The adapter is bound first to a shared mutable list. A GET to
 * OrderParticulars, with the intent's id appended, then fills that list. Because the adapter holds
 * the same list instance, each reply is applied in place and followed by a notify.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.support.v7.widget.LinearLayoutManager

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.adapter.mine.ClearingDetailAdapter
import com.milarix.meishuango2oshop.ui.bean.ClearingBeanItem
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_clearing_detail.*

/**
 * 结算明细
 */

class ClearingDetailActivity : BaseActivity(){

    override fun getChildInflateLayout(): Int= R.layout.activity_clearing_detail

    // The adapter keeps this exact list, so it must be changed in place and never reassigned.
    var dataList: MutableList<ClearingBeanItem> = ArrayList()
    var adapter: ClearingDetailAdapter? = null

    override fun initViews() {
        setTitleMiddleText("结算订单明细")

        // Binding before getData lets the empty list render at once, so the callback only needs
        // notifyDataSetChanged.
        adapter = ClearingDetailAdapter(R.layout.clearing_detail_item, dataList)
        clearing_detail_list.layoutManager = LinearLayoutManager(this)
        clearing_detail_list.adapter = adapter

        getData()
    }

    //获取信息
    private fun getData() {
        // The "id" extra from the starting Intent is appended directly to the endpoint path.
        OkHttpUtils.newGetRequest(ConfigServerInterface.getIntances().OrderParticulars+intent.getStringExtra("id"),this,object : DialogCallback<LzyResponse<List<ClearingBeanItem>>>(this) {
            override fun onSuccess(response: Response<LzyResponse<List<ClearingBeanItem>>>?) {
                    // A null data field leaves the current rows untouched. A non-null list
                    // replaces all rows, and an empty one clears them.
                    if (response!!.body().data != null){
                        dataList.clear()
                        dataList.addAll(response.body().data)
                        adapter?.notifyDataSetChanged()
                    }
            }
        })

    }
}
