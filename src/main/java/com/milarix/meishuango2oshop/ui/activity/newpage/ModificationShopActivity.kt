/*
 * Lets a merchant change one shop field at a time, chosen by the "status" extra: "0" name, "1"
 * logo, "2" address, "3" photos and "4" intro. initViews shows the matching layout, fills it from
 * the intent extras and wires the listeners. submitData then checks the input, builds a parameter
 * map, signs it and posts it to the messageUpDate endpoint, and a result dialog follows on
 * success. Picked images go through GalleryFinal and are uploaded to photoUpLoad before submit, so
 * the form holds the server paths in cover or this_pic, not local files. The address path uses a
 * city list that loads on first use, shown in a bottom dialog, and a CityEvent2 posted on EventBus
 * that carries the map-picked address and coordinates.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import android.view.View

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
import com.milarix.meishuango2oshop.event.CityEvent2
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.JsonCallBack2
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.response.CityResponse
import com.milarix.meishuango2oshop.ui.action.ShopImageItemBean
import com.milarix.meishuango2oshop.ui.activity.SelectAddressMapAty
import com.milarix.meishuango2oshop.ui.adapter.InnerListener
import com.milarix.meishuango2oshop.ui.adapter.decoration.SectionItemDecoration2
import com.milarix.meishuango2oshop.ui.adapter.mine.CitySelectDialogAdapter
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopGridImageAdapter
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.UpLoadPhoto
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView
import com.milarix.meishuango2oshop.ui.widget.SideIndexBar
import com.milarix.meishuango2oshop.utils.ImageUtils
import com.milarix.meishuango2oshop.utils.LogUtils
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ScreenUtil
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import kotlinx.android.synthetic.main.activity_modification_shop.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 描述：修改店铺信息（店铺logo、店名、地址、店铺图片、简介）
 */
class ModificationShopActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, InnerListener, SideIndexBar.OnIndexTouchedChangedListener, ShopGridImageAdapter.PhotosClick {
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_modification_shop
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun locate() {
    }

    /**
     * Rebuilt after every change to this_pic, so always replace it together with the recycler's
     * adapter, never just one of them.
     */
    var imgAdapter: ShopGridImageAdapter? = null
    /**
     * Shared by the logo sheet (one image, no crop) and the photo-grid sheet (up to 8 minus
     * current count). Each sheet reassigns it just before opening the gallery, so its last value
     * belongs to whichever sheet opened most recently.
     */
    var functionConfig: FunctionConfig? = null
    var cityAdapter: CitySelectDialogAdapter? = null
    private var cityDialog: Dialog? = null//省市选择器
    private var cityRecycler: RecyclerView? = null
    /**
     * True only when all five permissions requested in getPermission are held, not just the
     * camera.
     */
    private var is_CAMERA = false
    /**
     * The same request codes serve both the logo picker and the photo grid. The two flows differ
     * only by which result callback object is passed to GalleryFinal.
     */
    private val REQUEST_CODE_CAMERA = 1000
    private val REQUEST_CODE_GALLERY = 1001
    /**
     * Server path returned by uploadLogo, never the local file path; status "1" refuses to submit
     * while it is empty.
     */
    private var cover: String = ""
    var status = ""
    var cityList: MutableList<CityResponse.DataBean.ListBean> = ArrayList()
    /**
     * Comes from the intent for status "2" or from the chosen list entry's cityid in dismiss, and
     * is handed to SelectAddressMapAty.
     */
    private var cityCode = ""
    /**
     * Backs the photo grid; entries hold server paths (from the intent or from uploadPhotos), and
     * submitData joins them with commas.
     */
    private var this_pic: MutableList<PhotoInfo> = ArrayList()
    /**
     * Reused buffer; submitData empties it before each join so repeated taps don't pile up paths.
     */
    private var photos = StringBuilder()
    /**
     * Stays -1 when the intent has no "shop_id", and is sent as that text.
     */
    private var shopId = -1//店铺id
    /**
     * Filled only by the CityEvent2 handler; if no map address was picked, status "2" submits them
     * as empty strings.
     */
    var lat = ""
    var lng = ""

