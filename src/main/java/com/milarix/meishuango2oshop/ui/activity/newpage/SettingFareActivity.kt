/*
 * Lets a shop choose whether it bears a fare and, if it does, up to what driving distance (1 to
 * 20), then posts that choice to the server. initViews seeds the radio buttons, the distance hint
 * and the visibility of the distance panel from intent extras, then wires the listeners. The radio
 * group keeps the panel in step with the selection. Submit checks that a distance is entered when
 * radio2 is chosen, then calls updateFare, which sends signed parameters and, on success, calls
 * finishPage to close the screen after a delay.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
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

import java.util.TimerTask

class SettingFareActivity:BaseActivity() {
    /**
     * Comes from the "shop_id" extra (default -1) and is sent as "id" by updateFare.
     */
    private var shopId = -1
    fun getShopId(): Int{return shopId}
    fun setShopId(shopId:Int){this.shopId = shopId}
    /**
     * Holds the "is_fare" extra and is only used to pick the starting radio button; updateFare
     * reads the radio state, not this field.
     */
    private  var isAssume = 0
    fun isAssume(): Int{return isAssume}
    fun  setAssume(isAssume:Int){this.isAssume = isAssume}
    /**
     * Holds the "driving_distance" extra, which is shown only as the hint of the distance field;
     * if the extra is missing, the hint reads -1.
     */
    private var intentScope = 0
    fun getIntentScope():Int{return intentScope}
    fun setIntentScope(intentScope:Int){this.intentScope = intentScope}
    override fun initViews() {
        setTitleMiddleText("车费承担")
        val button = findViewById<TextView>(R.id.submit_button)
        button.text = "保存"
        // A missing extra gives -1, which is not 0, so it takes the else branch: radio2 is checked
        // and the panel is shown.
        isAssume = intent.getIntExtra("is_fare",-1)
        shopId = intent.getIntExtra("shop_id",-1)
        intentScope = intent.getIntExtra("driving_distance",-1)
        if(isAssume == 0){
            val radio1 =  findViewById<android.widget.RadioButton>(R.id.radio1)
            radio1.isChecked = true
            val cons = findViewById<android.support.constraint.ConstraintLayout>(R.id.no_distance)
            cons.visibility = View.GONE
        }else{
            val radio2 =  findViewById<android.widget.RadioButton>(R.id.radio2)
            radio2.isChecked = true
            val cons = findViewById<android.support.constraint.ConstraintLayout>(R.id.no_distance)
            cons.visibility = View.VISIBLE
        }
        // The stored distance goes into the hint, not the text, so the field starts empty and
        // submit with radio2 demands a fresh entry.
        val view =  findViewById<EditText>(R.id.service_scope_distance)
        view.hint = intentScope.toString()
        val text = findViewById<TextView>(R.id.service_fare_title)
        val result = text.text
        val spanned = SpannableString(result)
        val span =  ForegroundColorSpan(Color.parseColor("#1A66FF"))
        // Colours the first five characters of the title; the inclusive flags make text inserted
        // at either edge take the colour too.
        spanned.setSpan(span,0,5,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val textUpdate = findViewById<TextView>(R.id.service_fare_title)
        textUpdate.text = spanned
        val radioGroup = findViewById<RadioGroup>(R.id.service_fare_radio)
        // Only user changes after this point reach the listener, which is why the starting
        // visibility is set by hand above.
        radioGroup.setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if(checkedId == R.id.radio1){
                    val cons = findViewById<android.support.constraint.ConstraintLayout>(R.id.no_distance)
                    cons.visibility = View.GONE
                }else{
                    val cons = findViewById<android.support.constraint.ConstraintLayout>(R.id.no_distance)
                    cons.visibility = View.VISIBLE
                }
            }
        })
        val editText = findViewById<EditText>(R.id.service_scope_distance)
        editText.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Values outside 1..20 are wiped: typing "25" or "0" clears the field. The
                // setText("") call runs this method again with empty text, which the isEmpty check
                // skips.
                if(!TextUtils.isEmpty(s)){
                    val int = Integer.parseInt(s.toString())
                    if(int > 20 || int < 1){
                        val toastChange =  findViewById<EditText>(R.id.service_scope_distance)
                        toastChange.setText("")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
       val subBtn = findViewById<TextView>(R.id.submit_button)
        subBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               val radio = findViewById<RadioButton>(R.id.radio2)
               // Only radio2 needs a distance; with radio1, updateFare sends "0".
               if(radio.isChecked){
                  val edit  = findViewById<EditText>(R.id.service_scope_distance)
                   if(TextUtils.isEmpty(edit.text)){
                        ToastUtil.show(this@SettingFareActivity,"请输入承担范围")
                       return
                   }
                   updateFare()
               }else{
                   updateFare()
               }

            }
        })
    }

    /**
     * Disables submit until onFinish to block repeat posts. The LinkedHashMap keeps insertion
     * order for Md5Util, and "sign" is added after signing, so it is not part of its own input.
     */
    private fun updateFare() {
        val submit_button = findViewById<TextView>(R.id.submit_button)
        submit_button.isEnabled = false
        val params = LinkedHashMap<String, String>()
        val apiToken = PreferenceHelper.getString("api_token", "")

        params["api_token"] = apiToken
        params["id"] = shopId.toString()
        val radio = findViewById<RadioButton>(R.id.radio1)
        if(radio.isChecked){
            params["is_fare"] = "0"
        }else{
            params["is_fare"] = "1"
        }
        // This also reads radio1: checked sends distance "0", otherwise the typed text, such as
        // "15".
        val drivingEdit = findViewById<RadioButton>(R.id.radio1)
        if(drivingEdit.isChecked){
            params["driving_distance"] = "0"
        }else{
            val editText = findViewById<EditText>(R.id.service_scope_distance)
            params["driving_distance"] = editText.text.toString()
        }
        val sign = Md5Util.newInterfaceSign(params)
        params["sign"] = sign;
        OkHttpUtils.newPostRequest<LzyResponse<Any>>(ConfigServerInterface.getIntances().businessUpDate, this, params, object :  DialogCallback<LzyResponse<Any>>(this){
            override fun onSuccess(response: com.lzy.okgo.model.Response<LzyResponse<Any>>?) {
                ToastUtils.showToast(this@SettingFareActivity,"提交成功")

                finishPage()
            }
            // In OkGo, onFinish runs after both success and error, so the button is always enabled
            // again.
            override fun onFinish() {
                super.onFinish()

               val button = findViewById<TextView>(R.id.submit_button)
                button.isEnabled = true
            }
        })
    }

    /**
     * A one-shot Timer runs the task once after the delay; the task cancels its own timer after
     * calling finish.
     */
    private fun finishPage() {
        val timer = java.util.Timer()
        val task = object : TimerTask(){
            override fun run() {
                this@SettingFareActivity.finish()
                timer.cancel()
            }
        }
        timer.schedule(task,1000)//1秒后关闭
    }


    override fun getChildInflateLayout(): Int {
        return R.layout.activity_service_fare
    }
}
