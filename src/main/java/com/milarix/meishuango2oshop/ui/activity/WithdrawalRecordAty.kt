/*
 * Shows withdrawal records for one year and month, filtered by a status code that the server
 * receives. The activity keeps the current filter in the shared fields getYear, getMonth and
 * state. initViews loads the current month with status "3", and the date picker and the status
 * wheel dialog each change one of those fields before reloading. Every reload goes through
 * addNewData, which parses the JSON and either rebuilds the list through setAdapter or shows the
 * empty view. The pull-to-refresh listener is attached in setAdapter and reloads with whatever
 * filter is current.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.loadmore.CustomLoadMoreView
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.WithDrawalRecordBean
import com.milarix.meishuango2oshop.ui.adapter.WithdrawRecordAdapter
import com.milarix.meishuango2oshop.ui.widget.pickerview.adapter.ArrayWheelAdapter
import com.milarix.meishuango2oshop.ui.widget.pickerview.builder.TimePickerBuilder
import com.milarix.meishuango2oshop.ui.widget.pickerview.listener.OnTimeSelectListener
import com.milarix.meishuango2oshop.ui.widget.wheel.listener.OnItemSelectedListener
import com.milarix.meishuango2oshop.ui.widget.wheel.view.WheelView
import com.milarix.meishuango2oshop.utils.StringUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WithdrawalRecordAty : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    var linearLayoutManager = LinearLayoutManager(mContext)
    var recordList: RecyclerView? = null
    var parentView: LinearLayout? = null
    var selectTypeText: TextView? = null
    var selectTimeText: TextView? = null
    /**
     * Status code sent with every request, where "3" is the code paired with 全部 in the type wheel.
     * It is changed only by the type dialog's submit button and read by the date picker, onRefresh
     * and initViews.
     */
    var state = "3"
    var wheelView: WheelView? = null
    /**
     * Calendar.MONTH counts from 0, so one is added, which makes March "3". The value is not
     * padded here; addNewData pads it before the request.
     */
    var getMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString()
    var getYear = Calendar.getInstance().get(Calendar.YEAR).toString()
    var itemAdapter: WithdrawRecordAdapter? = null

    var withdrawalBean: WithDrawalRecordBean? = null

    override fun initViews() {
        setTitleMiddleText("提现记录")
        recordList = findViewById(R.id.card_list)
        parentView = findViewById(R.id.withdrawal_record_aty_layout)
        selectTypeText = findViewById(R.id.withdrawal_type)
        selectTimeText = findViewById(R.id.select_time)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recordList!!.layoutManager = linearLayoutManager
        recordList!!.setHasFixedSize(true)
        // Uses the same pattern as the date picker, so the label looks the same before and after a
        // pick.
        val myDate = SimpleDateFormat("yyyy年MM月").format(Date())
        selectTimeText!!.text = myDate
        // The first load uses today's year and month with the default status.
        addNewData(getYear, getMonth, state)
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.withdrawal_record_aty_layout
    }

    fun showDateBottomDialog(view: View) {
        val startDate = Calendar.getInstance()
        // Calendar months count from 0, so this is February 1, 2015. It is the earliest selectable
        // date, and the latest is now.
        startDate.set(2015, 1, 1)
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {//选中事件回调
                val myDate = SimpleDateFormat("yyyy年MM月").format(date)
                selectTimeText!!.text = myDate
                val calendar: Calendar = Calendar.getInstance()
                calendar.time = date
                getYear = calendar.get(Calendar.YEAR).toString()
                // Adding one converts the 0-based Calendar month to the 1-based value that
                // addNewData expects, for example 0 becomes "1".
                getMonth = (calendar.get(Calendar.MONTH) + 1).toString()
                // Only the date changed, so the status filter from the last confirmed type pick is
                // kept.
                addNewData(getYear, getMonth, state)
            }
        }
        )
            .setRangDate(startDate, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setTitleSize(20)//标题文字大小

            .setTitleText("")//标题文字

            .setTextColorCenter(Color.parseColor("#1A66FF"))//设置选中项的颜色
            .setDividerColor(Color.parseColor("#F0F0F0"))//设置分割线的颜色
            .setLineSpacingMultiplier(2.0f)//设置两横线上下间隔
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .setTitleBgColor(Color.WHITE)//标题背景颜色
            .setContentTextSize(16)//滚轮文字大小
            .isCyclic(false)//是否循环滚动
            .setDate(Calendar.getInstance())//设置默认选中时间
            .setTextColorOut(Color.BLACK)//设置未选中项的颜色
            .setSubCalSize(13)//确定和取消文字大小
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor(Color.parseColor("#1A66FF"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
            .isDialog(false)//是否显示为对话框样式
            .build()
            .show()
    }

    fun showTypeBottomDialog(view: View) {
        val contentView = layoutInflater.inflate(R.layout.withdrawal_type_bottom_dialog, null, false)
        wheelView = contentView.findViewById<View>(R.id.single_item) as WheelView
        // The two lists are parallel, so the wheel index picks both the label and the code. For
        // example, index 2 gives "已提现" and "1".
        val itemNames = listOf("全部", "提现中", "已提现", "未通过")
        val itemTypes = listOf("3", "0", "1", "2")
        val adapter = ArrayWheelAdapter(itemNames)
        wheelView!!.adapter = adapter
        wheelView!!.setCyclic(false)
        wheelView!!.setTextColorCenter(Color.parseColor("#1A66FF"))
        wheelView!!.setDividerColor(Color.parseColor("#F0F0F0"))
        wheelView!!.setTextSize(16F)
        // The wheel always opens on 全部, whatever the current state is.
        wheelView!!.currentItem = 0
        val dialog = Dialog(this, R.style.custom_dialog2)
        dialog.setContentView(contentView)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        val windowParams = window.attributes
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = windowParams
        dialog.setCanceledOnTouchOutside(false)
        val submitBtn = contentView.findViewById<Button>(R.id.btnSubmit)
        val cancelBtn = contentView.findViewById<Button>(R.id.btnCancel)
        // These stay at their defaults until the wheel reports a selection.
        var selectType = ""
        var selectState = "3"
        // The listener records the wheel pick; submit copies it to the activity's state field, so
        // onRefresh reuses the last confirmed pick.
        wheelView!!.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                selectType = itemNames[index]
                selectState = itemTypes[index]
            }
        })
        submitBtn.setOnClickListener {
            // If the wheel was never moved, selectType is still empty, so submitting resets the
            // filter to 全部 and "3" even if another status was active before.
            if (StringUtils.isEmpty(selectType)) {
                selectType = "全部"
                selectState = "3"
            }
            state = selectState
            selectTypeText!!.text = selectType
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            // Reloads the month that is already selected, using the new status.
            addNewData(getYear, getMonth, state)
        }

        cancelBtn.setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Pads a one-digit month to two digits, so "7" becomes "07" while "11" is sent unchanged.
     */
    fun addNewData(year: String, month: String, state: String = "3") {
        var withdrawMonth = month
        if (month.length == 1) {
            withdrawMonth = "0$month"
        }
        NetFactoryUtils.getWithdrawRecord(true, this, year, withdrawMonth, state, object : JsonCallBack {
            override fun success(str: String?) {
                // The parsed bean is kept in a field and also passed to setAdapter, whose click
                // handler reads ids from it.
                withdrawalBean = Gson().fromJson(str, WithDrawalRecordBean::class.java)
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = true
                // With records, the list is shown and a new adapter is built. With none, the
                // refresh layout is hidden, so pull-to-refresh cannot be used until a filter
                // change brings records back.
                if (withdrawalBean!!.data.size != 0) {
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                    setAdapter(withdrawalBean!!)
                } else {
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                }

            }

            // A failed request only stops the refresh spinner, so the list or empty view from the
            // previous load stays on screen.
            override fun error() {
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            }
        })

    }

    /**
     * Builds a new adapter for every successful load instead of updating the old one, so the list
     * always holds exactly the latest response.
     */
    fun setAdapter(withdrawalBean: WithDrawalRecordBean) {
        val data = withdrawalBean.data
        itemAdapter = WithdrawRecordAdapter(R.layout.withdrawal_record_aty_model, data)
        itemAdapter!!.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM)
        itemAdapter!!.setLoadMoreView(CustomLoadMoreView())
        itemAdapter!!.bindToRecyclerView(recordList)
        recordList!!.adapter = itemAdapter
        // Stops the adapter's load-more footer when the rows do not fill the screen.
        itemAdapter!!.disableLoadMoreIfNotFullPage()
        // Ends a spinner that onRefresh may have started, then registers this activity as the
        // refresh listener.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)

        // Position indexes the same data list this adapter was built from, so the id sent to
        // WithdrawInfoAty belongs to the tapped row.
        itemAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(applicationContext, WithdrawInfoAty::class.java).putExtra(
                    "withdraw_id",
                    withdrawalBean.data[position].id
                )
            )
        }
    }

    /**
     * Repeats the last request using the current year, month and confirmed status.
     */
    override fun onRefresh() {
        addNewData(getYear, getMonth, state)
    }

}