    override fun initViews() {
        // Drives both which layout initViews shows and which fields submitData validates and
        // sends. A value other than "0".."4" shows no edit section, but submit still sends the
        // common fields.
        status = intent.getStringExtra("status")//判断进入的是哪个修改页
        shopId = intent.getIntExtra("shop_id", -1)
        // EventBus throws on a second register of the same subscriber, hence the check; onDestroy
        // undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //判断修改的哪个字段
        when (status) {
            "0" -> {
                head_center_title.text = "店铺名称"
                modify_name_layout.visibility = View.VISIBLE
                // The current name is shown as a hint, not text, so the field starts empty and
                // submit demands a newly typed name.
                shop_name_edit.hint = intent.getStringExtra("shop_name")
            }
            "1" -> {
                head_center_title.text = "店铺logo"
                modify_logo_layout.visibility = View.VISIBLE
                // Requests the permissions if missing; the result only affects the camera choice
                // in the logo action sheet.
                getPermission(true)//判断相机权限
                Glide.with(this).load(intent.getStringExtra("shop_logo")).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).into(shop_logo_edit)
            }
            "2" -> {
                head_center_title.text = "经营地址"
                modify_address_layout.visibility = View.VISIBLE
                shop_area_edit.text = intent.getStringExtra("city")
                shop_address_edit.text = intent.getStringExtra("address")
                // Needed later by the map address picker; city selection in dismiss overwrites it.
                cityCode = intent.getStringExtra("cityCode")
            }
            "3" -> {
                head_center_title.text = "店铺图片"
                modify_photo_layout.visibility = View.VISIBLE
                getPermission(true)//判断相机权限
                var photo = intent.getStringExtra("photos");
                // Incoming paths are separated by `&`, but `submitData` sends them back separated
                // by `,`. Empty entries are skipped, so an empty extra yields no photos.
                for (s in photo.split("&")) {
                    if (s.isEmpty()) continue
                    val photoInfo = PhotoInfo()
                    photoInfo.photoPath = s //这里几个个关键字段一定要设置  否则导致照片不显示。。
                    this_pic.add(photoInfo);
                }
                //照片
                update_photo_recycler.layoutManager = GridLayoutManager(this, 4)
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this)
                update_photo_recycler.adapter = imgAdapter
            }
            "4" -> {
                head_center_title.text = "店铺简介"
                modify_intro_layout.visibility = View.VISIBLE
               var intro= intent.getStringExtra("intro")
                modification_intro.setText(intro)
                // A missing extra makes the counter read "null/150", since the safe call yields
                // null inside the template.
                intro_num.text = "${intro?.length}/" + "150"
            }
        }

        head_right_content.text = "提交"
        head_right_content.setTextColor(Color.parseColor("#FF661A"))
        // Listeners are attached for every layout, even hidden ones, so submitData can always read
        // shop_subsidiary_edit.
        initListener()
        head_right_content.setOnClickListener {
            submitData()
        }

    }

    /**
     * Each status contributes only its own keys, then common keys follow. For example status "2"
     * with city X and address Y sends city, address, lat, lng, description, api_token, shop_id and
     * finally sign. A failed check toasts and returns before any request is made.
     */
    private fun submitData() {
        val params = LinkedHashMap<String, String>()//底层是用的Linkedghashmap
        when (status) {
            "0" -> {
                if (shop_name_edit.text.isEmpty()) {
                    ToastUtils.showToast(this, "请输入店铺名称")
                    return
                }
                params["shop_name"] = shop_name_edit.text.toString()
            }
            "1" -> {
                // cover is only set after a successful upload, so picking an image whose upload
                // has not finished yet still fails this check.
                if (cover.isEmpty()) {
                    ToastUtils.showToast(this, "请选择店铺LOGO")
                    return
                }
                params["cover"] = cover
            }
            "2" -> {
                if (shop_area_edit.text.isEmpty()) {
                    ToastUtils.showToast(this, "请选择经营城市")
                    return
                }
                if (shop_address_edit.text.isEmpty()) {
                    ToastUtils.showToast(this, "请选择详细地址")
                    return
                }
                params["city"] = shop_area_edit.text.toString()
                params["address"] = shop_address_edit.text.toString()
                params["lat"] = lat
                params["lng"] = lng
            }
            "3" -> {
                // With no photos the "photos" key is omitted entirely rather than sent empty.
                if (this_pic.size > 0) {
                    photos.setLength(0)
                    for (i in 0 until this_pic.size) {
                        photos!!.append(this_pic[i].photoPath).append(",")
                    }
                    // Drops the trailing comma: paths a and b build "a,b," and become "a,b".
                    photos.deleteCharAt(photos.length - 1)
                    params["photos"] =photos.toString()
                }
            }
            "4" -> {
                // Likewise an empty intro leaves out the "intro" key.
                if (modification_intro.text.length > 0) {
                    params["intro"] = modification_intro.text.toString()
                }
            }

        }
        // Sent for every status, so the supplementary description travels with any single-field
        // change.
        params["description"] = shop_subsidiary_edit.text.toString()
        params["api_token"] = PreferenceHelper.getString("api_token", "")
        params["shop_id"] = "$shopId";
        /**
         * 签名
         */
        val sign = Md5Util.newInterfaceSign(params)
        params["sign"] = sign

        var url = ConfigServerInterface.getIntances().messageUpDate
        OkHttpUtils.newPostRequest(url, this, params, object : DialogCallback<LzyResponse<Any>>(this) {
            override fun onSuccess(response: Response<LzyResponse<Any>>) {
                // Only the success path shows the result dialog; failures are left to
                // DialogCallback and the page stays open.
                Log.e("D/meishuang", "修改成功")
                showDialog()
            }

        })
    }

    private fun initListener() {

        /**
         * 返回
         */
        head_left_back.setOnClickListener {
            onBackPressed()
        }

        //输入框的清空
        input_delete.setOnClickListener {
            shop_name_edit.text.clear()
        }
        shop_name_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while the name field has text, including after
                // the clear button empties it.
                if (s.toString().length == 0) {
                    input_delete.visibility = View.GONE
                } else {
                    input_delete.visibility = View.VISIBLE
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        shop_logo_edit.setOnClickListener {
            showActionSheet()
        }
        /**
         * 删除logo
         */
        img_delete.setOnClickListener {
            // Clearing cover makes submit in status "1" refuse until a new logo upload succeeds.
            cover = ""
            Glide.with(this).load(R.mipmap.upload).into(shop_logo_edit)
            img_delete.visibility = View.GONE
        }
        /**
         * 选择城市
         */
        shop_area_edit.setOnClickListener {
            // The city list is fetched once; later taps reuse the cached cityList, and getCityData
            // opens the dialog itself after loading.
            if (cityList.size > 0) {
                selectCityDialog()
            } else {
                getCityData("")
            }

        }
        /**
         * 选择详细地址
         */
        shop_address_edit.setOnClickListener {
            // The map picker needs a city first, and the chosen city name and cityCode are passed
            // to it.
            if (TextUtils.isEmpty(shop_area_edit.text)) {
                ToastUtils.showToast(this, "请先选择经营城市")
            } else {
                startActivity(Intent(this, SelectAddressMapAty::class.java).putExtra("city", shop_area_edit.text).putExtra("isBackData", false).putExtra("cityCode", cityCode))
            }
        }
        modification_intro.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the length against 150; this code does not enforce the limit.
                intro_num.text = "${s?.length}/" + "150"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        shop_subsidiary_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same length counter for the supplementary description field.
                shop_edit_num.text = "${s.toString().length}/" + 150
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Receives the address chosen on the map. The text joins area, info and where with no
     * separators; a null event or null part turns into the text "null". The coordinates are kept
     * as strings for submitData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: CityEvent2?) {
        shop_address_edit.text = "${messageEvent?.area}" + "${messageEvent?.info}" + "${messageEvent?.where}"
        lat = messageEvent?.lat.toString()
        lng = messageEvent?.lon.toString()
    }

    /**
     * 选择城市
     */
    private fun selectCityDialog() {
        // A new Dialog is built on every call, with a fresh adapter and decoration over the shared
        // cityList.
        cityDialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.select_city_dialog, null)
        cityDialog?.setContentView(view)
        cityDialog?.setCanceledOnTouchOutside(false)
        cityDialog?.window?.setWindowAnimations(R.style.DialogAnimations)
        val d: Display = windowManager.defaultDisplay //获取屏幕宽、高用
        val lp = cityDialog?.window?.attributes
        lp?.width = d.width //设置宽度
        // Full screen width and 80% of the height, so a 2000px-tall screen gives a 1600px dialog
        // anchored to the bottom.
        lp?.height = (d.height * 0.8).toInt() //设置高度
        cityDialog?.window?.attributes = lp
        cityDialog?.window?.setGravity(Gravity.BOTTOM)
        cityDialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        val cancel = view.findViewById(R.id.cancel) as TextView
        cancel.setOnClickListener {
            cityDialog?.dismiss()
        }
        val sideIndexBar = view.findViewById<SideIndexBar>(R.id.sideIndex)
        // Passes the navigation bar height to the index bar.
        sideIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this))
        sideIndexBar.setOnIndexChangedListener(this)
        cityRecycler = view.findViewById(R.id.city_recycler)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        cityRecycler?.layoutManager = manager
        // The decoration and adapter read cityList directly, which getCityData sorted by first
        // letter, so each letter's cities are contiguous.
        cityRecycler?.addItemDecoration(SectionItemDecoration2(this, cityList))
        cityAdapter = CitySelectDialogAdapter(this, cityList)
        cityAdapter!!.setLayoutManager(manager)
        cityAdapter!!.setInnerListener(this)
        cityRecycler!!.adapter = cityAdapter
        cityDialog!!.show()
    }

    /**
     * Letter touched on the side index bar; the adapter scrolls the list to that letter's section.
     */
    override fun onIndexChanged(index: String?, position: Int) {
        cityAdapter?.scrollToSection(index)
    }

    /**
     * Uses position to index cityList and ignores data. The old detailed address is cleared
     * because it belonged to the previous city and must be picked again.
     */
    override fun dismiss(position: Int, data: City?) {
        shop_area_edit.text = cityList[position].city
        shop_address_edit.text = ""
        cityCode = cityList[position].cityid
        cityDialog?.dismiss()
    }

    private fun showActionSheet() {
        // One image only, no edit or crop: the logo flow uses just the first result.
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
                    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {
                    }

                    // Index 0 is "打开相册" and 1 is "拍照", matching the order of setOtherButtonTitles.
                    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                        when (index) {
                            0 -> {
                                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback)
                            }
                            1 -> {
                                // `is_CAMERA` is set by `getPermission`, which runs in
                                // `initViews` and again when the requested permissions are granted.
                                if (is_CAMERA) {
                                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback)
                                } else {
                                    ToastUtils.showToast(applicationContext, "您还没开启拍照权限,请去设置中心开启")
                                }
                            }
                        }
                    }
                }).show()
    }

    /**
     * 上传图片
     */
    private val mOnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            if (resultList.isNotEmpty()) {
                if (reqeustCode == REQUEST_CODE_GALLERY || reqeustCode == REQUEST_CODE_CAMERA) {
                    // Local path of the picked image; this local val hides the cover field, which
                    // is set only when uploadLogo succeeds.
                    val cover = resultList[0].photoPath
                    // The delete icon shows at once, before the upload finishes.
                    img_delete.visibility = View.VISIBLE
                    //logo图片
                    uploadLogo(cover)
                }
            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
            Toast.makeText(applicationContext, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    //上传logo图片
    private fun uploadLogo(cover: String) {
        // The image file is converted by ImageUtils.bitmapToString and prefixed with a PNG base64
        // data-URI header; the upload is not signed, unlike submitData.
        val params = LinkedHashMap<String, String>()//底层是用的Linkedghashmap
        params["api_token"] = PreferenceHelper.getString("api_token", "")
        params["img"] = "data:image/png;base64," + ImageUtils.bitmapToString(cover)
        var url = ConfigServerInterface.getIntances().photoUpLoad
        OkHttpUtils.newPostRequest(url, this, params, object : DialogCallback<LzyResponse<UpLoadPhoto>>(this) {
            override fun onSuccess(response: Response<LzyResponse<UpLoadPhoto>>) {
                //上传照片返回的字段
                this@ModificationShopActivity.cover = response.body().data.path
                Glide.with(this@ModificationShopActivity).load(this@ModificationShopActivity.cover).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(shop_logo_edit)
            }
        })
    }

    /**
     * 店铺多图片
     */
    var backList: MutableList<PhotoInfo> = ArrayList()//多选返回的图片数据
    /**
     * Result handler for the photo grid. It replaces backList with the new batch and resets the
     * size counter to 0 before starting the sequential upload.
     */
    private val mOnHanlderResultCallback02 = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: MutableList<PhotoInfo>?) {
            if (resultList!!.isNotEmpty()) {
                size = 0
                backList.clear()
                backList.addAll(resultList)
                uploadPhotos()//上传图片
            }
        }
        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
            Toast.makeText(applicationContext, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Index of the next backList entry to upload; it only moves forward on a successful upload.
     */
    var size = 0

    /**
     * Uploads backList one image at a time: each success appends the server path to this_pic,
     * rebuilds the grid, moves size on and calls itself again. With 3 picked images it uploads 0,
     * 1 and 2, then stops when size reaches 3. Only onSuccess continues the chain, so a failed
     * upload ends it with the later images not uploaded.
     */
    fun uploadPhotos() {
        if (size >= backList.size) return
        val params = LinkedHashMap<String, String>()
        params["api_token"] = PreferenceHelper.getString("api_token", "")
        params["img"] = "data:image/png;base64," + ImageUtils.bitmapToString(backList[size].photoPath)
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().photoUpLoad, this, params, object : JsonCallBack2<LzyResponse<UpLoadPhoto>>() {
            override fun onSuccess(response: Response<LzyResponse<UpLoadPhoto>>?) {
                val info = PhotoInfo()
                info.photoPath = response?.body()?.data?.path
                this_pic.add(info)
                // Detaching the old adapter first makes the recycler drop its old views before the
                // new adapter takes over this_pic.
                update_photo_recycler.adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this@ModificationShopActivity)
                imgAdapter!!.setPhotoClick(this@ModificationShopActivity)
                update_photo_recycler.adapter = imgAdapter
                size++
                uploadPhotos()
            }
        })
    }

    /**
     * 提交结果
     */
    private fun showDialog() {
        val dialog = Dialog(this, R.style.LocatonDialogStyle)
        val view = layoutInflater.inflate(R.layout.shop_name_submit, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val d = windowManager.defaultDisplay //获取屏幕宽、高用
        val lp = dialog.window?.attributes
        // 70% of the screen width, so 1080px gives 756px. The attributes are set after show().
        lp?.width = (d.width * 0.7).toInt() //设置宽度
        dialog.window?.attributes = lp
        //返回商户管理
        val goto_shopManagement = view.findViewById<RoundButton>(R.id.goto_shopManagement)
        goto_shopManagement.setOnClickListener {
            // Sets the "isShopMessage" preference to true before leaving.
            PreferenceHelper.putBoolean("isShopMessage", true)
            dialog.dismiss()
            this.onBackPressed()
            finish()
        }
        val goto_update = view.findViewById<RoundButton>(R.id.goto_update)
        goto_update.setOnClickListener {
            // Opens the modification record page for the same shop_id and closes this page.
            startActivity(Intent(this, ModificationRecordActivity::class.java).putExtra("shop_id", shopId))
            finish()
            dialog.dismiss()
        }
    }

    /**
     * 获取权限
     */
    private fun getPermission(isFirst: Boolean) {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            LogUtils.v("有权限")
            is_CAMERA = true
        } else {
            is_CAMERA = false
            LogUtils.v("没权限")
            if (isFirst) EasyPermissions.requestPermissions(this, "需要拍照权限", 0, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog")
        // The settings dialog appears only for a permanent denial; a plain denial leaves is_CAMERA
        // false and the camera choice shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        LogUtils.v("权限被授予")
        // Re-checks the full group, since granted perms may be only part of it.
        getPermission(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the guarded register in initViews.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 请求城市列表数据
     */
    private fun getCityData(city: String) {
        showLodingHub("正在加载")
        OkGo.post<CityResponse>(ConfigServerInterface.getIntances().CITY_LIST).tag(this).params("city", city).execute(object : com.lzy.okgo.callback.Callback<CityResponse> {
            override fun onStart(request: Request<CityResponse, out Request<*, *>>) {}

            override fun onSuccess(response: Response<CityResponse>) {
                if (response.body().isSucc) {
                    cityList.clear()
                    cityList.addAll(response.body().data.list)
                    // Sorting groups entries by first letter, which the section decoration and
                    // side index scrolling rely on.
                    if (cityList.size > 1) {
                        cityList.sortBy { it.first_letter }
                    }
                    selectCityDialog()
                } else {
                    ToastUtils.showToast(this@ModificationShopActivity, "城市列表加载失败")
                }
            }

            override fun onFinish() {
                cancelHub()
            }

            override fun onCacheSuccess(response: Response<CityResponse>) {}

            override fun onError(response: Response<CityResponse>) {
                ToastUtils.showToast(this@ModificationShopActivity, "城市列表加载失败")
            }

            override fun uploadProgress(progress: Progress) {}

            override fun downloadProgress(progress: Progress) {}

            override fun convertResponse(response: okhttp3.Response): CityResponse {
                return Gson().fromJson<CityResponse>(response.body()!!.string(), CityResponse::class.java)
            }
        })
    }

    /**
     * bean.isImage marks the add slot and the photo tiles. The add slot (pos equal to
     * this_pic.size) opens the picker, while a tile's delete removes that photo and rebuilds the
     * grid.
     */
    override fun imageClick(bean: ShopImageItemBean) {
        if (bean.isImage) {
            if (bean.pos == this_pic.size) {//最后一号位置
                // The limit counts what is left of 8: with 3 photos up to 5 more can be picked.
                // Both picker choices here go to mOnHanlderResultCallback02, so results are
                // uploaded by uploadPhotos.
                functionConfig = FunctionConfig.Builder()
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
                            override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {
                            }

                            override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                                when (index) {
                                    0 -> {
                                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback02)
                                    }
                                    1 -> {
                                        // Unlike the logo sheet, this camera choice is not gated
                                        // by is_CAMERA.
                                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback02)
                                    }
                                }
                            }
                        }).show()
            }
        } else {
            // With one photo clearing the list has the same result as removing it by position.
            if (this_pic.size == 1) {//如果只有一张图片直接删除
                this_pic.clear()
                update_photo_recycler.adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this@ModificationShopActivity)
                update_photo_recycler.adapter = imgAdapter
            } else {
                // bean.pos indexes this_pic directly, and the grid is rebuilt so later positions
                // shift down by one.
                this_pic.removeAt(bean.pos)
                update_photo_recycler.adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this@ModificationShopActivity)
                update_photo_recycler.adapter = imgAdapter
            }

        }
    }

}
