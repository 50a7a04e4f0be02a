/*
 * Lets a shop set its service range. The shop id comes from the launching intent. The distance
 * field keeps only whole numbers from 1 to 20, and the save button posts the value. The button is
 * disabled while the request runs and re-enabled when it ends. On success a toast shows and the
 * page closes one second later.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtil
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.model.Response
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

class SettingScopeActivity : BaseActivity() {
    /**
     * Read from the "shop_id" extra and sent as the id parameter; stays -1 when the extra is
     * absent.
     */
    var shopId: Int = -1
    var scope: String? = ""

    override fun initViews() {
        setTitleMiddleText("服务范围")
        val submit_button = findViewById<TextView>(R.id.submit_button)
        submit_button.text = "保存"
        shopId = intent.getIntExtra("shop_id", -1)

        val title = findViewById<TextView>(R.id.service_scope_title)
        val titleText = title.text
        // Colours characters 0 to 4 of the layout's title text, so that text must have at least
        // five characters or setSpan throws.
        val styledText = SpannableString(titleText)
        val blueColor = Color.parseColor("#1A66FF")
        styledText.setSpan(
            ForegroundColorSpan(blueColor),
            0,
            5, // 开始和结束索引
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.service_scope_title).text = styledText

        val service_scope_distance = findViewById<EditText>(R.id.service_scope_distance)
        service_scope_distance.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Any value above 20 or below 1 is wiped; for example, typing 2 then 5 gives 25 and
            // clears the field. Clearing calls this watcher again with empty text, which the
            // isEmpty check skips, so it does not loop.
            override fun afterTextChanged(p0: Editable?) {
                if (!TextUtils.isEmpty(p0)) {
                    val i = p0.toString().toInt()
                    if (i > 20 || i < 1) {
                        findViewById<EditText>(R.id.service_scope_distance).setText("")
                    }
                }
            }

        })

        findViewById<TextView>(R.id.submit_button).setOnClickListener {
            if (TextUtils.isEmpty(service_scope_distance.text)) {
                ToastUtil.show(this, "请输入服务范围")
                return@setOnClickListener
            }
            updateScope()
        }

    }

    private fun updateScope() {
        // Disabled before sending so repeated taps cannot post a second request until onFinish
        // re-enables it.
        findViewById<TextView>(R.id.submit_button).isEnabled = false
        val params = LinkedHashMap<String, String>()
        val apToken = PreferenceHelper.getString(
            "api_token",
            ""
        )
        params["api_token"] = apToken
        params["id"] = shopId.toString()
        params["range"] = findViewById<EditText>(R.id.service_scope_distance).text.toString()
        // The sign covers api_token, id and range only, so it must be computed after the last data
        // parameter and before sign itself is added.
        val sign = Md5Util.newInterfaceSign(params)
        params["sign"] = sign
        OkHttpUtils.newPostRequest(
            ConfigServerInterface.getIntances().businessUpDate,
            this,
            params,
            object : DialogCallback<LzyResponse<Any>>(this) {
                override fun onSuccess(response: Response<LzyResponse<Any>>?) {
                    ToastUtils.showToast(this@SettingScopeActivity, "提交成功")
                    finishPage()
                }

                // Runs after success and failure alike, so the button is usable again whatever the
                // outcome.
                override fun onFinish() {
                    super.onFinish()
                    findViewById<TextView>(R.id.submit_button).isEnabled = true
                }
            })
    }

    private fun finishPage() {
        // The Timer runs the task once on its own background thread after 1000 ms. Cancelling it
        // inside the task ends that thread once finish() has been called.
        val timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                finish()
                timer.cancel()
            }
        }
        timer.schedule(timerTask, (1 * 1000).toLong())

    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_service_scope
    }

}
