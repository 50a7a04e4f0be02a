/*
 * Shows the result of signing, based on the "sign_result" extra. "1" fills the shared layout with
 * the success icon and text. "0" fills it with the refusal text and a visible customer-service
 * phone row. Any other value leaves the layout as inflated. result_action reads the button's
 * current label to build the "signed_agreement" extra, opens SelfHelpSigningAty and closes this
 * screen.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity

class SignResultAty : BaseActivity() {
    var signResultTextError = "由于您拒绝签订守法经营承诺书，不符合平台管理\r\n规定，我们将冻结您的店铺，如有问题请在工作日\r\n联系客服，感谢您的理解和支持。"
    var signResultTextSuccess = "感谢您对平台的理解和支持，我们将继续竭诚您\r\n提供服务！"
    override fun initViews() {
        setTitleMiddleText("签约结果")
        if(intent.getStringExtra("sign_result")=="1"){
            setResultSuccess()
        }else if(intent.getStringExtra("sign_result")=="0"){
            setResultFailure()
        }
    }

    fun result_action(view: View){
        // The label set earlier decides the extra: after setResultFailure it reads 重新签约, giving an
        // empty string; after setResultSuccess it reads 查看签约协议, giving "signed".
        val stringExtra = if (findViewById<Button>(R.id.sign_result_action).text == "重新签约") "" else "signed"
        startActivity(Intent(this, SelfHelpSigningAty::class.java).putExtra("signed_agreement",stringExtra))
        this.finish()
    }

    fun setResultSuccess(){
        findViewById<ImageView>(R.id.sign_result_icon).setImageResource(R.mipmap.sign_result_success)
        findViewById<TextView>(R.id.sign_result_title).text = "签约成功"
        findViewById<TextView>(R.id.sign_result_hint).text = signResultTextSuccess
        // The phone row is hidden on success and shown only on refusal, so the user has a contact
        // option only when the shop is frozen.
        findViewById<LinearLayout>(R.id.sign_result_call_phone).visibility = View.GONE
        findViewById<Button>(R.id.sign_result_action).visibility = View.VISIBLE
        findViewById<Button>(R.id.sign_result_action).text = "查看签约协议"
    }

    fun setResultFailure(){
        findViewById<ImageView>(R.id.sign_result_icon).setImageResource(R.mipmap.sign_result_failure)
        findViewById<TextView>(R.id.sign_result_title).text = "已拒绝签约"
        findViewById<TextView>(R.id.sign_result_hint).text = signResultTextError
        findViewById<LinearLayout>(R.id.sign_result_call_phone).visibility = View.VISIBLE
        findViewById<Button>(R.id.sign_result_action).visibility = View.VISIBLE
        findViewById<Button>(R.id.sign_result_action).text = "重新签约"
    }

    /**
     * Success and refusal share this layout; setResultSuccess and setResultFailure swap the icon,
     * the texts and the visibility of its views.
     */
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_sign_result_failure_layout
    }
}
