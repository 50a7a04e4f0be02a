/*
 * Shows FAQ entries fetched from the server as an accordion list, where only one answer is open at
 * a time, with a footer offering a service entry and a phone dial button. The request callback and
 * the item click handler both change the isExpand flags in listdata, the same list the adapter
 * displays, and then refresh the adapter.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.response.FAQBean
import com.milarix.meishuango2oshop.ui.adapter.FaqAdapter
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import kotlinx.android.synthetic.main.activity_faq.*

/**
 * 常见问题
 */
class FaqActivity : BaseActivity() {

    // The adapter holds this list object, so update it in place; assigning a new list would leave
    // the adapter showing the old one.
    var listdata: MutableList<FAQBean.DataBean> = ArrayList()
    var faqAdapter: FaqAdapter? = null

    private var pos = 0
    // Together with pos, decides whether a tap on the same item opens or closes it.
    private var isReClick = true  //是否可以点击 ，初始化化为true
    override fun initViews() {
        setTitleMiddleText("常见问题")
        // The request is asynchronous, and its callback uses faqAdapter, which is assigned a few
        // lines below.
        getData()
        faq_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        faqAdapter = FaqAdapter(R.layout.faq_paert_item, listdata)
        val footView = LayoutInflater.from(this).inflate(R.layout.faq_footview,null)
        footView.findViewById<LinearLayout>(R.id.faq_service).setOnClickListener {
            //todo客服逻辑
        }

        footView.findViewById<LinearLayout>(R.id.faq_phone).setOnClickListener {
            callDial(this,"4000000000")
        }
        faqAdapter!!.addFooterView(footView)
        faq_recycler.adapter = faqAdapter
        // Example: item 0 starts open with pos=0. Tapping 0 closes it and sets isReClick=false.
        // Tapping 0 again reopens only 0. Tapping 2 opens only item 2.
        faqAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (pos != position||!isReClick) {
                for (i in listdata.indices) {
                    listdata[i].isExpand = i == position
                }
                isReClick = true
            } else {
                listdata[pos].isExpand = false //关闭view
                isReClick = false
            }
            pos = position

            faqAdapter!!.notifyDataSetChanged()
        }
    }

    private fun getData() {
        var map = LinkedHashMap<String, String>()
        map.put("type_id", "1")
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().FAQ, this, map, object : DialogCallback<LzyResponse<List<FAQBean.DataBean>>>(this) {
            override fun onSuccess(response: com.lzy.okgo.model.Response<LzyResponse<List<FAQBean.DataBean>>>) {
                // A null or empty result leaves the current list unchanged.
                if (response.body().data != null && response.body().data.isNotEmpty()) {
                    listdata.clear()
                    listdata.addAll(response.body().data)
                    // Opening the first item matches the starting pos of 0, so the first tap on it
                    // closes it.
                    listdata[0].isExpand = true
                    faqAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    fun callDial(context: Context, phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        context.startActivity(intent)
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_faq
    }

}
