/*
 * Shows one month of collection records as an expandable list: each group is an entry of
 * data.data, and its children are that entry's server list. On start it loads the current year and
 * month, and picking a year and month in the picker reloads that month. Each load builds a new
 * adapter, expands every group and consumes group clicks, so groups cannot collapse. An empty
 * result hides the list and shows the empty view instead. Tapping a child opens PaymentDetails
 * with that record, looked up by position in data, which holds the same list the adapter was built
 * from.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView

import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.ShopProceed
import com.milarix.meishuango2oshop.ui.adapter.RecordCollectionAdapter
import com.milarix.meishuango2oshop.ui.widget.pickerview.builder.TimePickerBuilder
import com.milarix.meishuango2oshop.ui.widget.pickerview.listener.OnTimeSelectListener
import com.milarix.meishuango2oshop.utils.DateUtils

import java.io.Serializable
import java.util.Calendar
import java.util.Date

/**
 * @categroy 收款记录
 *
 */
class RecordCollectionAty() : BaseActivity(), ExpandableListView.OnChildClickListener {
    override fun getChildInflateLayout(): Int {
        return R.layout.record_collection_aty_layout
    }

    var recordCollection: ExpandableListView? = null
    var dataTime: TextView? = null
    var context: Context? = this
    var data: ShopProceed? = null
    var adapter: RecordCollectionAdapter? = null
    /**
     * Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 with no padding, for example "3" for
     * March; getRecord pads it.
     */
    var getMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()
    var getYear = Calendar.getInstance().get(Calendar.YEAR).toString()

    override fun initViews() {
        setTitleMiddleText("收款记录")
        recordCollection = findViewById(R.id.record_collection) as ExpandableListView?
        dataTime = findViewById(R.id.data_time) as TextView?
        dataTime!!.text = DateUtils().formatDate(Date(), "yyyy年MM月")

        recordCollection!!.setOnChildClickListener(this)
        // The first load uses the year and month taken when the activity was created.
        getRecord(getYear, getMonth)
    }

    private fun getRecord(year: String, month: String) {
        var smallDate = month
        // Pads one-digit months so the request always carries two digits: "3" is sent as "03",
        // while "11" is sent unchanged.
        if (month.length == 1) {
            smallDate = "0" + month
        }
        /**
         *  month.length==1 时补零为两位，如 2 月转成 02
         */
        NetFactoryUtils.getRecordCollection(true, this, year, smallDate, object : JsonCallBack {
            override fun success(body: String?) {
                // Replaces data on every response, and onChildClick reads it, so child positions
                // always refer to the latest loaded month.
                data = Gson().fromJson(body, ShopProceed::class.java)
                // An empty group list shows the empty view with its text and hides the list; any
                // other size shows the list.
                if (data!!.data.size == 0) {
                    findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                    (findViewById(R.id.empty_text) as TextView).text = "暂无收款记录"
                    findViewById<View>(R.id.record_collection).visibility = View.GONE

                } else {
                    findViewById<View>(R.id.empty_view).visibility = View.GONE
                    findViewById<View>(R.id.record_collection).visibility = View.VISIBLE
                    adapter = RecordCollectionAdapter(context, data!!.data, getChildList(data!!.data))
                    recordCollection!!.setAdapter(adapter)
                    // Returning true consumes the click, so an expanded group cannot be collapsed
                    // by tapping its header.
                    recordCollection!!.setOnGroupClickListener { parent, v, groupPosition, id ->
                        true
                    }
                    // Expands each group only after the adapter is set, because expandGroup works
                    // on the adapter's groups.
                    for ((i, d) in adapter!!.groupArray.withIndex()) {
                        recordCollection!!.expandGroup(i)
                    }
                    adapter!!.notifyDataSetChanged()
                }

            }

            override fun error() {
            }

        })
    }

    /**
     * Puts group k's server list at index k, so child positions line up with data.data[k].server,
     * which onChildClick depends on.
     */
    private fun getChildList(data: List<ShopProceed.ShopProceedList>): List<List<ShopProceed.ShopProceedList.ShopProceedBean>> {
        var array = ArrayList<List<ShopProceed.ShopProceedList.ShopProceedBean>>()
        for ((k, v) in data.withIndex()) {
            array.add(k, v.server)
        }
        return array
    }

    /**
     * 选择时间
     */
    fun chooseDate(v: View) {
        var calendar = Calendar.getInstance()
        // Calendar months are zero-based, so month 1 is February; this sets the picker's earliest
        // selectable date.
        calendar.set(2016, 1, 1)

        var builder = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                val calendar = Calendar.getInstance()
                calendar.time = date
                // Builds the label from the unpadded month, so March shows as 3 here, while the
                // first label uses the MM pattern and shows 03.
                dataTime!!.text = calendar.get(Calendar.YEAR).toString() + "年" + (calendar.get(Calendar.MONTH) + 1).toString() + "月"
                getRecord(calendar.get(Calendar.YEAR).toString(), (calendar.get(Calendar.MONTH) + 1).toString())
            }
        })
        // Limits the picker to the range from that early date up to now, shows only the year and
        // month wheels, and starts on the current date.
        builder.setRangDate(calendar, Calendar.getInstance())
                .setType(booleanArrayOf(true, true, false, false, false, false))// 只显示年月
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setTextColorCenter(Color.parseColor("#1A66FF"))//设置选中项文字颜色
                .setDividerColor(Color.parseColor("#F0F0F0"))
                .setLineSpacingMultiplier(2F)
                .setOutSideCancelable(false)//点击外部是否dismiss
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setContentTextSize(16)//滚轮文字大小
                .isCyclic(false)//是否循环滚动
                .setDate(Calendar.getInstance())
                .setTextColorOut(Color.BLACK)//设置没有被选中的文本的颜色
                .setSubCalSize(13)//确定和取消文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#1A66FF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                .isDialog(false)
                .build().show()
    }

    override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        // Looks up the tapped record by group and child position in data and passes it as the
        // "data" extra; the cast to Serializable requires the bean to implement it.
        startActivity(Intent(this, PaymentDetails::class.java).putExtra("data", data!!.data.get(groupPosition).server.get(childPosition) as Serializable))
        return true
    }

}
