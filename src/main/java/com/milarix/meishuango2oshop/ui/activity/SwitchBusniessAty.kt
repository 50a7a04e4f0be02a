/*
 * Shows a shop's open or closed state and lets the user switch it through a signed POST request.
 * initViews reads the current state and shop id from the launching intent and draws them with
 * switchState. A button click picks the request from the button's current label, and setShopStatus
 * sends it. Only when the server answers with result 1 does it flip the stored state and redraw.
 * is_success_service is the single state that both the display and the toggle read.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.view.View
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.switch_busniess.*

class SwitchBusniessAty : BaseActivity(){
    // Service state as a string: "1" draws as open, and any other value draws as closed.
    var is_success_service = ""
    var shopId =-1
    override fun initViews() {
        setTitleMiddleText("营业状态")
        is_success_service = intent.getStringExtra("is_success_service")
        shopId = intent.getIntExtra("shop_id",-1)
        switchState(is_success_service)
        switch_action.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                switchAction()
            }
        })
    }


    // Each branch sets all six views, so the screen never shows a mix of the two states.
    fun switchState(serviceState:String){//1 正常营业，其他为已停止营业
        if (serviceState == "1"){
            switch_text.text = "正常营业中"
            switch_hint.text = "店铺正常运营，客户可以正常下单。"
            switch_icon.setImageResource(R.mipmap.shop_open)
            switch_action.text = "停止营业"
            switch_hint_text.text = "停止营业后，客户将无法预约您的服务，请谨慎操作。"
            switch_action.setBackgroundResource(R.drawable.stop_service)
        }else{
            switch_text.text = "已停止营业"
            switch_hint.text = "店铺已歇业，客户将无法下单，您可以点击下方按钮恢复营业。"
            switch_action.text = "开始营业"
            switch_hint_text.text = "恢复营业后，店铺正常运营，客户可以正常下单。"
            switch_icon.setImageResource(R.mipmap.shop_close)
            switch_action.setBackgroundResource(R.drawable.start_service)
        }
    }

    // The label that switchState last set decides the request. The start label sends "0", which
    // setShopStatus maps to open; any other label sends "1", which it maps to close.
    private fun switchAction(){
        if (switch_action.text == "开始营业"){
            setShopStatus("0")
        }else
            setShopStatus("1")


    }


    /**
    api_token：用户登录凭证
	status：close,open
	id：店铺id
    sign：请求的验证码

     */
    private fun setShopStatus(businessState: String){
        val map = mutableMapOf<String,String>()
        val api_token = PreferenceHelper.getString("api_token","")
        map["api_token"] = api_token
        map["status"] = if ("0" == businessState) "open" else "close"
        map["id"] = shopId.toString()
        // The sign is computed over api_token, status and id before it is added to the map, so it
        // does not cover itself, and any field added after this line would go unsigned.
        val sign = Md5Util.newInterfaceSign(map)
        map["sign"] = sign
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().setState,this,map,object :DialogCallback<LzyResponse<Any>>(this){
            override fun onSuccess(response: Response<LzyResponse<Any>>?) {
                if ( 1 == response!!.body().result){
                    showCentreToast("修改成功")
                    // Local state changes only after the server reports success: "0" becomes "1"
                    // and "1" becomes "0", and the redraw follows from the new value.
                    is_success_service = if ("0" == is_success_service ){
                        "1"
                    }else
                            "0"
                    switchState(is_success_service)
                }
            }

            override fun onError(response: Response<LzyResponse<Any>>?) {
                super.onError(response)
            }

        })
    }
    override fun getChildInflateLayout(): Int {
        return R.layout.switch_busniess
    }

}
