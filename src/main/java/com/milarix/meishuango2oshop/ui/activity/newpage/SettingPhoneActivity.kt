/*
 * Changes a shop's contact phone after SMS verification. The send button checks the number,
 * disables itself and calls isStartImage, which asks the server whether an image check applies.
 * Based on the server's flag and a counter kept in preferences, it runs either startImage (Yidun
 * check) or getMsg directly. getMsg sends the code and starts a 60-second countdown that
 * re-enables the button. Error, Yidun fail and Yidun cancel re-enable it sooner. Submit posts shop
 * id, phone and code through updatePhone, and onDestroy cancels any running countdown.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.base.BaseResponse
import com.milarix.meishuango2oshop.bean.StartPhotoValidationBean
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtil
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.milarix.meishuango2oshop.utils.YidunUtil
import com.milarix.meishuango2oshop.utils.isMobileUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.util.TimerTask

class SettingPhoneActivity:BaseActivity() {
    private var shopId = -1
    /**
     * Kept so onDestroy can cancel it; each getMsg call replaces it.
     */
    private var countDown: CountDownTimer? = null
    override fun initViews() {
        setTitleMiddleText("修改联系方式")
        shopId = intent.getIntExtra("shop_id",-1)
        val submit = findViewById<TextView>(R.id.submit_button)
        submit.text = "保存"
        val sendSms = findViewById<Button>(R.id.send_verify)
        sendSms.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val inputPhone = findViewById<EditText>(R.id.input_phone).text.toString()
                // The button is disabled only after the number passes, so bad input leaves it
                // usable.
                if(!isMobileUtil.isMobileNO(inputPhone)){
                    ToastUtil.show(this@SettingPhoneActivity,"手机号不正确")
                    return
                }
                val sendCode = findViewById<Button>(R.id.send_verify)
                // Both flags are cleared here, and every path that restores the button sets both
                // back.
                sendCode.isEnabled = false
                sendCode.isClickable = false
                isStartImage()
            }

        })
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val edit = findViewById<EditText>(R.id.input_phone)
                // Both phone and code must be non-empty before posting; an empty one shows a
                // prompt and stops.
                if(TextUtils.isEmpty(edit.text)){
                    ToastUtil.show(this@SettingPhoneActivity,"请输入正确的手机号")
                    return
                }
                val verify =  findViewById<EditText>(R.id.input_verify)
                if(TextUtils.isEmpty(verify.text)){
                    ToastUtil.show(this@SettingPhoneActivity,"请输入正确的验证码")
                    return
                }
                updatePhone()
            }
        })
    }

    /**
     * Works like the fare update: the button stays disabled until onFinish, and the sign is
     * computed over api_token, id, phone and code in that order, then appended.
     */
    private fun updatePhone() {
        val submit_button = findViewById<TextView>(R.id.submit_button)
        submit_button.isEnabled = false
        val params = LinkedHashMap<String, String>()
        val apiToken = PreferenceHelper.getString("api_token", "")

        params["api_token"] = apiToken
        params["id"] = shopId.toString()
        val phone = findViewById<EditText>(R.id.input_phone)
        params["phone"] = phone.text.toString()
        val code = findViewById<EditText>(R.id.input_verify)
        params["code"] = code.text.toString()
        val sign = Md5Util.newInterfaceSign(params)
        params["sign"] = sign;
        // Posts to the same businessUpDate endpoint as the fare screen; on success it shows a
        // toast and closes after a delay.
        OkHttpUtils.newPostRequest<LzyResponse<Any>>(ConfigServerInterface.getIntances().businessUpDate, this, params, object :  DialogCallback<LzyResponse<Any>>(this){
            override fun onSuccess(response: com.lzy.okgo.model.Response<LzyResponse<Any>>?) {
                ToastUtils.showToast(this@SettingPhoneActivity,"修改成功")
                finishPage()
            }
            override fun onFinish() {
                super.onFinish()
                val button = findViewById<TextView>(R.id.submit_button)
                button.isEnabled = true
            }
        })
    }

    private fun finishPage() {
        val timer = java.util.Timer()
        val task = object : TimerTask(){
            override fun run() {
                this@SettingPhoneActivity.finish()
                timer.cancel()
            }
        }
        timer.schedule(task,1000)//1秒后关闭
    }

    /**
     * Tagged with this activity so OkGo can cancel the request by tag.
     */
    private fun isStartImage(){
        OkGo.post<StartPhotoValidationBean>(ConfigServerInterface.getIntances().PHOTO_VALIDATION)
                .tag(this).execute(object : Callback<StartPhotoValidationBean>{
                    override fun onCacheSuccess(response: Response<StartPhotoValidationBean>?) {

                    }

                    override fun onSuccess(response: Response<StartPhotoValidationBean>) {
                        val auth = response.body().auth
                        val num = response.body().num
                        // If auth is "1", the stored count (default 1) is compared with num. With
                        // num "3", the first three sends go straight to SMS while the count goes
                        // 1→2→3→4; the fourth send (4 > 3) needs the image check. The image path
                        // does not raise the count.
                        if(auth == "1"){
                            val count = PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 1)
                            if(count > Integer.parseInt(num)){
                                startImage()
                            }else{
                                PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION,count+1)
                                getMsg()
                            }
                        }else{
                            getMsg()
                        }
                    }

                    // Request failure re-enables the send button so the user can retry.
                    override fun onError(response: Response<StartPhotoValidationBean>?) {
                        val sendCode = findViewById<Button>(R.id.send_verify)
                        sendCode.isEnabled = true
                        sendCode.isClickable = true
                    }

                    // Nothing is restored here on success; the countdown or the Yidun callbacks
                    // decide when the button comes back.
                    override fun onFinish() {

                    }

                    override fun onStart(request: Request<StartPhotoValidationBean, out Request<*, *>>?) {

                    }

                    // OkGo calls this before onSuccess to turn the raw body into the bean via
                    // Gson.
                    override fun convertResponse(response: okhttp3.Response):StartPhotoValidationBean{
                        val body = Gson().fromJson(response.body()!!.string(), StartPhotoValidationBean::class.java)
                        return body

                    }
                    override fun downloadProgress(progress: Progress?) {

                    }

                    override fun uploadProgress(progress: Progress?) {

                    }
                })
    }

    /**
     * Yidun success goes on to send the SMS; fail and cancel only restore the button, so the user
     * must tap send again.
     */
    fun startImage(){
       YidunUtil.makeVertify(this,object : YidunUtil.YidunListener{
           override fun success() {
               getMsg()
           }

           override fun fail() {
               val sendCode = findViewById<Button>(R.id.send_verify)
               sendCode.isEnabled = true
               sendCode.isClickable = true
           }

           override fun cancel() {
               val sendCode = findViewById<Button>(R.id.send_verify)
               sendCode.isEnabled = true
               sendCode.isClickable = true
           }
       } )

    }
    fun getMsg() {
        // Sends the code to the typed phone (type 3, as when binding a phone); the server's refusal is shown.
        NetFactoryUtils().sendSmsCode(false, this, findViewById<EditText>(R.id.input_phone).text.toString(), "3", object : JsonCallBack {
            override fun success(json: String?) {
                val answer = Gson().fromJson(json, BaseResponse::class.java)
                ToastUtils.showToast(this@SettingPhoneActivity, if (answer.isSucc) "发送成功" else answer.error)
            }
            override fun error() {}
        })
        // The countdown starts once the request is issued, whatever its result, so the button
        // stays disabled and grey for the full minute even if sending is refused.
        findViewById<Button>(R.id.send_verify).setTextColor(Color.parseColor("#999999"))
        // Runs for 60000 ms with 1000 ms ticks; integer division truncates, so a tick with 59400
        // ms left shows 59.
        countDown = object : CountDownTimer(60000, 1000){
            //倒计时

            override fun onTick(millisUntilFinished: Long) {
                runOnUiThread {
                    findViewById<Button>(R.id.send_verify).text = "${millisUntilFinished/1000}s后重新获取"
                }
            }

            // Restores the label, both enabled flags and the active text colour.
            override fun onFinish() {
                runOnUiThread{
                    val sendCode = findViewById<Button>(R.id.send_verify)
                    sendCode.text = "获取验证码"
                    sendCode.isEnabled = true
                    sendCode.isClickable = true
                    sendCode.setTextColor(Color.parseColor("#FF661A"))
                }
            }

        }.start()
    }
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_up_data_phone
    }

    override fun onDestroy() {
        // Stops the countdown so no more ticks touch the views of a destroyed activity.
        countDown?.cancel()
        countDown = null
        super.onDestroy()
    }
}
