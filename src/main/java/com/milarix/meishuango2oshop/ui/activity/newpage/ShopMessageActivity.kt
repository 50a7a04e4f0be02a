/*
 * Shows a shop's profile screen in one of two modes chosen by the "layout_status" extra: in "0"
 * the fields are edited in place and submitted here, and in "1" they are read-only and each row
 * opens ModificationShopActivity for that field. initViews reads the extras, asks for permissions
 * and registers with EventBus. When a shop id is passed it loads the shop detail, which fills the
 * views, the shared grid list this_pic and the comma-terminated photos string. Cover and grid
 * photos are picked through GalleryFinal, uploaded as base64 data URIs, and the returned server
 * paths are kept for submission. City and category come from bottom dialogs fed by network lists,
 * and the address comes back as a CityEvent. Submit validates the fields, signs the form map and
 * posts either an update or a create request.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo

import com.baoyz.actionsheet.ActionSheet
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.bean.City
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.event.CityEvent
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.JsonCallBack2
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.response.CityResponse
import com.milarix.meishuango2oshop.ui.action.ShopImageItemBean
import com.milarix.meishuango2oshop.ui.activity.SelectAddressMapAty
import com.milarix.meishuango2oshop.ui.adapter.InnerListener
import com.milarix.meishuango2oshop.ui.adapter.decoration.SectionItemDecoration2
import com.milarix.meishuango2oshop.ui.adapter.mine.CitySelectDialogAdapter
import com.milarix.meishuango2oshop.ui.adapter.mine.ClassSelectDialogAdapter
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopGridImageAdapter
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopGridImageAdapter2
import com.milarix.meishuango2oshop.ui.bean.BusinessDetailBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.SelectClassRes
import com.milarix.meishuango2oshop.ui.bean.SelectClassResItem
import com.milarix.meishuango2oshop.ui.bean.UpLoadPhoto
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.ui.widget.SideIndexBar
import com.milarix.meishuango2oshop.utils.ImageUtils
import com.milarix.meishuango2oshop.utils.LogUtils
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ScreenUtil
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_shop_message.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class ShopMessageActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, View.OnClickListener, InnerListener,
        SideIndexBar.OnIndexTouchedChangedListener, ShopGridImageAdapter.PhotosClick {

    private var cityRecycler: RecyclerView? = null
    var cityAdapter: CitySelectDialogAdapter? = null
    private var cityDialog: Dialog? = null
    var classRecycler: RecyclerView? = null
    var classAdapter: ClassSelectDialogAdapter? = null
    var classDialog : Dialog? = null
    var functionConfig: FunctionConfig? = null
    var imgAdapter: ShopGridImageAdapter? = null
    var bussinessData: BusinessDetailBean? = null
    /**
     * Set by getPermission and recomputed in onPermissionsGranted; showActionSheet opens the
     * camera for the cover only while it is true.
     */
    private var is_CAMERA: Boolean = false
    /**
     * Request codes handed to GalleryFinal and passed back to the result callbacks;
     * mOnHanlderResultCallback uploads the first photo for either code.
     */
    private val REQUEST_CODE_CAMERA = 1000
    private val REQUEST_CODE_GALLERY = 1001
    /**
     * Server path of the cover image, from the detail load or from upload; checkPageData blocks
     * submit while it is empty.
     */
    private var cover = ""
    /**
     * Index into backList of the next photo uploadPhotos will send; reset to 0 for each new picker
     * result.
     */
    var size = 0
    /**
     * Used only in the counter label, e.g. "35/200"; nothing in this class limits the intro text
     * to it.
     */
    val MAX_COUNT = 200
    /**
     * Grid photos holding server paths; every grid adapter built here is given this same list, so
     * changes to it are what the grid shows after a rebuild.
     */
    private var this_pic: MutableList<PhotoInfo> = ArrayList()
    /**
     * Same paths as a comma-terminated string, e.g. "a.png,b.png,"; the submit methods strip the
     * last comma from a copy before sending.
     */
    private var photos = StringBuilder()
    /**
     * "0" is the editable layout and "1" the read-only one; any other value leaves the default
     * layout and makes onClick ignore every click.
     */
    var layoutState = "0"
    /**
     * -1 means no shop id was passed, so no detail is loaded and submit always creates a new
     * business.
     */
    var shopId = -1
    /**
     * Id from the loaded detail, sent only by changeSubmit.
     */
    var businessId = -1
    /**
     * Filled and sorted by getCityData, shown by selectCityDialog and read by position in dismiss.
     */
    var cityList:MutableList<CityResponse.DataBean.ListBean> = ArrayList()
    /**
     * Set when a city is picked in the dialog; only passed on to ModificationShopActivity in mode
     * "1".
     */
    var cityCode = ""
    var classList:MutableList<SelectClassResItem> = ArrayList()
    /**
     * Sent as distinguish_id; taken from the detail unless it is "-1", or set by the category
     * dialog's confirm button.
     */
    private var classId = ""
    /**
     * Coordinates kept as strings; they start empty and come from the detail or from a CityEvent.
     */
    var lat: String? = ""
    var lon: String? = ""
    /**
     * Index of the last checked category; it survives between dialog openings, so confirming with
     * nothing checked reapplies the earlier choice, or changes nothing while it is -1.
     */
    var pos = -1


    /**
     * Order matters: layoutState must be read before initLayoutStatus, which runs last and may
     * replace the grid adapter set up just above it.
     */
    override fun initViews() {
        getPermission()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        layoutState = intent.getStringExtra("layout_status")
        shopId = intent.getIntExtra("shop_id",-1)
        // The detail request is asynchronous; its callback fills the views later and rebuilds the
        // grid adapter for the current mode.
        if (shopId != -1) {
            getShopData()
        }
        head_center_title.text = "店铺信息"
        // Four-column photo grid; in mode "0" its adapter reports taps back through imageClick.
        img_recycler.layoutManager = GridLayoutManager(this, 4)
        imgAdapter = ShopGridImageAdapter(this_pic, this)
        imgAdapter!!.setPhotoClick(this)
        img_recycler.adapter = imgAdapter
        introListener()
        initLayoutStatus(layoutState)
    }

    private fun introListener() {
        head_left_back.setOnClickListener {
            onBackPressed()
        }
        head_right_content.setOnClickListener {
            startActivity(Intent(this, ModificationRecordActivity::class.java).putExtra("shop_id", shopId))
        }
        shop_message_intro.setOnTouchListener(IntroTouchListener(this))
        shop_message_intro.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against MAX_COUNT, e.g. 35 characters give "35/200".
                message_intro_num.text = "${s?.length}/$MAX_COUNT"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Every row routes to onClick, which decides what a tap does from layoutState.
        shop_name_layout.setOnClickListener(this)
        shop_img_layout.setOnClickListener(this)
        shop_class_layout.setOnClickListener(this)
        shop_area_layout.setOnClickListener(this)
        shop_address_layout.setOnClickListener(this)
        list_title_icon.setOnClickListener(this)
        message_intro_icon.setOnClickListener(this)
        iv_cover.setOnClickListener(this)
        submit_button.setOnClickListener(this)
    }

    /**
     * Toggles each pair of views: mode "0" shows the editable inputs and hides the edit icons,
     * mode "1" shows the display texts and icons instead. Mode "1" also binds
     * ShopGridImageAdapter2 to the same this_pic list, shows the modification record link and
     * hides the submit area.
     */
    private fun initLayoutStatus(layout: String) {
        when (layout) {
            "0" -> {
                shop_message_name.visibility = View.VISIBLE
                message_name_icon.visibility = View.GONE
                shop_message_class.visibility = View.VISIBLE
                message_class_text.visibility = View.GONE
                img_list_title.visibility = View.VISIBLE
                list_title_icon.visibility = View.GONE
                message_intro_title.visibility = View.VISIBLE
                message_intro_icon.visibility = View.GONE
                shop_message_intro.visibility = View.VISIBLE
                message_intro_num.visibility = View.VISIBLE
                submit_button.text = "提交审核"
            }
            "1" -> {
                shop_message_name.visibility = View.GONE
                message_name_icon.visibility = View.VISIBLE
                shop_message_class.visibility = View.GONE
                message_class_text.visibility = View.VISIBLE
                img_list_title.visibility = View.GONE
                list_title_icon.visibility = View.VISIBLE
                img_recycler.adapter = null
                img_recycler.adapter = ShopGridImageAdapter2(this_pic, this)
                message_intro_title.visibility = View.GONE
                message_intro_icon.visibility = View.VISIBLE
                shop_message_intro.visibility = View.GONE
                message_intro_num.visibility = View.GONE
                message_intro_text.visibility = View.VISIBLE
                head_right_content.setTextColor(ContextCompat.getColor(this, R.color.black))
                head_right_content.text = "修改记录"
                submit_layout.visibility = View.GONE
            }
        }
    }

    /**
     * Posts the token and shop id to businessDetail; on success a non-null data object fills the
     * page and then the status banner. A null data field leaves the page as initViews set it up.
     */
    private fun getShopData() {
        val map: MutableMap<String, String> = LinkedHashMap()
        val apiToken: String = PreferenceHelper.getString("api_token", "")
        map["api_token"] = apiToken
        map["id"] = shopId.toString()
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().businessDetail, this@ShopMessageActivity, map, object : DialogCallback<LzyResponse<BusinessDetailBean>>(this@ShopMessageActivity) {

            override fun onSuccess(response: Response<LzyResponse<BusinessDetailBean>>?) {
                bussinessData = response!!.body().data
                if (bussinessData != null) {
                    initPageData()
                    initStatus(bussinessData?.business_status)
                }
            }
        })
    }

    /**
     * Copies every detail field into both the editable and the display views, so either mode shows
     * it, and keeps cover, lat, lon, classId and businessId for the submit methods.
     */
    private fun initPageData() {
        message_name_icon.text = bussinessData?.shop_name
        shop_message_name.setText(bussinessData?.shop_name)
        businessId = bussinessData!!.id
        Glide.with(this).load(bussinessData?.cover).placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(iv_cover)
        cover = bussinessData!!.cover
        message_class_text.text = bussinessData?.distinguish
        shop_message_class.text = bussinessData?.distinguish
        shop_message_area.text = bussinessData?.city
        Log.e("------","initPage ${bussinessData?.address}")
        message_address_icon.text = bussinessData?.address
        // 获取位置的信息
        lat = bussinessData?.lat
        lon = bussinessData?.lng
        // 获取分类信息
        if (bussinessData?.distinguish_id != "-1") {
            classId = bussinessData!!.distinguish_id
        }
        // photos is cleared and rebuilt while this_pic is only appended to; on a first load
        // this_pic starts empty, so paths "a" and "b" give two grid items and photos "a,b,".
        photos.clear()
        for (pic in bussinessData!!.photos) {
            val pho = PhotoInfo()
            pho.photoPath = pic
            this_pic.add(pho)
            photos.append(pic).append(",")
        }
        // A new adapter is bound so the grid shows the loaded list; in mode "0" imgAdapter is kept
        // pointing at it with this as the photo listener so taps reach imageClick.
        if (layoutState == "0") {
            img_recycler.adapter = null
            imgAdapter = ShopGridImageAdapter(this_pic, this)
            imgAdapter!!.setPhotoClick(this)
            img_recycler.adapter = imgAdapter
        } else {
            img_recycler.adapter = null
            img_recycler.adapter = ShopGridImageAdapter2(this_pic, this)
        }

        message_intro_text.text = bussinessData!!.intro
        shop_message_intro.setText(bussinessData!!.intro)
    }

    /**
     * Only status 1 shows the banner with the server's label and label2 texts and relabels the
     * submit button; onClick uses the same business_status == 1 test to pick changeSubmit over
     * createBusiness.
     */
    private fun initStatus(status: Int?) {
        if (status != null && status == 1) {
            shop_statue_layout.visibility = View.VISIBLE
            shop_statue_layout.setBackgroundColor(Color.parseColor("#FFEFE8"))
            shop_status_notify.visibility = View.GONE
            shop_status_title.visibility = View.VISIBLE
            shop_status_title.setTextColor(Color.parseColor("#FF661A"))
            shop_status_title.text = bussinessData?.label
            shop_status_content.visibility = View.VISIBLE
            shop_status_content.setTextColor(Color.parseColor("#FF661A"))
            shop_status_content.text = bussinessData?.label2
            submit_button.text = "重新提交"

        }
    }

    /**
     * Calls the base handler first, then branches on layoutState. In mode "1" each row opens
     * ModificationShopActivity with a "status" extra per row: name "0", logo "1", area and address
     * "2", photo icon "3", intro icon "4", plus shop_id and the current value.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (layoutState == "1") {
            when (v!!.id) {
                R.id.shop_img_layout -> {
                    startActivity(Intent(this, ModificationShopActivity::class.java).putExtra("status", "1").putExtra("shop_logo", bussinessData?.cover ?: null).putExtra("shop_id", shopId))
                }
                R.id.shop_name_layout -> {
                    startActivity(Intent(this, ModificationShopActivity::class.java).putExtra("status", "0").putExtra("shop_id", shopId).putExtra("shop_name", bussinessData?.shop_name ?: null))
                }
                // The area and address rows send identical extras.
                R.id.shop_area_layout -> {
                    startActivity(Intent(this, ModificationShopActivity::class.java).putExtra("status", "2").putExtra("shop_id", shopId).putExtra("city", bussinessData?.city).putExtra("address", bussinessData?.address ?: null).putExtra("cityCode",cityCode))
                }
                R.id.shop_address_layout -> {
                    startActivity(Intent(this, ModificationShopActivity::class.java).putExtra("status", "2").putExtra("shop_id", shopId).putExtra("city", bussinessData?.city).putExtra("address", bussinessData?.address ?: null).putExtra("cityCode",cityCode))
                }
                R.id.list_title_icon -> {
                    // Joins the detail's photo paths with "&" and drops the trailing one, e.g. [a,
                    // b] gives "a&b"; an empty list sends an empty string.
                    var photoStr = StringBuilder()
                    if (bussinessData!!.photos.isNotEmpty()) {
                        bussinessData?.apply {
                            for (photo in bussinessData!!.photos) {
                                photoStr.append(photo)
                                photoStr.append("&")
                            }
                        }
                        photoStr.deleteCharAt(photoStr.length - 1)
                    }
                    startActivity(Intent(this, ModificationShopActivity::class.java).putExtra("status", "3").putExtra("shop_id", shopId).putExtra("photos", photoStr.toString()))
                }
                R.id.message_intro_icon -> {
                    startActivity(Intent(this, ModificationShopActivity::class.java).putExtra("status", "4").putExtra("shop_id", shopId).putExtra("intro", bussinessData?.intro ?: null))
                }
            }
        } else if (layoutState == "0") {
            // Mode "0": the rows edit the page directly.
            when (v!!.id) {
                R.id.iv_cover -> showActionSheet()
                R.id.shop_class_layout -> {
                    selectClassDialog()
                }
                R.id.shop_area_layout -> {
                    // Uses the cached list when present; otherwise getCityData fetches it with an
                    // empty city filter and opens the dialog itself on success.
                    if (cityList.isNotEmpty()) {
                        selectCityDialog()
                    }else {
                        getCityData("")
                    }
                }
                R.id.shop_address_layout -> {
                    // The map picker is opened with the chosen city, so a city must be set first;
                    // the picked address arrives later through Event.
                    if (TextUtils.isEmpty(shop_message_area.text)) {
                        ToastUtils.showToast(this, "请选择经营城市")
                        return
                    } else {
                        startActivity(Intent(this, SelectAddressMapAty::class.java).putExtra("city", shop_message_area.text))
                    }
                }
                R.id.submit_button -> {
                    // Status 1 resubmits through the update call with the existing id; any other
                    // status, or no loaded detail, creates a new business.
                    if (bussinessData?.business_status == 1) {
                        changeSubmit()
                    } else {
                        createBusiness()
                    }
                }
            }
        }
    }
    /**
     * Sends the file at path as a base64 data URI with a PNG prefix; on success shows the returned
     * server path in iv_cover and keeps it in cover, which checkPageData and both submit methods
     * need.
     */
    private fun upload(path: String) {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["api_token"] =  PreferenceHelper.getString("api_token", "")
        map["img"] =  "data:image/png;base64," +  ImageUtils.bitmapToString(path)
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().photoUpLoad,
                this@ShopMessageActivity, map, object : DialogCallback<LzyResponse<UpLoadPhoto>>(this) {
            override fun onSuccess(response: Response<LzyResponse<UpLoadPhoto>>?) {
                Glide.with(this@ShopMessageActivity).load(response!!.body().data.path).placeholder(R.mipmap.local_image).
                        error(R.mipmap.local_image).into(iv_cover)
                cover = response.body().data.path

            }
        })

    }

    /**
     * Handles cover picks: a gallery or camera result uploads only its first photo, an empty
     * result does nothing, and a failure toasts the library's message.
     */
    private val mOnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {

        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            if (resultList.isNotEmpty()) {
                if (reqeustCode == REQUEST_CODE_GALLERY) {
                    upload(resultList[0].photoPath)
                } else if (reqeustCode == REQUEST_CODE_CAMERA) {
                    upload(resultList[0].photoPath)
                }

            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            Toast.makeText(applicationContext, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Validates first and stops on the first missing field, then posts the full form with the
     * business id to businessUpDate; success toasts and closes the page after a second, and an
     * error toasts the exception message.
     */
    private fun changeSubmit() {
        if (!checkPageData())
            return
        // The trailing comma is removed from a copy, e.g. "a,b," becomes "a,b", so photos keeps
        // its terminator for later appends.
        val photoList = StringBuilder(photos)
        if (photoList.isNotEmpty()) {
            photoList.deleteCharAt(photoList.length - 1)
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        map["api_token"] = PreferenceHelper.getString("api_token", "")
        map["id"] = businessId.toString().trim()
        map["city"] = shop_message_area.text.toString().trim()
        map["cover"] = cover
        map["address"] = message_address_icon.text.toString().trim()
        map["shop_name"] = shop_message_name.text.toString().trim()
        map["photos"] = photoList.toString().trim()
        map["distinguish_id"] = classId
        map["intro"] = shop_message_intro.text.toString().trim()
        // lon and lat go through toString, so a null value would be sent as the text "null".
        map["lng"] = lon.toString().trim()
        map["lat"] = lat.toString().trim()
        // Md5Util.newInterfaceSign is given the whole map, so sign is put in only after every
        // other field.
        val sign = Md5Util.newInterfaceSign(map)
        map["sign"] = sign
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().businessUpDate, this, map, object : DialogCallback<LzyResponse<Any>>(this) {
            override fun onSuccess(response: Response<LzyResponse<Any>>) {
                showCentreToast("提交成功")
                finishPage()
            }

            override fun onError(response: Response<LzyResponse<Any>>) {
                super.onError(response)
                showCentreToast(response.exception.message)
            }
        })

    }

    /**
     * Closes the page one second after a successful submit, leaving the success toast on screen
     * meanwhile; the TimerTask runs on the timer's own thread and cancels the timer after calling
     * finish.
     */
    private fun finishPage() {
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                finish()
                timer.cancel()
            }
        }
        timer.schedule(task, 1000)
    }

    /**
     * Builds the same form as changeSubmit without the id, with distinguish_id trimmed, and posts
     * it to createBusiness.
     */
    private fun createBusiness() {
        if (!checkPageData()) return
        val photoList = StringBuilder(photos)
        if (photoList.isNotEmpty()) {
            photoList.deleteCharAt(photoList.length - 1)
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        map["api_token"] = PreferenceHelper.getString("api_token", "")
        map["city"] = shop_message_area.text.toString().trim()
        map["cover"] = cover
        map["address"] = message_address_icon.text.toString().trim()
        map["photos"] = photoList.toString().trim()
        map["shop_name"] = shop_message_name.text.toString().trim()
        map["distinguish_id"] = classId.trim()
        map["intro"] = shop_message_intro.text.toString().trim()
        map["lng"] = lon.toString().trim()
        map["lat"] = lat.toString().trim()
        val sign = Md5Util.newInterfaceSign(map)
        map.put("sign", sign)

        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().createBusiness, this, map, object : DialogCallback<LzyResponse<Any>>(this) {
            override fun onSuccess(response: Response<LzyResponse<Any>>) {
                ToastUtils.showToast(this@ShopMessageActivity, "提交成功")
                finishPage()
            }

            override fun onError(response: Response<LzyResponse<Any>>?) {
                super.onError(response)
                // Responses with HTTP 404 or 500 show no toast from this override; any other error
                // code toasts the exception message.
                if (response!!.code() != 404 && response.code() != 500) {
                    ToastUtils.showToast(this@ShopMessageActivity, response.exception.message)
                }
            }

            override fun onFinish() {
                super.onFinish()

            }
        })
    }

    /**
     * Checks in a fixed order and toasts only the first gap, e.g. with name and cover both empty
     * only the name prompt shows. Category, city and address are judged by their displayed text,
     * not by classId, cityCode or lat and lon; the intro is trimmed first, so spaces alone fail.
     */
    private fun checkPageData(): Boolean {
        if (TextUtils.isEmpty(shop_message_name.text)) {
            ToastUtils.showToast(this, "请输入店铺名称")
            return false
        }
        if (TextUtils.isEmpty(cover)) {
            ToastUtils.showToast(this, "请选择店铺LOGO")
            return false
        }
        if (TextUtils.isEmpty(shop_message_class.text)) {
            ToastUtils.showToast(this, "请选择主营类目")
            return false
        }
        if (TextUtils.isEmpty(shop_message_area.text)) {
            ToastUtils.showToast(this, "请选择经营城市")
            return false
        }
        if (TextUtils.isEmpty(message_address_icon.text)) {
            ToastUtils.showToast(this, "请选择详细地址")
            return false
        }
        if (TextUtils.isEmpty(shop_message_intro.text.toString().trim())) {
            ToastUtils.showToast(this, "请输入店铺简介")
            return false
        }
        return true
    }

    /**
     * Builds a new bottom dialog on each call. When classList is empty the fetch starts and the
     * dialog opens at once on the empty list; getClassData's callback refreshes classAdapter,
     * which by then is the adapter created below.
     */
    private fun selectClassDialog() {
        if (classList.size <= 0) {
            getClassData()
        }
        classDialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.select_class_dialog, null)
        //设置dialog的主布局
        classDialog?.setContentView(view)
        classDialog?.setCanceledOnTouchOutside(false)
        classDialog?.window?.setWindowAnimations(R.style.DialogAnimations)
        val wm = windowManager
        val display = wm.defaultDisplay
        val params = classDialog?.window?.attributes
        if (params != null) {
            params.width = display.width
        }
        if (params != null) {
            // Full screen width and 80% of the height, e.g. a 1920-pixel display gives a
            // 1536-pixel dialog.
            params.height = (display.height.toDouble() * 0.8).toInt()
        }
        classDialog?.window?.attributes = params
        classDialog?.window?.setGravity(Gravity.BOTTOM)

        classDialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        val sure = view.findViewById<TextView>(R.id.class_sure)
        // Scans all items and keeps the last checked index; the title is shown and its id stored
        // as classId, then the dialog closes.
        sure.setOnClickListener {
            for (i in 0 until classList.size) {
                if (classList[i].isChoose) {
                    pos = i
                }
            }
            if (pos != -1) {
                shop_message_class.text = classList[pos].title
                classId = classList[pos].id.toString()
            }
            classDialog?.dismiss()
        }

        classRecycler = view.findViewById(R.id.class_recycler)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        classRecycler?.layoutManager = manager
        classAdapter = ClassSelectDialogAdapter(R.layout.class_select_item,classList)
        classRecycler!!.adapter = classAdapter
        // Single choice: the tapped item is checked and every other cleared. isChoose lives on the
        // shared classList items, so the check carries into the next dialog.
        classAdapter?.setOnItemClickListener{ adapter, view, position ->
            for (i in 0 until classList.size) {
                if (i == position) {
                    classList[position].isChoose = true
                }else {
                    classList[i].isChoose = false
                }
            }
            classAdapter?.notifyDataSetChanged()
        }

        classDialog!!.show()
    }

    /**
     * Same bottom sheet sizing as the category dialog, with a SideIndexBar and a section
     * decoration over cityList. The adapter gets this as its InnerListener, whose dismiss takes
     * the picked city, and index touches arrive in onIndexChanged.
     */
    private fun selectCityDialog() {
        cityDialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.select_city_dialog, null)
        //设置dialog的主布局
        cityDialog?.setContentView(view)
        cityDialog?.setCanceledOnTouchOutside(false)
        cityDialog?.window?.setWindowAnimations(R.style.DialogAnimations)
        val wm = windowManager
        val display = wm.defaultDisplay
        val params = cityDialog?.window?.attributes
        if (params != null) {
            params.width = display.width
        }
        if (params != null) {
            params.height = (display.height.toDouble() * 0.8).toInt()
        }
        cityDialog?.window?.attributes = params
        cityDialog?.window?.setGravity(Gravity.BOTTOM)

        cityDialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener {
            cityDialog?.dismiss()
        }


        val sideIndex = view.findViewById<SideIndexBar>(R.id.sideIndex)
        sideIndex.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this))
        sideIndex.setOnIndexChangedListener(this)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        cityRecycler = view.findViewById<RecyclerView>(R.id.city_recycler)
        cityRecycler?.layoutManager = linearLayoutManager
        cityRecycler?.addItemDecoration(SectionItemDecoration2(this, cityList))
        cityAdapter = CitySelectDialogAdapter(this, cityList)
        cityAdapter!!.setLayoutManager(linearLayoutManager)
        cityAdapter!!.setInnerListener(this)
        cityRecycler!!.adapter = cityAdapter
        cityDialog!!.show()
    }


    /**
     * Passes the touched index to the adapter, which scrolls the list to that section.
     */
    override fun onIndexChanged(index: String?, position: Int) {
        cityAdapter?.scrollToSection(index)
    }

    /**
     * Reads the city by position from cityList and ignores data. Picking a city clears the address
     * so a new one must be chosen on the map, while lat and lon keep their old values until a new
     * CityEvent arrives.
     */
    override fun dismiss(position: Int, data: City?) {
        shop_message_area.text = cityList[position].city
        cityCode = cityList[position].cityid
        message_address_icon.text = ""
        cityDialog?.dismiss()
    }

    /**
     * Confirmation shown on back in the editable mode, 70% of the screen wide: goto_update closes
     * the dialog and finishes the page, goto_shopManagement only closes the dialog.
     */
    private fun showDialog() {
        val dialog = Dialog(this, R.style.LocatonDialogStyle)

        val dialogView = layoutInflater.inflate(R.layout.shop_management_back, null)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        //设置对话框大小
        val wm = windowManager
        val display = wm.defaultDisplay
        val params = dialog.window?.attributes
        if (params != null) {
            params.width = (display.width.toDouble() * 0.7).toInt()
        }
        dialog.window?.attributes = params

        dialogView.findViewById<RoundButton>(R.id.goto_shopManagement).setOnClickListener {
            ToastUtils.showToast(this, "点击了继续填写")
            dialog.dismiss()
        }
        dialogView.findViewById<RoundButton>(R.id.goto_update).setOnClickListener {
            dialog.dismiss()
            finish()
        }
    }

    /**
     * Only the editable mode asks before leaving; mode "1" finishes directly.
     */
    override fun onBackPressed() {
        if (layoutState != "1") {
            showDialog()
        }else {
            finish()
        }
    }

    /**
     * Receives the map picker's result on the main thread; the address text is area, info and
     * where joined without separators, and the coordinates are stored as their string forms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: CityEvent?) {
        message_address_icon.text = messageEvent?.area+messageEvent?.info+messageEvent?.where
        lat = messageEvent?.lat.toString()
        lon = messageEvent?.lon.toString()
    }

    /**
     * Posts an empty map; on success replaces classList's contents in place, so the adapter bound
     * to that same list only needs a refresh.
     */
    private fun getClassData() {
        val map = TreeMap<String, String>()
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().selectClass, this, map, object : DialogCallback<LzyResponse<SelectClassRes>>(this) {
            override fun onSuccess(response: Response<LzyResponse<SelectClassRes>>?) {
                val data = response!!.body().data
                classList.clear()
                classList.addAll(data)
                classAdapter?.notifyDataSetChanged()
            }
        })

    }

    /**
     * The dialog opens only when the response reports success. onFinish always hides the loading
     * hub, and a failure is told.
     */
    private fun getCityData(city:String) {
        showLodingHub("正在加载")
        OkGo.post<CityResponse>(ConfigServerInterface.getIntances().CITY_LIST).tag(this).params("city",city).execute(object :Callback<CityResponse> {
            override fun onSuccess(response: Response<CityResponse>) {
                if (response.body().isSucc) {
                    cityList.clear()
                    cityList.addAll(response.body().data.list)
                    // A list of one or no cities is left unsorted.
                    if (cityList.size > 1) {
                        cityList.sortWith(CityListComparator())
                    }
                    selectCityDialog()
                } else {
                    ToastUtils.showToast(this@ShopMessageActivity, "城市列表加载失败")
                }
            }

            override fun onFinish() {
                cancelHub()
            }

            // OkGo's plain Callback interface makes the caller convert the response; the body is
            // read once and parsed into CityResponse with Gson.
            override fun convertResponse(response: okhttp3.Response): CityResponse {
                val gson = Gson()
                return gson.fromJson(response.body()!!.string(), CityResponse::class.java)
            }

            override fun downloadProgress(progress: Progress) {
            }

            override fun onCacheSuccess(response: Response<CityResponse>) {
            }

            override fun onError(response: Response<CityResponse>) {
                ToastUtils.showToast(this@ShopMessageActivity, "城市列表加载失败")
            }

            override fun onStart(request: Request<CityResponse, out Request<*, *>>?) {
            }

            override fun uploadProgress(progress: Progress) {
            }
        })
    }

    /**
     * Offers gallery or camera for the cover; the gallery gets a single-selection config without
     * edit or crop, and the camera call is given no config.
     */
    private fun showActionSheet() {
        functionConfig = FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .build()
        ActionSheet.createBuilder(this, supportFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(object : ActionSheet.ActionSheetListener {
                    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                        when (index) {
                            0 ->GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback)
                            // The camera option depends on is_CAMERA, which is set by the check
                            // in getPermission and when permissions are granted.
                            1 -> if (is_CAMERA)
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback)
                            else
                                ToastUtils.showToast(applicationContext, "您还没开启拍照权限,请去设置中心开启")
                        }
                    }

                    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

                    }
                })
                .show()
    }

    var backList:MutableList<PhotoInfo> = ArrayList()

    /**
     * Handles grid taps. An image bean whose pos equals the list size is the add slot, which opens
     * a picker limited to 8 minus the current count, e.g. 3 photos allow 5 more. A non-image bean
     * removes the photo at pos. A tap on an existing image does nothing.
     */
    override fun imageClick(bean: ShopImageItemBean) {
        if (bean.isImage) {
            if (bean.pos == this_pic.size) {
                functionConfig =  FunctionConfig.Builder()
                        .setMutiSelectMaxSize(8 - this_pic.size)
                        .setEnableCamera(true)
                        .setEnableEdit(false)
                        .setEnableRotate(true)
                        .setCropSquare(true)
                        .setEnablePreview(true)
                        .build()
                ActionSheet.createBuilder(this, supportFragmentManager)
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("打开相册", "拍照")
                        .setCancelableOnTouchOutside(true)
                        .setListener(object : ActionSheet.ActionSheetListener {
                            override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                                when (index) {
                                    0 -> GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback02)
                                    1 -> GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback02)
                                }
                            }

                            override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

                            }
                        })
                        .show()
            }
        }else {
            // Both branches leave the grid bound to a fresh adapter on the same this_pic list;
            // with a single photo the list is cleared instead of removing by index.
            if (this_pic.size == 1) {
                this_pic.clear()
                img_recycler.adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this)
                img_recycler.adapter = imgAdapter
            } else {
                this_pic.removeAt(bean.pos)
                img_recycler.adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this)
                img_recycler.adapter = imgAdapter
            }
            // The submitted list follows the grid, so a removed photo is not sent.
            photos.setLength(0)
            this_pic.forEach { photos.append(it.photoPath).append(",") }

        }

    }

    /**
     * Starts a sequential upload of a multi-photo pick: backList takes the results, size goes back
     * to 0 and uploadPhotos sends them one by one.
     */
    private val mOnHanlderResultCallback02 = object : GalleryFinal.OnHanlderResultCallback {

        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            if (resultList.isNotEmpty() && resultList.isNotEmpty()) {
                size = 0
                backList.clear()
                backList.addAll(resultList)
                uploadPhotos()
            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            Toast.makeText(applicationContext, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uploads backList[size] and calls itself from the success callback, so the requests run one
     * after another in pick order, e.g. 3 picks upload indexes 0, 1 and 2 and stop once size
     * reaches 3. Each returned path is appended to this_pic and photos and the grid rebuilt. No
     * override handles a failed upload, so the chain stops at that item.
     */
    fun uploadPhotos() {
        if (size >= backList.size) {
            return
        }
        val map: MutableMap<String, String> = java.util.LinkedHashMap()
        map["api_token"] = PreferenceHelper.getString("api_token", "")
        map["img"] = "data:image/png;base64," + ImageUtils.bitmapToString(backList[size].photoPath)
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().photoUpLoad, this, map, object : JsonCallBack2<LzyResponse<UpLoadPhoto?>?>() {
            override fun onSuccess(response: Response<LzyResponse<UpLoadPhoto?>?>?) {
                val pho = PhotoInfo()
                pho.photoPath = response?.body()?.data?.path
                this_pic.add(pho)
                photos.append(response?.body()?.data?.path).append(",")
                img_recycler.adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this@ShopMessageActivity)
                imgAdapter!!.setPhotoClick(this@ShopMessageActivity)
                img_recycler.adapter = imgAdapter
                size++
                uploadPhotos()
            }
        })
    }

    /**
     * Forwards results to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Asks for camera, location and storage together under request code 0; is_CAMERA is true only
     * when all five are already held.
     */
    private fun getPermission() {
        val perms = arrayOf(
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            LogUtils.v("有权限")
            is_CAMERA = true
        } else {
            LogUtils.v("没权限")
            is_CAMERA = false
            EasyPermissions.requestPermissions(this, "需要拍照权限", 0, *perms)
        }

    }

    /**
     * Shows the settings dialog only when some permission was permanently denied; otherwise a
     * denial only logs.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>?) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog")
        //被拒绝,弹出设置
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms!!)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("提醒")
                    .setRationale("请前往设置页面手动授予权限")
                    .build()
                    .show()
        }
    }

    /**
     * Grants may be partial, so the camera flag is recomputed from the camera and storage
     * permissions alone, without location.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        LogUtils.v("权限被授予")
        is_CAMERA = EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Removes the EventBus subscription made in initViews, so Event is no longer called after the
     * page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getChildInflateLayout() = R.layout.activity_shop_message

    override fun isUseDefaultTitleLayout() = false

    override fun locate() {
    }

}
