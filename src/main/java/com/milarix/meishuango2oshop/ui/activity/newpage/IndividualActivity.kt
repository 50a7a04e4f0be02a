/*
 * Drives a personal identity verification screen. The user picks photos of the ID card front, back
 * and a hand-held shot; each photo is uploaded at once and the server path it returns is kept,
 * then name, ID number and the three paths are posted as one signed request. The is_pass of the
 * PersonalAuth passed in the Intent picks the mode: -1 starts an empty editable form, 2 loads the
 * saved record with reset buttons, and 0 or 1 load it read-only. The imageType field links a
 * tapped slot to the picker callback and to the upload reply, so onClick must set it before the
 * picker opens. Paths and typed text survive recreation through the instance-state bundle.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import com.baoyz.actionsheet.ActionSheet
import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.MainActivity
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.Auth
import com.milarix.meishuango2oshop.ui.bean.AuthShowBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.UpLoadPhoto
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView
import com.milarix.meishuango2oshop.utils.ImageUtils
import com.milarix.meishuango2oshop.utils.LogUtils
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.model.Response
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class IndividualActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request codes handed to GalleryFinal; the shared callback does not branch on them and reads
     * imageType instead.
     */
    private val REQUEST_CODE_CAMERA = 1000
    private val REQUEST_CODE_GALLERY = 1001
    private var functionConfig: FunctionConfig? = null
    /**
     * Which photo slot the next picked image belongs to: 2 front, 3 back (emblem side), 4
     * hand-held. It stays -1 until a slot is tapped, and both upload and the callback ignore any
     * other value.
     */
    private var imageType = -1
    /**
     * These three hold server-side paths, either returned by the upload endpoint or read back from
     * AUTHSHOW, never the local file path; submit treats an empty one as a missing photo.
     * icCardHandPath is the hand-held photo and idCardBgPath is the back.
     */
    private var idCardFrontPath: String = ""
    private var icCardHandPath: String = ""
    private var idCardBgPath: String = ""
    /**
     * Set by getPermission to whether all five requested permissions were already held when the
     * screen opened.
     */
    private var is_CAMERA = false
    /**
     * Read from the launching Intent; its is_pass and id decide the layout, whether existing data
     * is fetched and whether postData sends an id.
     */
    private var personalAuth: Auth.PersonalAuth? = null

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_individual
    }

    override fun initViews() {
        setTitleMiddleText("个人认证")
        val submit = findViewById<TextView>(R.id.submit_button)
        submit.text = "提交审核"
        // The launching Intent must carry a PersonalAuth under "personalAuth"; the non-null cast
        // throws otherwise.
        personalAuth = intent.getSerializableExtra("personalAuth") as Auth.PersonalAuth
        // -1 means there is no record to show yet, so fetching is skipped and the form starts
        // empty. getData finishes asynchronously, after initLayout below has already applied the
        // mode.
        if (personalAuth!!.is_pass != -1){
            getData()
        }
        initLayout()
        getPermission()
        // Each slot has two entry points, the picker image and the reset button, and both reach
        // the same branch in onClick.
        findViewById<Button>(R.id.ic_front_reset).setOnClickListener(this)
        findViewById<ImageView>(R.id.ic_front_button).setOnClickListener(this)
        findViewById<Button>(R.id.ic_reverse_reset).setOnClickListener(this)
        findViewById<ImageView>(R.id.ic_reverse_button).setOnClickListener(this)
        findViewById<Button>(R.id.ic_head_reset).setOnClickListener(this)
        findViewById<ImageView>(R.id.ic_head_button).setOnClickListener(this)
        findViewById<TextView>(R.id.submit_button).setOnClickListener(this)
    }

    /**
     * The layout follows the intent's is_pass, not the server reply. For 2, the pick images are
     * replaced with reset buttons so each stored photo can be replaced. For 0 or 1, all inputs,
     * hints and the submit area are hidden and the name and number show as plain text, which
     * leaves the screen read-only. Any other value, -1 included, keeps the default editable
     * layout.
     */
    private fun initLayout() {
        if (personalAuth?.is_pass == 2) {
            findViewById<Button>(R.id.ic_front_reset).visibility = View.VISIBLE
            findViewById<Button>(R.id.ic_reverse_reset).visibility = View.VISIBLE
            findViewById<Button>(R.id.ic_head_reset).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ic_front_button).visibility = View.GONE
            findViewById<ImageView>(R.id.ic_reverse_button).visibility = View.GONE
            findViewById<ImageView>(R.id.ic_head_button).visibility = View.GONE
        }
        if (personalAuth?.is_pass==0 || personalAuth?.is_pass==1){
            findViewById<TextView>(R.id.individual_title).text = "身份证照片"
            findViewById<TextView>(R.id.individual_content).visibility = View.GONE
            findViewById<ImageView>(R.id.ic_reverse_button).visibility = View.GONE
            findViewById<ImageView>(R.id.ic_front_button).visibility = View.GONE
            findViewById<ImageView>(R.id.ic_head_button).visibility = View.GONE
            findViewById<TextView>(R.id.ic_front_hint).visibility = View.GONE
            findViewById<TextView>(R.id.ic_reverse_hint).visibility = View.GONE
            findViewById<TextView>(R.id.ic_head_hint).visibility = View.GONE
            findViewById<EditText>(R.id.id_name).visibility = View.GONE
            findViewById<EditText>(R.id.id_number).visibility = View.GONE
            findViewById<LinearLayout>(R.id.submit_layout).visibility = View.GONE

            findViewById<TextView>(R.id.id_name_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.id_number_text).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.submit_layout).visibility = View.GONE
        }
    }

    /**
     * Saves the three server paths and the typed name and number, so a recreated activity can show
     * them again without uploading again.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putString("front",idCardFrontPath)
        outState?.putString("reverse",idCardBgPath)
        outState?.putString("head",icCardHandPath)
        outState?.putString("name",findViewById<EditText>(R.id.id_name).text.toString())
        outState?.putString("number",findViewById<EditText>(R.id.id_number).text.toString())
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after initViews, so restored values replace the empty form. Only non-null entries are
     * applied, and each path is reloaded into its preview with the slot's default icon as
     * placeholder and error image.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        val front = savedInstanceState?.getString("front")
        val reverse = savedInstanceState?.getString("reverse")
        val head = savedInstanceState?.getString("head")
        val name = savedInstanceState?.getString("name")
        val number = savedInstanceState?.getString("number")
        if (front!=null){
            idCardFrontPath = front
            Glide.with(this)
                    .load(front)
                    .dontAnimate()
                    .error(R.mipmap.ic_front)
                    .placeholder(R.mipmap.ic_front)
                    .into(findViewById<RoundedImagView>(R.id.ic_front_icon))
        }
        if (reverse!=null){
            idCardBgPath = reverse
            Glide.with(this)
                    .load(reverse)
                    .dontAnimate()
                    .error(R.mipmap.ic_reverse)
                    .placeholder(R.mipmap.ic_reverse)
                    .into(findViewById<RoundedImagView>(R.id.ic_reverse_icon))
        }
        if (head!=null){
            icCardHandPath = head
            Glide.with(this)
                    .load(head)
                    .dontAnimate()
                    .error(R.mipmap.ic_head)
                    .placeholder(R.mipmap.ic_head)
                    .into(findViewById<RoundedImagView>(R.id.ic_head_icon))
        }
        if (name!=null){
            findViewById<EditText>(R.id.id_name).setText(name)
        }
        if (number!=null){
            findViewById<EditText>(R.id.id_number).setText(number)
        }
    }

    /**
     * Records the slot in imageType before opening the example dialog, because the picker callback
     * and the upload reply read it later. Dialog types differ from imageType: back uses dialog 1
     * with imageType 3, front uses dialog 2 with 2, and hand-held uses dialog 3 with 4.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ic_reverse_button, R.id.ic_reverse_reset -> {
                imageType = 3
                showExampleDialog(1)
            }
            R.id.ic_front_button, R.id.ic_front_reset -> {
                imageType = 2
                showExampleDialog(2)
            }
            R.id.ic_head_button, R.id.ic_head_reset -> {
                imageType = 4
                showExampleDialog(3)
            }
            R.id.submit_button -> {
                submit()
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getData() {
        // Requests the stored record by id with the saved api_token. On success it fills both the
        // editable fields and the read-only text views, loads the three previews, and copies the
        // server paths into the fields so submit can resend them unchanged.
        val params = mutableMapOf<String, String>()
        params["api_token"] = PreferenceHelper.getString("api_token", "")
        params["id"] = personalAuth?.id.toString()
        OkHttpUtils.newPostRequest(
                ConfigServerInterface.getIntances().AUTHSHOW, this, params, object :DialogCallback<LzyResponse<AuthShowBean>>(this){
            override fun onSuccess(response: Response<LzyResponse<AuthShowBean>>) {
                val data = response.body().data
                findViewById<EditText>(R.id.id_name).setText(data.true_name)
                findViewById<TextView>(R.id.id_name_text).text = data.true_name
                findViewById<EditText>(R.id.id_number).setText(data.id_card)
                findViewById<TextView>(R.id.id_number_text).text = data.id_card
                Glide.with(this@IndividualActivity)
                        .load(data.idcard_front)
                        .dontAnimate()
                        .error(R.mipmap.ic_front)
                        .placeholder(R.mipmap.ic_front)
                        .into(findViewById<RoundedImagView>(R.id.ic_front_icon))
                Glide.with(this@IndividualActivity)
                        .load(data.idcard_back)
                        .dontAnimate()
                        .error(R.mipmap.ic_reverse)
                        .placeholder(R.mipmap.ic_reverse)
                        .into(findViewById<RoundedImagView>(R.id.ic_reverse_icon))
                Glide.with(this@IndividualActivity)
                        .load(data.idcard_hold)
                        .dontAnimate()
                        .error(R.mipmap.ic_head)
                        .placeholder(R.mipmap.ic_head)
                        .into(findViewById<RoundedImagView>(R.id.ic_head_icon))
                idCardFrontPath = data.idcard_front
                icCardHandPath = data.idcard_hold
                idCardBgPath = data.idcard_back
                // The hint banner follows the server's is_pass: 0 shows an under-review message, 2
                // shows the server's rejection reason, and other values leave the banner as laid
                // out.
                when(data.is_pass){
                    0 ->{
                        findViewById<LinearLayout>(R.id.individual_hint_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.individual_hint_text).text = "个人认证审核中，请耐心等待结果"
                    }
                    2 ->{
                        findViewById<LinearLayout>(R.id.individual_hint_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.individual_hint_text).text = data.not_pass_reason
                    }
                }
            }
        })
    }

    /**
     * 提交
     */
    private fun submit() {
        // Checks run in a fixed order: front, back, hand-held photo, name, ID number. The first
        // empty one gets a toast and stops, so only one message appears at a time; the
        // confirmation dialog opens only when all of them pass.
        if (TextUtils.isEmpty(idCardFrontPath)) {
            ToastUtils.showToast(this, "请重新选择身份证前面照片")
            return
        }

        if (TextUtils.isEmpty(idCardBgPath)) {
            ToastUtils.showToast(this, "请重新选择身份证背面照片")
            return
        }

        if (TextUtils.isEmpty(icCardHandPath)) {
            ToastUtils.showToast(this, "请重新选择手持身份证照片")
            return
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.id_name).text.toString())) {
            ToastUtils.showToast(this, "请输入证件姓名")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.id_number).text.toString())) {
            ToastUtils.showToast(this, "请输入证件号码")
            return
        }
        sureSubmit()
    }

    private fun sureSubmit() {
        // Confirmation dialog; only its confirm button calls postData, and cancel just dismisses
        // it.
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.individual_submit, null)
        dialog.setContentView(view)
        dialog.show()
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        // The width is 70% of the screen width, e.g. 1080 px gives (1080 * 0.7).toInt() = 756 px,
        // and the height wraps the content. The attributes are written after show().
        val wm = windowManager
        val display = wm.defaultDisplay
        val size =  Point()
        display.getSize(size)
        val params: WindowManager.LayoutParams? = dialog.window?.attributes
        params?.width = (size.x * 0.7).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params

        view.findViewById<RoundButton>(R.id.submit_cancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<RoundButton>(R.id.submit_sure).setOnClickListener {
            postData()
            dialog.dismiss()
        }
    }

    private fun postData() {
        val params = mutableMapOf<String, String>()
        params["api_token"] = PreferenceHelper.getString("api_token", "")
        // The id is sent only for an existing record, that is when is_pass is not -1, so a -1
        // entry submits without an id.
        if (personalAuth == null || personalAuth!!.is_pass != -1)
            params["id"] = personalAuth?.id.toString()
        // is_business is fixed to "0" on this personal screen.
        params["is_business"] = "0"
        params["id_card"] = findViewById<EditText>(R.id.id_number).text.toString()
        params["true_name"] = findViewById<EditText>(R.id.id_name).text.toString()
        params["idcard_front"] = idCardFrontPath
        params["idcard_back"] = idCardBgPath
        params["idcard_hold"] = icCardHandPath
        // The signature is computed over every parameter gathered so far and added last, so "sign"
        // is not part of its own input; a parameter added after this line would not be covered by
        // it.
        val sign = Md5Util.newInterfaceSign(params)
        params["sign"] = sign
        OkHttpUtils.newPostRequest(
                ConfigServerInterface.getIntances().AUTHENTICATION, this, params, object : DialogCallback<LzyResponse<Any>>(this) {
            override fun onSuccess(response: Response<LzyResponse<Any>>) {
                submitSuccess()
            }
        })
    }

    /**
     * Cannot be dismissed by touching outside; its button is the only way out, and it closes this
     * screen and opens MainActivity.
     */
    private fun submitSuccess() {
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.individual_submit_success, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val wm = windowManager
        val display = wm.defaultDisplay
        val size =  Point()
        display.getSize(size)
        val params: WindowManager.LayoutParams? = dialog.window?.attributes
        params?.width = (size.x * 0.7).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        view.findViewById<RoundButton>(R.id.upload_sure).setOnClickListener {
            dialog.dismiss()
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * type的含义
     * 1.国徽面
     * 2.人像面
     * 3.手持人像面
     */
    private fun showExampleDialog(type: Int) {
        // Shows an example of the required photo for the slot, with the target part of the hint
        // highlighted; its upload button opens the picker and closes this dialog. The width is 80%
        // of the display width, e.g. 1080 px gives 864 px.
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.example_layout, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val wm = windowManager
        val height: Int = wm.defaultDisplay.width
        val params: WindowManager.LayoutParams? = dialog.window?.attributes
        params?.width = (height * 0.8).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)

        view.findViewById<ImageView>(R.id.example_close).setOnClickListener {
            if (dialog.isShowing) dialog.dismiss()
        }

        val exampleImg = view.findViewById<ImageView>(R.id.example_img)
        val exampleHint1 = view.findViewById<TextView>(R.id.example_hint1)
        val exampleHint2 = view.findViewById<TextView>(R.id.example_hint2)
        val exampleButton = view.findViewById<RoundButton>(R.id.example_button)

        when (type) {
            1 -> {
                exampleImg.setImageResource(R.mipmap.example_reverse)
                val reverse = SpannableStringBuilder("请上传法定代表人身份证国徽面")
                val colorSpan = ForegroundColorSpan(Color.parseColor("#1A66FF"))
                // The highlight runs from the first 国 to the end: in the 14-character hint, 国 sits
                // at index 11, so characters 11 up to 14 are colored.
                reverse.setSpan(colorSpan, reverse.indexOf("国", 0, false), reverse.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                exampleHint1.text = reverse
                exampleHint2.text = "照片需清晰/完整/无遮挡；"
                exampleButton.text = "上传国徽面"
            }
            2 -> {
                exampleImg.setImageResource(R.mipmap.example_front)
                val front = SpannableStringBuilder("请上传法定代表人身份证人像面")
                val colorSpan = ForegroundColorSpan(Color.parseColor("#1A66FF"))
                // lastIndexOf skips the 人 in 代表人 and picks the later one, here at index 11 of 14,
                // so the last three characters are colored.
                front.setSpan(colorSpan, front.lastIndexOf("人"), front.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                exampleHint1.text = front
                exampleHint2.text = "照片需清晰/完整/无遮挡；"
                exampleButton.text = "上传人像面"

            }
            3 -> {
                exampleImg.setImageResource(R.mipmap.example_head)
                val front = SpannableStringBuilder("请上传法定代表人手持身份证人像面")
                val colorSpan = ForegroundColorSpan(Color.parseColor("#1A66FF"))
                // Same rule on the longer hint: the last 人 is at index 13 of 16, which again
                // colors the final three characters.
                front.setSpan(colorSpan, front.lastIndexOf("人"), front.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                exampleHint1.text = front
                exampleHint2.text = "照片需清晰/完整/无遮挡；"
                exampleButton.text = "上传手持人像面"
            }
        }
        // The picker opens before the dialog is dismissed; the imageType set in onClick is still
        // in place when the callback runs.
        exampleButton.setOnClickListener {
            showChooseImage()
            dialog.dismiss()
        }
    }

    private fun showChooseImage() {
        // Limits selection to one photo, with camera and preview on and edit and crop off. The
        // config is kept in a field because the action sheet listener reads it later.
        functionConfig = FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(false).setEnableCrop(false)
                .build()
        ActionSheet.createBuilder(this, supportFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(object : ActionSheet.ActionSheetListener {
                    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {
                    }

                    // Index 0 opens the album and 1 the camera, and both send results to the same
                    // callback; cancel and outside touch do nothing.
                    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                        when (index) {
                            0 -> GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, callback)
                            1 -> GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, callback)
                        }
                    }
                }).show()
    }

    /**
     * Sends the image inline as a data URI: a base64 PNG prefix followed by the string
     * ImageUtils.bitmapToString builds from the local file. The path in the reply, not the local
     * file, is stored in the slot chosen by imageType at reply time and shown in that slot's
     * preview.
     */
    private fun upload(path: String) {
        val params = mutableMapOf<String, String>()
        params["api_token"] = PreferenceHelper.getString("api_token", "")
        params["img"] = "data:image/png;base64," + ImageUtils.bitmapToString(path)
        OkHttpUtils.newPostRequest(
                ConfigServerInterface.getIntances().photoUpLoad, this@IndividualActivity, params, object : DialogCallback<LzyResponse<UpLoadPhoto>>(this@IndividualActivity) {
            override fun onSuccess(response: Response<LzyResponse<UpLoadPhoto>>) {
                when (imageType) {
                    2 -> {
                        Glide.with(this@IndividualActivity)
                                .load(response.body().data.path)
                                .dontAnimate()
                                .error(R.mipmap.ic_front)
                                .placeholder(R.mipmap.ic_front)
                                .into(findViewById<RoundedImagView>(R.id.ic_front_icon))
                        idCardFrontPath = response.body().data.path
                    }
                    3 -> {
                        Glide.with(this@IndividualActivity)
                                .load(response.body().data.path)
                                .dontAnimate()
                                .error(R.mipmap.ic_reverse)
                                .placeholder(R.mipmap.ic_reverse)
                                .into(findViewById<RoundedImagView>(R.id.ic_reverse_icon))
                        idCardBgPath = response.body().data.path
                    }
                    4 -> {
                        Glide.with(this@IndividualActivity)
                                .load(response.body().data.path)
                                .dontAnimate()
                                .error(R.mipmap.ic_head)
                                .placeholder(R.mipmap.ic_head)
                                .into(findViewById<RoundedImagView>(R.id.ic_head_icon))
                        icCardHandPath = response.body().data.path
                    }
                }
            }
        })
    }

    /**
     * 统一使用同一个回调方法 在里面按imageType做相应的UI操作
     */
    private val callback = object : GalleryFinal.OnHanlderResultCallback {
        // Swaps the slot's pick image for its reset button before uploading, so the button change
        // stays even if the upload then fails. Only resultList[0] is used, matching the one-photo
        // limit; an empty list throws and lands in the catch, which shows the same retry toast as
        // a null list.
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>?) {
            try {
                if (resultList == null) ToastUtils.showToast(this@IndividualActivity, "加载失败，请重试!!")
                else
                    when (imageType) {
                        2 -> {
                            findViewById<ImageView>(R.id.ic_front_button).visibility = View.GONE
                            findViewById<Button>(R.id.ic_front_reset).visibility = View.VISIBLE
                            upload(resultList[0].photoPath)
                        }
                        3 -> {
                            findViewById<ImageView>(R.id.ic_reverse_button).visibility = View.GONE
                            findViewById<Button>(R.id.ic_reverse_reset).visibility = View.VISIBLE
                            upload(resultList[0].photoPath)
                        }
                        4 -> {
                            findViewById<ImageView>(R.id.ic_head_button).visibility = View.GONE
                            findViewById<Button>(R.id.ic_head_reset).visibility = View.VISIBLE
                            upload(resultList[0].photoPath)
                        }
                    }

            } catch (e: Exception) {
                ToastUtils.showToast(this@IndividualActivity, "加载失败，请重试!!")
            }

        }

        // Picker failures are only logged; imageType and the slot stay as they were.
        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
            Log.e("tags", "选择失败")
        }
    }

    /**
     * Asks for the camera, both location and both storage permissions together under request code
     * 0, each time the screen opens without all of them held.
     */
    private fun getPermission() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            //有此权限
            LogUtils.v("有权限")
            is_CAMERA = true
        } else {
            LogUtils.v("没权限")
            is_CAMERA = false
            //无此权限 申请权限
            EasyPermissions.requestPermissions(this, "需要拍照权限", 0, *perms)
        }
    }

    /**
     * Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog")
        // The settings dialog appears only when some permission is permanently denied; an ordinary
        // denial is just logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("提醒")
                    .setRationale("请前往设置页面手动授予权限")
                    .build()
                    .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtils.v("权限被授予")
    }
}
