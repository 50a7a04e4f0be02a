/*
 * Runs the shop certification form: it collects shop name, real name, ID number, sex, region,
 * detailed address, service items and five photos, then posts them through
 * NetFactoryUtils.saveShopCertification. initViews binds the views, wires the listeners and
 * registers on EventBus, and unless the "state" extra is "0" it calls getInfo to refill the form
 * from the saved application. Photos arrive through the GalleryFinal callback, which uses
 * imageType to pick the slot. The region arrives as a CityEvent, and service items come back
 * through onActivityResult. The *Path fields, classId, sex and province/city/area are the shared
 * state that loading, picking and submitting all read and write. addShopOrDoor checks that state,
 * turns local photos into base64 data URIs, submits, and then opens either payment or the review
 * progress screen.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo

import com.baoyz.actionsheet.ActionSheet
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Util
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.event.CityEvent
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.DoorAdmissionInfoResponse
import com.milarix.meishuango2oshop.response.FastAdmissionResponse
import com.milarix.meishuango2oshop.response.ShopAdmissionInfoResponse
import com.milarix.meishuango2oshop.ui.widget.AdmissionBottomDialog
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView
import com.milarix.meishuango2oshop.utils.ImageUtils
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.StringUtils
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.model.HttpParams

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 说明：商店认证
 */
class ShopManagementAty : BaseActivity() {

    // 访问
    var visitAction: TextView? = null
    /**
     * Lateinit views are assigned only in findView, so anything that touches them must run after
     * findView inside initViews.
     */
    lateinit var visitImage: ImageView
    var storeAction: TextView? = null
    lateinit var storeImage: ImageView
    lateinit var shopNameTV: TextView
    lateinit var legalNameTV: TextView
    lateinit var shopPhoneTv: TextView
    lateinit var shopAddressTV: TextView
    /**
     * These nullable views are also filled by findView and later dereferenced with !!, so they are
     * never expected to be null after initViews.
     */
    var businessLicenseIv: RoundedImagView? = null
    var idCardFront: RoundedImagView? = null
    var icCardHand: RoundedImagView? = null
    var idCardBg: RoundedImagView? = null
    lateinit var chooseSex: LinearLayout
    lateinit var bottomChangeReviewWay: TextView
    lateinit var reviewWayState: TextView
    lateinit var reviewWay: TextView
    lateinit var bottomClick: LinearLayout

    var shopPhoneEt: EditText? = null
    var shopNameEt: EditText? = null
    var idCardNum: EditText? = null
    var legalNameEt: EditText? = null
    var addressInfo: EditText? = null
    var chooseAddress: TextView? = null
    var serviceItem: TextView? = null
    var chooseMan: ImageView? = null
    var chooseWoman: ImageView? = null
    var chooseManTv: TextView? = null
    var coverMain: RoundedImagView? = null
    var chooseWomanTV: TextView? = null

    private var admissionBottomDialog: AdmissionBottomDialog? = null

    /**
     * Only the CityEvent handler assigns province, city and area. getInfo shows a region text but
     * leaves these empty, so a reloaded application sends empty region fields unless a region is
     * picked again.
     */
    private var city = ""
    private var province = ""
    private var area = ""
    private var addressInfoString = ""
    private var p_a_c = ""
    /**
     * Comes from the first auditStatement entry in getInfo and is passed to HHTPayActivity; it
     * stays "" when the server returns no audit statement.
     */
    private var price = ""
    /**
     * The raw "state" intent extra, or "" when absent; getInfo uses it to choose which response
     * type to parse.
     */
    private var state = ""

    /**
     * Both codes go to GalleryFinal, but the shared callback ignores the request code and routes
     * the photo by imageType instead.
     */
    private val REQUEST_CODE_CAMERA = 1000//相机列表页请求码
    private val REQUEST_CODE_GALLERY = 1001//相册请求码

