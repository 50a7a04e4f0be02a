/*
 * Shows the details of one shop and sends the user to the screens that edit each of its settings.
 * The shop id comes from the launching intent under "shop_id". onResume fetches the shop detail
 * each time that id is not -1, so edits made on child screens show up on return. The result is
 * kept in businessData and drawn by initPageData, and most click handlers build their intents from
 * businessData or shopId. A drop-down popup lists the user's shops, loaded on demand by
 * getShopSomeData, and picking one replaces shopId and runs getData again.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Display
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.activity.SwitchBusniessAty
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopNameAdapter
import com.milarix.meishuango2oshop.ui.bean.BusinessDetailBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.ShopNameListItem
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response

import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_shop_setting.*
import kotlinx.android.synthetic.main.shop_choose_dialog.view.*

@SuppressLint("Registered")
class ShopSettingActivity:BaseActivity() {

    // Created on the first showShopDialog call and reused afterwards, together with nameAdapter.
    private var popWindow:PopupWindow? = null
    private var nameAdapter:ShopNameAdapter? = null
    // The adapter is built over this same list object, so getShopSomeData refills it in place and
    // notifies rather than assigning a new list.
    private var nameData: MutableList<ShopNameListItem> = ArrayList()
    // -1 means no shop is selected, and onResume then skips the detail request.
    private var shopId = -1
    // Stays null until the detail request succeeds, so handlers that read it either guard against
    // null or pass nulls on.
    var businessData: BusinessDetailBean? = null

    override fun getChildInflateLayout(): Int =R.layout.activity_shop_setting

    override fun initViews() {
        setTitleMiddleText("店铺设置")
        submit_button.text = "提交审核"
        shopId = intent.getIntExtra("shop_id",-1)
        initListener()
    }

    // Fetching here rather than in initViews refreshes the page on every return from an edit
    // screen.
    override fun onResume() {
        super.onResume()
        if(shopId!=-1){
            getData()
        }
    }

    private fun getData() {
        val map = LinkedHashMap<String, String>()
        // A missing token is sent as the empty default; the request body holds only the token and
        // the shop id.
        val token = PreferenceHelper.getString("api_token", "")
        map["api_token"] = token
        map["id"] = shopId.toString()
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().businessDetail,this,map,object :
            DialogCallback<LzyResponse<BusinessDetailBean>>(this){
            override fun onSuccess(response: Response<LzyResponse<BusinessDetailBean>>?) {
                // Only a null data field is tolerated; in that case the page keeps whatever it
                // showed before.
                businessData = response!!.body().data
                if (businessData != null){
                    initPageData(businessData)
                }
            }
        })
    }

    fun initPageData(businessDetailBean:BusinessDetailBean?){
        Glide.with(this).load(businessDetailBean?.cover).placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(shop_img)
        shop_name.text = "店铺名称: ${businessDetailBean?.shop_name}"
        shop_city.text = "经营城市: ${businessDetailBean?.city}"
        shop_validity.text = "有效期至: ${businessDetailBean?.expiration_at}"
        phone_text.text = businessDetailBean?.phone
        shop_work_time.text = businessDetailBean?.business_time
        shop_work_week.text = businessDetailBean?.business_week
        area_text.text = businessDetailBean?.address
        scope_text.text = "半径${businessDetailBean?.range}公里"
        // The distance is read from businessData rather than from the parameter; both are the same
        // object when called from getData.
        fare_text.text = if (businessDetailBean?.is_fare==1){
            "承担${businessData?.driving_distance}公里"
        }else{
            "不承担"
        }
        illegal_count.text = "${businessDetailBean?.foulsCount}条"
        // Statuses 2 and 3 only set the label and colour, 4 and 5 also open a blocking hint
        // dialog, and any other value leaves the label as it was.
        when(businessDetailBean?.business_status){
            2->{
                business_status.text = "休息中"
                business_status.setTextColor(Color.parseColor("#FF808080"))
            }
            3->{
                business_status.text = "营业中"
                business_status.setTextColor(Color.parseColor("#FF1A66FF"))
            }
            4->{
                business_status.text = "违规下架"
                business_status.setTextColor(Color.parseColor("#FFFF661A"))
                // State "2" makes the dialog's confirm button open the violation record screen;
                // "1" below opens the payment screen.
                showHintDialog(businessDetailBean.label,businessDetailBean.label2,"查看违规记录","2")
            }
            5->{
                business_status.text = "到期下架"
                business_status.setTextColor(Color.parseColor("#FFFF661A"))
                showHintDialog(businessDetailBean.label,businessDetailBean.label2,"立即续费","1")
            }
        }
    }

    private fun initListener(){

        shop_choose.setOnClickListener {
            showShopDialog()
        }

        shop_message.setOnClickListener{
            startActivity(Intent(this,ShopMessageActivity::class.java).putExtra("layout_status","1").putExtra("shop_id",shopId))
        }

        // Only statuses 2 and 3 open the switch screen, passing "0" for status 2 and "1" for
        // status 3; with any other status or no data the click does nothing.
        setting_status.setOnClickListener {
            if (businessData?.business_status == 2){
                startActivity(Intent(this,SwitchBusniessAty::class.java).putExtra("is_success_service","0")
                    .putExtra("shop_id",businessData!!.id))
            }else if (businessData?.business_status == 3){
                startActivity(Intent(this,SwitchBusniessAty::class.java).putExtra("is_success_service","1")
                    .putExtra("shop_id",businessData!!.id))
            }

        }

        setting_phone.setOnClickListener {
            startActivity(Intent(this,SettingPhoneActivity::class.java).putExtra("shop_id",shopId))
        }
        setting_time.setOnClickListener {
            // The extras come from businessData, so nothing opens before the first fetch has
            // finished.
            if (businessData == null) return@setOnClickListener
            startActivity(Intent(this,SettingTimeActivity::class.java).putExtra("shop_work_time",businessData?.business_time)
                .putExtra("shop_work_week",businessData?.business_week).putExtra("shop_id",shopId))
        }
        setting_area.setOnClickListener {
            if (businessData == null) return@setOnClickListener
            val intent = Intent(this,SettingAddressActivity::class.java)
            intent.putExtra("shop_id",shopId)
            intent.putExtra("cityCode",businessData!!.cityid)
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // fixed city name.
            if (TextUtils.isEmpty(businessData?.city)){
                intent.putExtra("city","南京市")
            }else{
                intent.putExtra("city",businessData?.city)
            }
            intent.putExtra("address",businessData?.address)
            startActivity(intent)
        }
        setting_scope.setOnClickListener {
            startActivity(Intent(this,SettingScopeActivity::class.java).putExtra("shop_id",shopId))
        }
        // Not guarded, so before the first fetch both extras are sent as null.
        setting_fare.setOnClickListener {
            startActivity(Intent(this,SettingFareActivity::class.java)
                .putExtra("driving_distance",businessData?.driving_distance as Serializable?)
                .putExtra("is_fare",businessData?.is_fare as Serializable?).putExtra("shop_id",shopId))
        }
        illegal_layout.setOnClickListener {
            startActivity(Intent(this,IllGalRecordActivity::class.java).putExtra("shop_id",businessData?.id as Serializable?))
        }
    }



    // Builds a dialog that cannot be dismissed by touching outside it. Cancel closes both the
    // dialog and this activity, so a shop in status 4 or 5 cannot stay on this page without the
    // user choosing an action. state selects the confirm target: "1" opens ShopPayActivity, "2"
    // opens IllGalRecordActivity, and any other value does nothing.
    private fun showHintDialog(title:String?,content:String?,success:String,state:String){
        val hintDialog = Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.shop_setting_hint,null)
        hintDialog.setContentView(dialogView)
        hintDialog.setCanceledOnTouchOutside(false)
        val p: WindowManager.LayoutParams? = hintDialog.window?.attributes
        val defaultDisplay: Display = windowManager.defaultDisplay
        val point0 = Point()
        defaultDisplay.getSize(point0)
        // Dialog width is 70% of the display width; for example, 1080 px gives 756 px.
        p?.width = (point0.x * 0.7).toInt()
        hintDialog.window?.attributes = p
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        hintDialog.window?.setBackgroundDrawableResource(R.color.transparent)
        hintDialog.show()

        // Filling the views after show works because dialogView is the same view object the dialog
        // displays.
        dialogView.findViewById<TextView>(R.id.hint_title).text = title
        dialogView.findViewById<TextView>(R.id.hint_content).text = content
        dialogView.findViewById<RoundButton>(R.id.hint_cancel).setOnClickListener {
            hintDialog.dismiss()
            finish()
        }

        dialogView.findViewById<RoundButton>(R.id.hint_success).apply {
            text = success
            setOnClickListener {
                when{
                    state == "1"->{
                        startActivity(Intent(this@ShopSettingActivity,ShopPayActivity::class.java)
                            .putExtra("shop_id",businessData?.id as Serializable?))
                        hintDialog.dismiss()
                    }
                    state == "2"->{
                        startActivity(Intent(this@ShopSettingActivity,IllGalRecordActivity::class.java)
                            .putExtra("shop_id",businessData?.id as Serializable?))
                        hintDialog.dismiss()
                    }
                }
            }
        }

    }

    private fun showShopDialog(){
        // Inflated on every call, but only attached to the popup the first time; on later calls it
        // is discarded.
        val shopChooseDialog = layoutInflater.inflate(R.layout.shop_choose_dialog, null)
        if (popWindow == null) {
            popWindow = PopupWindow(this)
            popWindow!!.contentView = shopChooseDialog
            popWindow!!.isOutsideTouchable = false//设置点击外部让其消失,true表示可消失
            popWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            popWindow!!.setBackgroundDrawable(ColorDrawable(0))
            shopChooseDialog.choose_shop_name.layoutManager = LinearLayoutManager(this)
            nameAdapter = ShopNameAdapter(R.layout.choose_shop_item, nameData)
            shopChooseDialog.choose_shop_name.adapter = nameAdapter
        }
        // Each call toggles the popup; the arrow turns 180 degrees while the popup is open and
        // back to 0 when it closes.
        if(popWindow!!.isShowing) {
            shop_name_img.rotation = 0f
            popWindow!!.dismiss()
        }else{
            //如果当前列表数据为空，则重新获取数据
            if(nameData.size<=0) {
                getShopSomeData()
            }
            shop_name_img.rotation = 180f
            popWindow!!.showAsDropDown(shop_choose,0,0)
        }
        // Registered on every toggle, replacing the previous listener. It marks only the tapped
        // row as chosen, closes the popup, switches to that shop and reloads its detail.
        nameAdapter!!.setOnItemClickListener { _, _, position ->
            for(i in nameData.indices) {
                nameData[i].isChoose = i == position
            }
            nameAdapter!!.notifyDataSetChanged()
            if(popWindow!!.isShowing){
                shop_name_img.rotation = 0f
                popWindow!!.dismiss()
            }
            // Later onResume refreshes and outgoing intents now use the newly picked shop.
            shopId = nameData[position].id
            getData()
        }


    }

    // Requests the shop list with only the token. nameAdapter is non-null here because this is
    // called only from showShopDialog, after the adapter has been created.
    private fun getShopSomeData() {
        val hashMap = LinkedHashMap<String, String>()
        val token = PreferenceHelper.getString("api_token", "")
        hashMap["api_token"] = token
        OkHttpUtils.newPostRequest(
            ConfigServerInterface.getIntances().shopSome,
            this,
            hashMap,
            object :
                DialogCallback<LzyResponse<List<ShopNameListItem>>>(this) {
                override fun onSuccess(response: Response<LzyResponse<List<ShopNameListItem>>>?) {
                    val dataSome=response!!.body().data
                    // An empty result leaves the old entries in place; if the list was empty, it
                    // stays empty, so the next open of the popup requests again.
                    if (dataSome.toMutableList().size>0){
                        nameData.clear()
                    nameData.addAll(response.body().data.toMutableList())
                    nameAdapter!!.notifyDataSetChanged()
                    }


                }
            })
    }



}
