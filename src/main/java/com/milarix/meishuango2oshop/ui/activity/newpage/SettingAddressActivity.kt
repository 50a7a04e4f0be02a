/*
 * Lets a shop edit its business address and save it to the server. The city, shop id, address and
 * city code arrive as Intent extras. Tapping select_address opens a map picker, and the picked
 * place comes back as a CityEvent on the main thread, filling the address text and lat/lon.
 * Submitting sends the address and coordinates in a signed POST, then closes the page one second
 * after success. The activity stays registered on EventBus from initViews until onDestroy.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.content.Intent

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.event.CityEvent
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.activity.SelectAddressMapAty
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.model.Response

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_setting_adress.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingAddressActivity : BaseActivity() {


    //地址
    var intentAddress:String = ""
    //城市
    var city:String = ""
    //商店id
    var shopId = -1
    //城市编码
    var cityCode = ""

    /**
     * Stays empty until a CityEvent arrives and is then sent as-is under "lat"; lon is sent the
     * same way under "lng".
     */
    var lat:String = ""

    var lon:String = ""


    override fun getChildInflateLayout(): Int {

        return R.layout.activity_setting_adress
    }

    override fun initViews() {
        setTitleMiddleText("经营地址")
        city = intent.getStringExtra("city")
        // A missing shop_id falls back to -1, which is then posted as the id "-1".
        shopId = intent.getIntExtra("shop_id", -1)
        intentAddress = intent.getStringExtra("address")
        cityCode = intent.getStringExtra("cityCode")

        city_text.text = city
        address.text = intentAddress
        submit_button.text = "保存"
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        select_address.setOnClickListener {
            val intent = Intent(this,SelectAddressMapAty::class.java)
            intent.putExtra("city", city).putExtra("cityCode", cityCode)
            startActivity(intent)
        }

        submit_button.setOnClickListener {
            // Only an empty address blocks submission; lat and lon are not checked.
            if (address.text.length==0){
                ToastUtils.showToast(this,"请选择详细地址")
                return@setOnClickListener
            }
            updateTime()
        }
    }
    /**
     * 提交
     */
    private fun updateTime(){
        // Disabled to stop duplicate posts, then re-enabled in onFinish after success or failure.
        submit_button.isEnabled = false
        var map:MutableMap<String,String> = mutableMapOf()
        var api_token = PreferenceHelper.getString("api_token","")
        map["api_token"] = api_token
        map["id"] = "" + shopId
        map["address"] = address.text.toString()
        map["lat"] = lat
        map["lng"] = lon
        // The sign is computed over the entries added before it, so it must go in last; any field
        // put in after this line is not covered.
        map["sign"] = Md5Util.newInterfaceSign(map)
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().businessUpDate,this,map,object :
                DialogCallback<LzyResponse<Any>>(this){


            override fun onSuccess(response: Response<LzyResponse<Any>>?) {
                ToastUtils.showToast(this@SettingAddressActivity,"提交成功")
                // The button is re-enabled in onFinish, but the page still closes after the delay.
                finishPage()
            }

            override fun onFinish() {
                super.onFinish()
                submit_button.isEnabled = true
            }

        })


    }

    /**
     * 延迟退出页面
     */
    private fun finishPage(){
        // The TimerTask runs on the Timer's own background thread, and cancel ends that thread
        // after the single run.
        val timer = Timer()
        timer.schedule(object : TimerTask(){
            override fun run() {
                this@SettingAddressActivity.finish()
                timer.cancel()
            }

        },1000)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: CityEvent?) {
        // The address line joins area, info and where with no separator.
        address.text = messageEvent?.area+messageEvent?.info+messageEvent?.where
        lat = messageEvent?.lat.toString()
        lon = messageEvent?.lon.toString()
    }

    /**
     * Unregistering matches the register call in initViews, so the bus drops its reference to this
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解除注册
        EventBus.getDefault().unregister(this)
    }

}