    /**
     * Slot the next picked photo fills: 1 cover, 2 ID front, 3 ID back (idCardBg), 4 hand-held ID,
     * 5 business license. Click listeners set it just before opening the picker; while it is -1 no
     * branch in the callback matches and the photo is dropped.
     */
    private var imageType: Int = -1
    private var context: Context = this
    /**
     * Each path holds either a local file path from the picker or the value the server returned in
     * getInfo; verifyImagePath decides at submit time which form to send.
     */
    private var coverMainPath = ""
    private var idCardFrontPath = ""
    private var icCardHandPath = ""
    private var idCardBgPath = ""
    private var businessLicenseIvPath = ""
    private var functionConfig: FunctionConfig? = null
    /**
     * Sent as "distinguish". getInfo loads it as a comma-separated list from the server, and a
     * service-item pick replaces it with the single secMenuId.
     */
    private var classId = "";
    /**
     * "1" for man and "2" for woman, as set by chooseManAction and chooseWomanAction; it starts as
     * "1" to match a man-selected default.
     */
    var sex = "1"

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_shop_management_aty
    }

    /**
     * Sent as "s_type"; showVisitImageAction is the only place that assigns it, and it always
     * writes "0".
     */
    var isSelectShop = "0" //0访问
    /**
     * findView must run before initListener because the listeners dereference the views.
     * Registering here lets the CityEvent posted after SelectAddressMapAty reach Event; onDestroy
     * unregisters.
     */
    override fun initViews() {
        setTitleMiddleText("店铺认证")
        findView()
        initListener()
        EventBus.getDefault().register(this)
        // isdoor is false only when the "type" extra is exactly "2", and true for any other value
        // or when the extra is absent.
        var isdoor = if (intent.getStringExtra("type") == "2") {
            false
        } else {
            true
        }
        initLayout(isdoor)

        // "0" means nothing has been submitted yet, so no data is fetched. Without the extra (the
        // review screen's "change" button) the saved application is loaded.
        state = intent.getStringExtra("state") ?: ""
        // States "2" and "4" hide the bottom bar that holds the submit actions, so the loaded data
        // can be viewed but not resubmitted from there.
        if (intent.getStringExtra("state") == "2"||intent.getStringExtra("state") == "4") {
            bottomClick.visibility = View.GONE
        }

        // A missing extra ("") also passes this check, so getInfo runs and parses the response as
        // ShopAdmissionInfoResponse.
        if (state != "0") {
            getInfo(state)
        }
    }

    private fun findView() {

        visitAction = findViewById<TextView>(R.id.visit_action)
        visitImage = findViewById<ImageView>(R.id.visit_image)
        storeAction = findViewById<TextView>(R.id.store_action)
        storeImage = findViewById<ImageView>(R.id.store_image)
        shopNameTV = findViewById<TextView>(R.id.shop_name_tv)
        legalNameTV = findViewById<TextView>(R.id.legal_name)
        shopPhoneTv = findViewById<TextView>(R.id.shop_phone_tv)
        shopAddressTV = findViewById<TextView>(R.id.shop_address_tv)
        businessLicenseIv = findViewById<RoundedImagView>(R.id.business_license_iv)
        idCardFront = findViewById<RoundedImagView>(R.id.id_card_front)
        icCardHand = findViewById<RoundedImagView>(R.id.ic_card_hand)
        idCardBg = findViewById<RoundedImagView>(R.id.id_card_bg)
        chooseSex = findViewById<LinearLayout>(R.id.choose_sex)
        bottomChangeReviewWay = findViewById<TextView>(R.id.bottom_change_review_way)
        reviewWayState = findViewById<TextView>(R.id.review_way_state)
        reviewWay = findViewById<TextView>(R.id.review_way)
        bottomClick = findViewById<LinearLayout>(R.id.bottom_click)
        shopPhoneEt = findViewById<EditText>(R.id.shop_phone_et)
        shopNameEt = findViewById<EditText>(R.id.shop_name_et)
        idCardNum = findViewById<EditText>(R.id.id_card_num)
        legalNameEt = findViewById<EditText>(R.id.legal_name_et)
        addressInfo = findViewById<EditText>(R.id.address_info)
        chooseAddress = findViewById<TextView>(R.id.choose_address)
        serviceItem = findViewById<TextView>(R.id.service_item)
        chooseMan = findViewById<ImageView>(R.id.choose_man)
        chooseWoman = findViewById<ImageView>(R.id.choose_woman)
        chooseManTv = findViewById<TextView>(R.id.choose_man_tv)
        coverMain = findViewById<RoundedImagView>(R.id.cover_main)
        chooseWomanTV = findViewById<TextView>(R.id.choose_woman_tv)

    }

    /**
     * Takes a View so it fits Android's android:onClick handler signature. It submits with
     * examine_status "1", which on success opens payment unless isPay is already true.
     */
    fun audit_action(view: View) {
        addShopOrDoor("1")
    }

    /**
     * Every photo slot sets imageType before opening the action sheet. Only the cover passes true
     * and so offers the album; the other four slots offer the camera alone.
     */
    private fun initListener() {
        visitAction!!.setOnClickListener {
            showVisitImageAction()
        }
        visitImage!!.setOnClickListener {
            showVisitImageAction()
        }
        bottomChangeReviewWay.setOnClickListener {
            changeReviewWay()
        }

        chooseManTv!!.setOnClickListener {
            chooseManAction()
        }
        chooseMan!!.setOnClickListener {
            chooseManAction()
        }
        chooseWoman!!.setOnClickListener {
            chooseWomanAction()
        }
        chooseWomanTV!!.setOnClickListener {
            chooseWomanAction()
        }
        chooseAddress!!.setOnClickListener {
            chooseAddressAction()
        }
        coverMain!!.setOnClickListener {
            imageType = 1
            showChooseImage(true)
        }
        idCardFront!!.setOnClickListener {
            imageType = 2
            showChooseImage(false)
        }
        idCardBg!!.setOnClickListener {
            imageType = 3
            showChooseImage(false)
        }
        icCardHand!!.setOnClickListener {
            imageType = 4
            showChooseImage(false)
        }
        businessLicenseIv!!.setOnClickListener {
            imageType = 5
            showChooseImage(false)
        }
        serviceItem!!.setOnClickListener {
            showServiceBottomDialog()
        }


    }

    //服务项目
    private fun showServiceBottomDialog() {
        // onActivityResult reads the chosen items only when both the request code and the result
        // code are 300.
        startActivityForResult(Intent(this, ChooseServiceItemAty::class.java), 300)

    }


    /**
     * One callback serves both album and camera picks. Because the picker allows a single
     * selection, only resultList[0] is used; an empty list throws, is caught, and shows the retry
     * toast. The raw photoPath is stored so that verifyImagePath base64-encodes the file at submit
     * time.
     */
    private val callback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: MutableList<PhotoInfo>?) {
            try {
                if (resultList != null) {

                    when (imageType) {
                        1 -> {
                            Glide.with(context).load("file://${resultList[0].photoPath}").dontAnimate().error(R.mipmap.uplaod_image_icon).placeholder(R.mipmap.uplaod_image_icon).into(coverMain)
                            coverMainPath = resultList[0].photoPath
                        }
                        2 -> {
                            Glide.with(context).load("file://${resultList[0].photoPath}").dontAnimate().error(R.mipmap.upload_upload_id_card_image_icon).placeholder(R.mipmap.upload_upload_id_card_image_icon).into(idCardFront)
                            idCardFrontPath = resultList[0].photoPath
                        }
                        3 -> {
                            Glide.with(context).load("file://${resultList[0].photoPath}").dontAnimate().error(R.mipmap.upload_verso_id_card_image_icon).placeholder(R.mipmap.upload_verso_id_card_image_icon).into(idCardBg)
                            idCardBgPath = resultList[0].photoPath
                        }
                        4 -> {
                            Glide.with(context).load("file://${resultList[0].photoPath}").dontAnimate().error(R.mipmap._id_card_image_icon_hand_id_card).placeholder(R.mipmap._id_card_image_icon_hand_id_card).into(icCardHand)
                            icCardHandPath = resultList[0].photoPath
                        }
                        5 -> {
                            Glide.with(context).load("file://${resultList[0].photoPath}").dontAnimate().error(R.mipmap.unload_business_license).placeholder(R.mipmap.unload_business_license2).into(businessLicenseIv)
                            businessLicenseIvPath = resultList[0].photoPath

                        }
                    }
                } else {
                    ToastUtils.showToast(this@ShopManagementAty, "加载失败，请重试!!")
                }
            } catch (e: Exception) {
                ToastUtils.showToast(this@ShopManagementAty, "加载失败，请重试!!")
            }
        }

        // A failed pick is only logged, and the slot keeps its previous image and path.
        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            Log.e("tags", "选择失败")
        }
    }

    /**
     * The config is rebuilt on every open: at most one photo, camera on, preview on, no editing or
     * cropping. Button indexes depend on the sheet: with the album, 0 is album and 1 is camera;
     * without it, 0 is camera. Only the first sheet can be dismissed by touching outside.
     */
    private fun showChooseImage(isNeedPhoto: Boolean) {
        functionConfig =
                FunctionConfig
                        .Builder()
                        .setMutiSelectMaxSize(1)
                        .setEnableCamera(true)
                        .setEnablePreview(true)
                        .setEnableEdit(false)
                        .setEnableCrop(false)
                        .build()
        if (isNeedPhoto) {
            ActionSheet
                    .createBuilder(this, this.getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("打开相册", "拍照")
                    .setCancelableOnTouchOutside(true)
                    .setListener(object : ActionSheet.ActionSheetListener {
                        override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {}
                        override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                            when (index) {
                                0 -> {//打开相册
                                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, callback)
                                }
                                1 -> {//拍照
                                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, callback)
                                }
                            }
                        }
                    })
                    .show()
        } else {
            ActionSheet
                    .createBuilder(this, this.getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("拍照")
                    .setListener(object : ActionSheet.ActionSheetListener {
                        override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {}
                        override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                            when (index) {
                                0 -> {//拍照
                                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, callback)
                                }
                            }
                        }
                    })
                    .show()
        }
    }

    /**
     * The map screen returns its choice through an EventBus CityEvent handled by Event, not
     * through an activity result.
     */
    private fun chooseAddressAction() {
        startActivity(Intent(this, SelectAddressMapAty::class.java))
    }

    /**
     * The two sex handlers swap the radio icons and the sex code together, so the icons and the
     * value sent always agree.
     */
    private fun chooseWomanAction() {
        chooseWoman!!.setImageResource(R.mipmap.withdraw_choose_icon)
        chooseMan!!.setImageResource(R.mipmap.withdraw_unchoose_icon)
        sex = "2"
    }

    private fun chooseManAction() {
        chooseWoman!!.setImageResource(R.mipmap.withdraw_unchoose_icon)
        chooseMan!!.setImageResource(R.mipmap.withdraw_choose_icon)
        sex = "1"
    }

    /**
     * Submits with examine_status "0". On success this goes straight to onSuccessPay and skips the
     * payment screen.
     */
    private fun changeReviewWay() {
        addShopOrDoor("0")
    }

    /**
     * Both values of isShop lead to showVisitImageAction, so the form always uses the
     * visiting-mode labels and sets isSelectShop to "0".
     */
    public fun initLayout(isShop: Boolean) {
        if (isShop) {
            showVisitImageAction()
        } else {
            showVisitImageAction()
        }
    }

    /**
     * Set by getInfo when the loaded application has examine_status "1" and pay_status "1". A
     * later submit with "1" then skips the payment screen.
     */
    var isPay = false

    //请求填充数据
    public fun getInfo(state: String) {
        // States "1" and "2" are parsed as DoorAdmissionInfoResponse and every other state as
        // ShopAdmissionInfoResponse. A network error is ignored, leaving the form empty.
        NetFactoryUtils.getAuthInfo(true, this, object : JsonCallBack {
            override fun success(str: String) {
                if (state == "1" || state == "2") {
                    val response = Gson().fromJson(str, DoorAdmissionInfoResponse::class.java)
                    legalNameEt!!.setText(response.realname)
                    shopNameEt!!.setText(response.name)
                    idCardNum!!.setText(response.ids)
                    addressInfo!!.setText(response.address)
                    chooseAddress!!.setText(response.p_c_a)
                    coverMainPath = response.cover.path
                    idCardFrontPath = response.reverse
                    idCardBgPath = response.positive
                    icCardHandPath = response.side
                    classId = response.distinguish
                    // In this branch the service text comes straight from distinguish_new, while
                    // classId keeps the raw distinguish list for submission.
                    serviceItem!!.text = response.distinguish_new

                    // The license is optional in the response, so its path and image are set only
                    // when the server sends one.
                    if (response.business != null) {
                        businessLicenseIvPath = response.business
                        Glide.with(context).load(response.business).placeholder(R.mipmap.unload_business_license2).into(businessLicenseIv!!)
                    }

                    // Glide's into(view) must run on the main thread, so the four images load only
                    // when the callback arrives there; their paths are already stored either way.
                    if (Util.isOnMainThread()) {
                        Glide.with(context).load(response.cover.path).placeholder(R.mipmap.uplaod_image_icon).into(coverMain!!)
                        Glide.with(context).load(response.reverse).placeholder(R.mipmap.upload_upload_id_card_image_icon).into(idCardFront!!)
                        Glide.with(context).load(response.positive).placeholder(R.mipmap.upload_verso_id_card_image_icon).into(idCardBg!!)
                        Glide.with(context).load(response.side).placeholder(R.mipmap._id_card_image_icon_hand_id_card).into(icCardHand!!)
                    }
                    var s = ""
                    for (bean in response.service) {
                        for (str in response.distinguish.split(",")) {
                            if (bean.id == str || bean.title == str) {
                                s += "${bean.title}/"
                            }
                        }
                    }

                    showVisitImageAction()
                    // Any sex value other than "1", including null, selects woman and sets sex to
                    // "2".
                    if (response.sex == "1") {
                        chooseWoman!!.setImageResource(R.mipmap.withdraw_unchoose_icon)
                        chooseMan!!.setImageResource(R.mipmap.withdraw_choose_icon)
                        sex = "1"
                    } else {
                        chooseMan!!.setImageResource(R.mipmap.withdraw_unchoose_icon)
                        chooseWoman!!.setImageResource(R.mipmap.withdraw_choose_icon)
                        sex = "2"
                    }

                    // The first audit statement supplies the fast-review price and the normal and
                    // fast review durations shown on the bottom bar.
                    if (response.auditStatement.size > 0) {
                        price = response.auditStatement[0].amount
                        bottomChangeReviewWay.text = "普通审核(${response.auditStatement[0].ordinary})内完成审核"
                        reviewWayState.text = "(${response.auditStatement[0].fast})内完成审核"
                        reviewWay.text = "急速审核"
                    }
                    // The state check matters because a missing extra ("") also reaches getInfo;
                    // only a real state combined with examined and paid flags hides the bar and
                    // marks the application as paid.
                    if (state != "" && response.examine_status == "1" && response.pay_status == "1") {
                        isPay = true
                        bottomClick.visibility = View.GONE
                    }

                } else {
                    val response = Gson().fromJson(str, ShopAdmissionInfoResponse::class.java)
                    legalNameEt!!.setText(response.realname)
                    shopNameEt!!.setText(response.name)
                    idCardNum!!.setText(response.ids)
                    addressInfo!!.setText(response.address)
                    // The region is shown with spaces between the parts, but province, city and
                    // area stay unset until a CityEvent arrives.
                    chooseAddress!!.setText("${response.province}  ${response.city}   ${response.area}")
                    classId = response.distinguish
                    coverMainPath = response.cover.path
                    idCardFrontPath = response.reverse
                    idCardBgPath = response.positive
                    icCardHandPath = response.side


                    if (response.business != null) {
                        businessLicenseIvPath = response.business
                        Glide.with(context).load(response.business).placeholder(R.mipmap.unload_business_license).into(businessLicenseIv!!)
                    }

                    var s = ""
                    if (Util.isOnMainThread()) {
                        Glide.with(context).load(response.cover.path).placeholder(R.mipmap.uplaod_image_icon).into(coverMain!!)
                        Glide.with(context).load(response.reverse).placeholder(R.mipmap.upload_upload_id_card_image_icon).into(idCardFront!!)
                        Glide.with(context).load(response.positive).placeholder(R.mipmap.upload_verso_id_card_image_icon).into(idCardBg!!)
                        Glide.with(context).load(response.side).placeholder(R.mipmap._id_card_image_icon_hand_id_card).into(icCardHand!!)
                    }

                    // Each service whose id appears in the comma list adds "title/", in the
                    // server's list order. For example, services 3 "Nails" and 5 "Hair" with
                    // distinguish "5,3" build "Nails/Hair/", which the substring below trims to
                    // "Nails/Hair".
                    for (bean in response.service) {
                        for (str in response.distinguish.split(",")) {
                            if (bean.id == str) {
                                s += "${bean.title}/"
                            }
                        }
                    }

                    if (!StringUtils.isEmpty(s)) {
                        serviceItem!!.text = s.substring(0, s.length - 1)
                    }
                    if (response.auditStatement.size > 0) {
                        price = response.auditStatement[0].amount
                        bottomChangeReviewWay.text = "普通审核(${response.auditStatement[0].ordinary})内完成审核"
                        reviewWayState.text = "(${response.auditStatement[0].fast})内完成审核"
                        reviewWay.text = "急速审核"
                    }
                    if (state != "" && response.examine_status == "1" && response.pay_status == "1") {
                        isPay = true
                        bottomClick.visibility = View.GONE
                    }
                }

            }

            override fun error() {

            }
        })
    }

    /**
     * Sets the visiting-mode form: the third row becomes the sex selector in place of the phone
     * field, the visit radio is checked, and s_type becomes "0".
     */
    private fun showVisitImageAction() {
        shopNameTV.text = "店铺名称"
        legalNameTV.text = "姓名"
        shopPhoneTv.text = "性别"
        shopAddressTV.text = "入驻地区"
        shopNameEt!!.hint = "请输入店铺名称"
        legalNameEt!!.hint = "请输入姓名"
        visitImage.setImageResource(R.mipmap.withdraw_choose_icon)
        storeImage.setImageResource(R.mipmap.withdraw_unchoose_icon)
        shopPhoneEt!!.visibility = View.GONE
        chooseSex.visibility = View.VISIBLE
        isSelectShop = "0"
    }


    /**
     * The checks run in order and stop at the first failure with a toast. The real-name field is
     * not checked. The photo checks come after params are built, so a missing photo just throws
     * away the partly filled params.
     */
    private fun addShopOrDoor(examine_status: String) {
        if (TextUtils.isEmpty(coverMainPath)) {
            ToastUtils.showToast(this, "店铺头像不能为空")
            return
        }
        if (StringUtils.isEmpty(shopNameEt!!.text.toString().trim())) {
            ToastUtils.showToast(this, "请输入店铺名称")
            return
        }
        if (StringUtils.isEmpty(idCardNum!!.text.toString().trim())) {
            ToastUtils.showToast(this, "请输入身份证号码")
            return
        }
        if (StringUtils.isEmpty(chooseAddress!!.text.toString().trim())) {
            ToastUtils.showToast(this, "请选择入驻地区")
            return
        }
        if (StringUtils.isEmpty(addressInfo!!.text.toString().trim())) {
            ToastUtils.showToast(this, "请输入详细地址")
            return
        }

        if (StringUtils.isEmpty(serviceItem!!.text.toString().trim())) {
            ToastUtils.showToast(this, "请输入服务选项")
            return
        }
        val params = HttpParams()
        params.put("s_type", isSelectShop)
        params.put("op", "2")
        // uid, longitude and latitude are read from preferences and fall back to "" when they were
        // never stored.
        params.put("uid", PreferenceHelper.getString("uid", ""))
        params.put("name", shopNameEt!!.text.toString().trim())
        params.put("realname", legalNameEt!!.text.toString().trim())
        params.put("ids", idCardNum!!.text.toString().trim())
        params.put("address", addressInfo!!.text.toString().trim())
        params.put("distinguish", classId)
        params.put("examine_status", examine_status)

        params.put("lng", PreferenceHelper.getString("longitude", ""))
        params.put("lat", PreferenceHelper.getString("latitude", ""))
        params.put("province", province)
        params.put("city", city)
        params.put("area", area)
        if (TextUtils.isEmpty(idCardFrontPath)) {
            ToastUtils.showToast(this, "请重新选择身份证前面照片")
            return;
        }
        if (TextUtils.isEmpty(idCardBgPath)) {
            ToastUtils.showToast(this, "请重新选择身份证背面照片")
            return;
        }

        if (TextUtils.isEmpty(icCardHandPath)) {
            ToastUtils.showToast(this, "请重新选择手持身份证照片")
            return;
        }

        if (TextUtils.isEmpty(businessLicenseIvPath)) {
            ToastUtils.showToast(this, "请重新选择资质证书照片")
            return;
        }
        // Local photos are read and base64-encoded here on the calling thread before the request
        // starts, one per key.
        verifyImagePath(coverMainPath, params, "cover")
        verifyImagePath(idCardFrontPath, params, "reverse")
        verifyImagePath(idCardBgPath, params, "positive")
        verifyImagePath(icCardHandPath, params, "side")
        verifyImagePath(businessLicenseIvPath, params, "business")

        params.put("sex", sex)
        Log.e("-----------", "saveShopCertification")
        NetFactoryUtils.saveShopCertification(this, object : JsonCallBack {

            override fun success(str: String) {
                val fastAdmissionResponse = Gson().fromJson(str, FastAdmissionResponse::class.java)
                if (fastAdmissionResponse.isSucc) {
                    // On any successful submit, the legal name is saved under "username".
                    PreferenceHelper.putString("username",legalNameEt!!.text.toString().trim())
                    if (examine_status == "0") {
                        onSuccessPay()
                    } else {
                        if (!isPay) {
                            // Payment opens without finishing this screen, so going back from
                            // payment returns to the filled form.
                            startActivity(Intent(context, HHTPayActivity::class.java)
                                    .putExtra("price", price)
                                    .putExtra("order", fastAdmissionResponse.order_number)
                            )
                        } else {
                            onSuccessPay()
                        }
                    }
                } else {
                    // When isSucc is false, the server's error text is shown and the form stays as
                    // it is.
                    ToastUtils.showToast(this@ShopManagementAty, fastAdmissionResponse.error)
                }

            }

            override fun error() {
                ToastUtils.showToast(this@ShopManagementAty, "提交失败，请稍后重试")
            }
        }, params)

    }

    /**
     * Finishing after opening ReviewProgressAty removes the form from the back stack. The extras
     * pass si = false and examine_status "0".
     */
    private fun onSuccessPay() {
        ToastUtils.showToast(context, "提交成功")
        startActivity(Intent(context, ReviewProgressAty::class.java).putExtra("si", false).putExtra("examine_status", "0"))
        finish()
    }

    private fun verifyImagePath(imagePath: String, params: HttpParams, key: String) {
        if (imagePath.contains("http://") or imagePath.contains("https://")) {
            params.put(key, imagePath)
        } else {
            params.put(key, "data:image/png;base64,${ImageUtils.bitmapToString(imagePath)}")
        }
    }

    //接收参数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: CityEvent?) {
        // Runs on the main thread because it updates views. A null event throws at the !!. The
        // event's "where" text overwrites whatever the user typed as the detailed address.
        province = messageEvent!!.pro
        city = messageEvent.name
        area = messageEvent.area
        addressInfoString = messageEvent.where;
        p_a_c = province + city + area
        chooseAddress!!.text = "$province  $city  $area"
        addressInfo!!.setText(addressInfoString)

    }

    /**
     * Unregistering before super.onDestroy stops further CityEvents from reaching this activity
     * once it is gone.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        print("$requestCode/${resultCode}")
        // The selection replaces classId with a single secMenuId and shows "first/second" titles.
        // A missing secMenuId throws at the !!.
        if (requestCode == 300 && resultCode == 300 && data != null) {
            classId = data!!.getStringExtra("secMenuId")!!
            serviceItem!!.text = "${data!!.getStringExtra("firstMenuTitle")}/${data!!.getStringExtra("secMenuTitle")}"
        }
    }
}
