/*
 * Lets a shop choose its working weekdays and daily hours. Current values arrive as intent extras:
 * the week string preselects days in a grid, and the time string is shown only as a hint. A
 * three-wheel picker fills startTime, endTime and isToday. The save button turns the selected days
 * into indexes, checks both choices and posts them signed, then closes the page one second after
 * success.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.lib.WheelView
import com.bigkoo.pickerview.listener.CustomListener
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.action.ServiceWeekBean
import com.milarix.meishuango2oshop.ui.adapter.mine.ServiceWeekAdapter
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.milarix.meishuango2oshop.utils.Utils
import com.lzy.okgo.model.Response
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

class SettingTimeActivity : BaseActivity() {
    private var pick: OptionsPickerView<String>? = null
    /**
     * Labels are matched against the incoming week string, while list position 0 to 6 (Monday to
     * Sunday) is what gets submitted; the adapter shows and edits these same objects.
     */
    var weekData: MutableList<ServiceWeekBean> =
        arrayListOf(
            ServiceWeekBean("周一", false),
            ServiceWeekBean("周二", false),
            ServiceWeekBean("周三", false),
            ServiceWeekBean("周四", false),
            ServiceWeekBean("周五", false),
            ServiceWeekBean("周六", false),
            ServiceWeekBean("周日", false)
        )
    /**
     * Reused on every save and cleared first, so indexes from an earlier tap are never kept.
     */
    var week: StringBuilder = StringBuilder()
    var startTime: String = ""
    var endTime: String = ""
    /**
     * 0 when the end time falls on the same day as the start, 1 when it falls on the next day;
     * sent as date_type.
     */
    var isToday: Int = 0
    var shopId: Int = -1

    override fun initViews() {

        setTitleMiddleText("服务时间")
        val submit_button = findViewById<TextView>(R.id.submit_button)
        submit_button.text = "保存"
        shopId = intent.getIntExtra("shop_id", -1)
        val shop_work_week = intent.getStringExtra("shop_work_week")
        val shop_work_time = intent.getStringExtra("shop_work_time")

        // Only the hint is set, so the save check, which reads the text, fails until a time is
        // picked on this page.
        findViewById<TextView>(R.id.show_time).hint = shop_work_time
        // 填充星期
        if (shop_work_week.contains(",")) {
            // A comma list such as "周一,周三" marks each named day; parts that match no label are
            // ignored.
            val split = shop_work_week.split(",").toTypedArray()
            split.forEach { rs ->
                weekData.forEach {
                    if (rs == it.time) {
                        it.isSelect = true
                    }
                }
            }

        } else if (shop_work_week.contains("至")) {
            val split = shop_work_week.split("至").toTypedArray()
            // A range such as "周二至周五" is inclusive. The flag turns on at the start day before that
            // day is assigned, and turns off only after the end day is assigned, so Tuesday
            // through Friday are selected. A string with neither separator, such as a single day,
            // preselects nothing.
            var isSelect = false
            for (i in weekData.indices) {
                if (split[0] == weekData[i].time) {
                    isSelect = true
                }
                weekData[i].isSelect = isSelect
                if (split[1] == weekData[i].time) {
                    isSelect = false
                }
            }
        }

        val styledText = SpannableString(findViewById<TextView>(R.id.service_time_title).text)
        val blueColor = Color.parseColor("#1A66FF")
        styledText.setSpan(
            ForegroundColorSpan(blueColor),
            0,
            5, // 开始和结束索引
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.service_time_title).text = styledText
        // Four columns place the seven days on two rows.
        findViewById<RecyclerView>(R.id.week_grid).layoutManager =
            GridLayoutManager(this, 4)
        val weekAdapter = ServiceWeekAdapter(R.layout.serviceday_item, weekData)
        findViewById<RecyclerView>(R.id.week_grid).adapter = weekAdapter

        weekAdapter.setOnItemChildClickListener { adapter, view, position ->
            weekData.get(position).isSelect = !weekData.get(position).isSelect
            weekAdapter.notifyDataSetChanged()
        }

        findViewById<RelativeLayout>(R.id.service_time_choose).setOnClickListener { chooseTime() }

        findViewById<TextView>(R.id.submit_button).setOnClickListener {
            week.setLength(0)
            weekData.indices.forEach { i ->
                if (weekData.get(i).isSelect) {
                    // Stores the index, not the label. Monday and Wednesday give "0,2,", and the
                    // trailing comma removed below leaves "0,2".
                    week.append(i).append(",")
                }
            }
            if (TextUtils.isEmpty(week)) {
                ToastUtils.showToast(this, "请选择可服务工作日");
                return@setOnClickListener
            }
            week.deleteCharAt(week.length - 1)
            // The shown text and both stored times are set together only by the picker's accepted
            // choice, so all three must be present.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.show_time).text) || startTime.isEmpty() || endTime.isEmpty()) {
                ToastUtils.showToast(this, "请选择可服务时间段")
                return@setOnClickListener
            }
            updateTime()
        }
    }

    private fun updateTime() {
        findViewById<TextView>(R.id.submit_button).isEnabled = false
        val params = LinkedHashMap<String, String>()
        val apToken = PreferenceHelper.getString(
            "api_token",
            ""
        )
        params["api_token"] = apToken
        params["id"] = shopId.toString()
        params["operation_day"] = week.toString()
        params["start_time"] = startTime
        params["end_time"] = endTime
        params["date_type"] = isToday.toString()
        // As on the scope page, the sign is taken over the six data parameters before sign is
        // added.
        val sign = Md5Util.newInterfaceSign(params)
        params["sign"] = sign
        OkHttpUtils.newPostRequest(
            ConfigServerInterface.getIntances().businessUpDate,
            this,
            params,
            object : DialogCallback<LzyResponse<Any>>(this) {
                override fun onSuccess(response: Response<LzyResponse<Any>>?) {
                    ToastUtils.showToast(this@SettingTimeActivity, "提交成功")
                    finishPage()
                }

                // Re-enables the button after success or failure alike.
                override fun onFinish() {
                    super.onFinish()
                    findViewById<TextView>(R.id.submit_button).isEnabled = true
                }
            })
    }

    private fun finishPage() {
        // Closes the page from a one-shot background timer after 1000 ms, then stops the timer's
        // thread.
        val timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                finish()
                timer.cancel()
            }
        }
        timer.schedule(timerTask, (1 * 1000).toLong())

    }

    private fun chooseTime() {
        val startList: MutableList<String> = ArrayList()
        val dateList: MutableList<String> = arrayListOf("今日", "次日")
        val endList: MutableList<String> = ArrayList()
        // Each hour adds its :00 entry and then its :30 entry to both lists, giving 48 entries.
        // Index n is therefore hour n/2, on the half hour when n is odd; for example, index 19 is
        // hour 9 at :30.
        for (i in 0..23) {
            startList.add(Utils.decimalFormat(i.toDouble()) + ":00")
            startList.add(Utils.decimalFormat(i.toDouble()) + ":30")
            endList.add(Utils.decimalFormat(i.toDouble()) + ":00")
            endList.add(Utils.decimalFormat(i.toDouble()) + ":30")
        }
        pick = OptionsPickerView.Builder(this,
            OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                if (options3 <= options1 && option2 == 0) {
                    showCentreToast("请选择正确的时间段")
                } else {
                    findViewById<TextView>(R.id.show_time).text =
                        startList[options1] + " - " + dateList[option2] + " " + endList[options3]
                    startTime = startList[options1]
                    endTime = endList[options3]
                    isToday = if (dateList.get(option2) != "今日") 1 else 0
                }
            })
            .setLayoutRes(R.layout.service_time_choose,
                CustomListener { v ->
                    val cancelTv =
                        v.findViewById<TextView>(R.id.choose_time_cancel)
                    val sureTv =
                        v.findViewById<TextView>(R.id.choose_time_sure)
                    cancelTv.setOnClickListener(View.OnClickListener { pick!!.dismiss() })
                    // returnData hands the current wheel positions to the select listener above,
                    // which validates and stores them. The dialog is then dismissed even if the
                    // choice was refused.
                    sureTv.setOnClickListener(View.OnClickListener {
                        pick!!.returnData()
                        pick!!.dismiss()
                    })
                })
            .setDividerType(WheelView.DividerType.FILL)
            .setTextColorCenter(Color.BLUE) //设置选中项的颜色
            .isDialog(false).setOutSideCancelable(false)
            .setSelectOptions(12, 1, 0)
            .build<String>()
        // Three independent wheels, so moving one leaves the others unchanged. A new picker is
        // built on every tap of the time row.
        pick!!.setNPicker(startList, dateList, endList)
        pick!!.show()

    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_service_time
    }

}
