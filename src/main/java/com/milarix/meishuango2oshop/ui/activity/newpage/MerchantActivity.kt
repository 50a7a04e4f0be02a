/*
 * Runs a form for verifying a merchant. The user picks one of two types, supplies four photos
 * (licence, ID front, ID back, hand-held ID) and four text fields, then submits them. Each photo
 * is chosen through an action sheet (gallery or camera) and uploaded at once. Only the server path
 * returned by that upload is kept in one of four path fields and later sent with the form. The
 * shared field imageType records which slot the current pick belongs to: onClick sets it, and both
 * the picker callback and the upload response read it to decide which views and path to update.
 * When the incoming record has is_pass equal to 2, the screen first loads the earlier submission
 * from the server and fills every field, so a resubmission can pass validation without new photos.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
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

import java.util.LinkedHashMap

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MerchantActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Sets up the screen in a fixed order. The record must be read from the intent before
     * initLayout runs, because initLayout checks it to decide whether to load earlier data. The
     * cast to a non-null type throws if the companyAuth extra is missing, so once this method
     * completes, companyAuth is set.
     */
    override fun initViews() {
        setTitleMiddleText("企业/个体工商户认证")
        val submit_button = findViewById<TextView>(R.id.submit_button)
        submit_button.text = "提交审核"

        val auth: Auth.CompanyAuth = intent.getSerializableExtra("companyAuth") as Auth.CompanyAuth
        companyAuth = auth
        initLayout()
        getPermission()
        initListener()
    }

    /**
     * For a record with is_pass 2, swaps every pick button for its reset button and shows the hint
     * text, which getData later fills with the server's reason. Any other value keeps the default
     * layout and loads nothing.
     */
    private fun initLayout() {

        if (companyAuth != null && companyAuth!!.is_pass == 2) {
            val individual_hint_text = findViewById<TextView>(R.id.individual_hint_text)
            individual_hint_text.visibility = View.VISIBLE
            val ic_license_button = findViewById<ImageView>(R.id.ic_license_button)
            ic_license_button.visibility = View.GONE
            val ic_front_button = findViewById<ImageView>(R.id.ic_front_button)
            ic_front_button.visibility = View.GONE
            val ic_reverse_button = findViewById<ImageView>(R.id.ic_reverse_button)
            ic_reverse_button.visibility = View.GONE
            val ic_head_button = findViewById<ImageView>(R.id.ic_head_button)
            ic_head_button.visibility = View.GONE
            val ic_license_reset = findViewById<Button>(R.id.ic_license_reset)
            ic_license_reset.visibility = View.VISIBLE
            val ic_front_reset = findViewById<Button>(R.id.ic_front_reset)
            ic_front_reset.visibility = View.VISIBLE
            val ic_reverse_reset = findViewById<Button>(R.id.ic_reverse_reset)
            ic_reverse_reset.visibility = View.VISIBLE
            val ic_head_reset = findViewById<Button>(R.id.ic_head_reset)
            ic_head_reset.visibility = View.VISIBLE

            getData()
        }

    }

    /**
     * Posts the token and the record id to the AUTHSHOW endpoint. On success it copies names,
     * numbers and the four image URLs into the views and into the path fields, so submit later
     * finds them non-empty. This request map gets no sign entry, while postData adds one.
     */
    private fun getData() {
        val map: MutableMap<String, String> = LinkedHashMap()
        val api_token = PreferenceHelper.getString("api_token", "")
        map.put("api_token", api_token)
        // companyAuth is non-null here, because initLayout only calls this method after checking
        // that it is not null.
        map.put("id", companyAuth?.id.toString())

        OkHttpUtils
                .newPostRequest(ConfigServerInterface.getIntances().AUTHSHOW, this, map,
                        object : DialogCallback<LzyResponse<AuthShowBean>>(this) {
                            override fun onSuccess(response: Response<LzyResponse<AuthShowBean>>) {
                                val data = response.body().data
                                val id_name = findViewById<EditText>(R.id.id_name)
                                id_name.setText(data.true_name)

                                val id_number = findViewById<EditText>(R.id.id_number)
                                id_number.setText(data.id_card)

                                val ic_front_icon = findViewById<RoundedImagView>(R.id.ic_front_icon)
                                Glide.with(this@MerchantActivity)
                                        .load(data.idcard_front)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_front)
                                        .placeholder(R.mipmap.ic_front)
                                        .into(ic_front_icon)

                                val ic_reverse_icon = findViewById<RoundedImagView>(R.id.ic_reverse_icon)
                                Glide.with(this@MerchantActivity)
                                        .load(data.idcard_back)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_reverse)
                                        .placeholder(R.mipmap.ic_reverse)
                                        .into(ic_reverse_icon)

                                val ic_head_icon = findViewById<RoundedImagView>(R.id.ic_head_icon)
                                Glide.with(this@MerchantActivity)
                                        .load(data.idcard_hold)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_head)
                                        .placeholder(R.mipmap.ic_head)
                                        .into(ic_head_icon)

                                val ic_license_icon = findViewById<RoundedImagView>(R.id.ic_license_icon)
                                Glide.with(this@MerchantActivity)
                                        .load(data.business_photo)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_head)
                                        .placeholder(R.mipmap.ic_head)
                                        .into(ic_license_icon)

                                // Storing the server URLs as the current paths means postData
                                // resends these same images unless the user replaces one of them.
                                idLicensePath = data.business_photo
                                idCardFrontPath = data.idcard_front
                                idCardBgPath = data.idcard_back
                                icCardHandPath = data.idcard_hold

                                val id_license_name = findViewById<EditText>(R.id.id_license_name)
                                id_license_name.setText(data.business_name)

                                val id_license_number = findViewById<EditText>(R.id.id_license_number)
                                id_license_number.setText(data.business_ids)

                                val inidvidualHint = findViewById<TextView>(R.id.individual_hint_text)
                                // The hint view made visible by initLayout receives the server's
                                // reason text here.
                                inidvidualHint.text = data.not_pass_reason

                            }
                        })
    }

    /**
     * Record passed in by the starting intent. Its is_pass decides both whether earlier data is
     * loaded and whether postData sends an id.
     */
    var companyAuth: Auth.CompanyAuth? = null

    /**
     * Rebuilt on every showChooseImage call: at most one picture, camera allowed, preview on, no
     * edit and no crop.
     */
    private var functionConfig: FunctionConfig? = null
    private var is_CAMERA = false

    /**
     * Value sent as is_business. It starts at 2, is set to 2 by a tap on choose1_layout and to 1
     * by a tap on choose2_layout.
     */
    private var type = 2

    /**
     * Request codes passed to GalleryFinal. The shared callback ignores the code it gets back and
     * relies on imageType instead.
     */
    private val REQUEST_CODE_CAMERA = 1000
    private val REQUEST_CODE_GALLERY = 1001


    /**
     * Set by onClick before any pick, then read again when the picker returns and when the upload
     * responds. While it is still -1, neither the callback nor the upload response matches any
     * branch, so nothing is updated.
     */
    private var imageType = -1 //2:身份证正面；3:身份证反面；4:手持身份证；5:营业执照；

    /**
     * Server paths of the four photos; an empty string means not yet supplied, which submit
     * rejects. They are set only from getData, from a restored bundle or from an upload response,
     * never from a local file path.
     */
    private var idLicensePath = ""
    private var idCardFrontPath = ""
    private var idCardBgPath = ""
    private var icCardHandPath = ""

    /**
     * Registers this activity as the one click handler for both type layouts, every pick and reset
     * control, and the submit button. onClick tells them apart by view id.
     */
    private fun initListener() {

        val choose_1 = findViewById<ConstraintLayout>(R.id.choose1_layout)
        choose_1.setOnClickListener(this)
        val choose_2 = findViewById<ConstraintLayout>(R.id.choose2_layout)
        choose_2.setOnClickListener(this)

        //营业执照重选
        val ic_license_reset = findViewById<Button>(R.id.ic_license_reset)
        ic_license_reset.setOnClickListener(this)

        //营业执照按钮
        val ic_license_button = findViewById<ImageView>(R.id.ic_license_button)
        ic_license_button.setOnClickListener(this)

        //身份证正面重选
        val ic_front_reset = findViewById<Button>(R.id.ic_front_reset)
        ic_front_reset.setOnClickListener(this)

        //身份证正面按钮
        val ic_front_button = findViewById<ImageView>(R.id.ic_front_button)
        ic_front_button.setOnClickListener(this)

        //身份证反面重选
        val ic_reverse_reset = findViewById<Button>(R.id.ic_reverse_reset)
        ic_reverse_reset.setOnClickListener(this)

        //身份证反面按钮
        val ic_reverse_button = findViewById<ImageView>(R.id.ic_reverse_button)
        ic_reverse_button.setOnClickListener(this)

        //手持身份证重选
        val ic_head_reset = findViewById<Button>(R.id.ic_head_reset)
        ic_head_reset.setOnClickListener(this)

        //手持身份证按钮
        val ic_head_button = findViewById<ImageView>(R.id.ic_head_button)
        ic_head_button.setOnClickListener(this)

        val submit_button = findViewById<TextView>(R.id.submit_button)
        submit_button.setOnClickListener(this)
    }


    /**
     * Saves the four paths and four text fields under fixed keys that onRestoreInstanceState reads
     * back. type and imageType are not saved, so a recreated screen starts again with type 2 and
     * imageType -1.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.putString("license", idLicensePath)
        outState?.putString("front", idCardFrontPath)
        outState?.putString("reverse", idCardBgPath)
        outState?.putString("head", icCardHandPath)
        outState?.putString(
                "license_name",
                findViewById<EditText>(R.id.id_license_name).text.toString()
        )
        outState?.putString(
                "license_number",
                findViewById<EditText>(R.id.id_license_number).text.toString()
        )
        outState?.putString(
                "name",
                findViewById<EditText>(R.id.id_name).text.toString()
        )
        outState?.putString(
                "number",
                findViewById<EditText>(R.id.id_number).text.toString()
        )
    }

    /**
     * Each value is applied only when its key is present. A restored image path is also loaded
     * into its preview, so the picture shown matches the path that will be submitted.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        val license = savedInstanceState?.getString("license")
        val front = savedInstanceState?.getString("front")
        val reverse = savedInstanceState?.getString("reverse")
        val head = savedInstanceState?.getString("head")
        val license_name = savedInstanceState?.getString("license_name")
        val license_number = savedInstanceState?.getString("license_number")
        val name = savedInstanceState?.getString("name")
        val number = savedInstanceState?.getString("number")

        if (license != null) {
            idLicensePath = license
            Glide.with(this)
                    .load(license)
                    .dontAnimate()
                    .error(R.mipmap.default_image)
                    .placeholder(R.mipmap.default_image)
                    .into(findViewById<RoundedImagView>(R.id.ic_license_icon))

        }

        if (front != null) {
            idCardFrontPath = front
            Glide.with(this)
                    .load(front)
                    .dontAnimate()
                    .error(R.mipmap.ic_front)
                    .placeholder(R.mipmap.ic_front)
                    .into(findViewById<RoundedImagView>(R.id.ic_front_icon))
        }

        if (reverse != null) {
            idCardBgPath = reverse
            Glide.with(this)
                    .load(reverse)
                    .dontAnimate()
                    .error(R.mipmap.ic_reverse)
                    .placeholder(R.mipmap.ic_reverse)
                    .into(findViewById<RoundedImagView>(R.id.ic_reverse_icon))
        }
        if (head != null) {
            icCardHandPath = head
            Glide.with(this)
                    .load(head)
                    .dontAnimate()
                    .error(R.mipmap.ic_head)
                    .placeholder(R.mipmap.ic_head)
                    .into(findViewById<RoundedImagView>(R.id.ic_head_icon))
        }
        if (name != null) {
            findViewById<EditText>(R.id.id_name).setText(name)
        }
        if (number != null) {
            findViewById<EditText>(R.id.id_number).setText(number)
        }

        if (license_name != null) {
            findViewById<EditText>(R.id.id_license_name).setText(license_name)
        }

        if (license_number != null) {
            findViewById<EditText>(R.id.id_license_number).setText(license_number)
        }
    }

    /**
     * Dispatches by view id. The two type layouts flip type and the selection styling. Each
     * pick/reset pair sets imageType and opens a chooser: the licence goes straight to the action
     * sheet, while the three ID slots first show an example dialog. A null view or an unknown id
     * matches no branch and has no effect.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            // Marks choose1 as selected: its check image shows, and its tag gets the selected
            // background and the accent colour, while choose2 reverts to unselected. The
            // choose2_layout branch mirrors this with type 1.
            R.id.choose1_layout -> {
                type = 2
                val choose1_img = findViewById<ImageView>(R.id.choose1_img)
                choose1_img.visibility = View.VISIBLE
                val choose2_img = findViewById<ImageView>(R.id.choose2_img)
                choose2_img.visibility = View.GONE

                val choose1_tag = findViewById<TextView>(R.id.choose1_tag)
                choose1_tag.background = ContextCompat.getDrawable(this, R.drawable.day_item_select)
                val choose2_tag = findViewById<TextView>(R.id.choose2_tag)
                choose2_tag.background = ContextCompat.getDrawable(this, R.drawable.day_item_unselect)

                findViewById<TextView>(R.id.choose1_tag)
                        .setTextColor(ContextCompat.getColor(this, R.color.service_button_bg))
                findViewById<TextView>(R.id.choose2_tag)
                        .setTextColor(ContextCompat.getColor(this, R.color.black))
            }

            R.id.choose2_layout -> {
                type = 1
                val choose2_img = findViewById<ImageView>(R.id.choose2_img)
                choose2_img.visibility = View.VISIBLE
                val choose1_img = findViewById<ImageView>(R.id.choose1_img)
                choose1_img.visibility = View.GONE

                val choose2_tag = findViewById<TextView>(R.id.choose2_tag)
                choose2_tag.background = ContextCompat.getDrawable(this, R.drawable.day_item_select)
                val choose1_tag = findViewById<TextView>(R.id.choose1_tag)
                choose1_tag.background = ContextCompat.getDrawable(this, R.drawable.day_item_unselect)

                findViewById<TextView>(R.id.choose1_tag)
                        .setTextColor(ContextCompat.getColor(this, R.color.black))
                findViewById<TextView>(R.id.choose2_tag)
                        .setTextColor(ContextCompat.getColor(this, R.color.service_button_bg))
            }

            // The licence slot skips the example dialog and opens the image chooser directly.
            R.id.ic_license_reset, R.id.ic_license_button -> {
                imageType = 5
                showChooseImage()
            }

            R.id.ic_front_reset, R.id.ic_front_button -> {
                imageType = 2
                // The example dialog uses its own codes, not imageType: 2 is the front, 1 the back
                // and 3 the hand-held photo.
                showExampleDialog(2)
            }

            R.id.ic_reverse_reset, R.id.ic_reverse_button -> {
                imageType = 3
                showExampleDialog(1)
            }

            R.id.ic_head_reset, R.id.ic_head_button -> {
                imageType = 4
                showExampleDialog(3)
            }

            R.id.submit_button -> {
                submit()
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing a toast that
     * names it. The order is licence photo, credit code, licence name, ID front, ID back,
     * hand-held photo, name, ID number. For example, with everything filled except the hand-held
     * photo, only that toast appears and no dialog opens. TextUtils.isEmpty checks only for null
     * or zero length, so text made of spaces counts as filled.
     */
    private fun submit() {
        if (TextUtils.isEmpty(idLicensePath)) {
            ToastUtils.showToast(this, "请重新选择营业执照")
            return
        }

        val id_license_number = findViewById<EditText>(R.id.id_license_number)
        if (TextUtils.isEmpty(id_license_number.text.toString())) {
            ToastUtils.showToast(this, "请填写社会信用代码")
            return
        }

        val id_license_name = findViewById<EditText>(R.id.id_license_name)
        if (TextUtils.isEmpty(id_license_name.text.toString())) {
            ToastUtils.showToast(this, "请填写营业执照上的名称")
            return
        }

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

        val id_name = findViewById<EditText>(R.id.id_name)
        if (TextUtils.isEmpty(id_name.text.toString())) {
            ToastUtils.showToast(this, "请输入证件姓名")
            return
        }

        val id_number = findViewById<EditText>(R.id.id_number)
        if (TextUtils.isEmpty(id_number.text.toString())) {
            ToastUtils.showToast(this, "请输入证件号码")
            return
        }

        sureSubmit()
    }

    /**
     * Shows a confirm dialog sized to 70% of the screen width (756 px on a 1080 px wide display),
     * with its height wrapping the content. Cancel only closes it. Confirm starts postData and
     * closes the dialog at once, without waiting for the response.
     */
    private fun sureSubmit() {
        val mDialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.individual_submit, null)
        mDialog.setContentView(view)
        mDialog.show()
        mDialog.window?.setBackgroundDrawableResource(R.color.transparent)
        var defaultDisplay = windowManager.defaultDisplay
        val point = Point()
        defaultDisplay.getSize(point)
        val params = mDialog.window?.attributes
        params?.width = (point.x * 0.7).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        mDialog.window?.attributes = params

        view.findViewById<RoundButton>(R.id.submit_cancel).setOnClickListener {
            mDialog.dismiss()
        }

        view.findViewById<RoundButton>(R.id.submit_sure).setOnClickListener {
            postData()
            mDialog.dismiss()
        }
    }

    /**
     * Builds the submission in a LinkedHashMap, so iterating over the map sees the keys in the
     * order they were put, then signs it and posts it to the AUTHENTICATION endpoint.
     */
    private fun postData() {
        val map: MutableMap<String, String> = LinkedHashMap()
        val api_token = PreferenceHelper.getString("api_token", "")
        map.put("api_token", api_token)
        // The id is sent unless the record's is_pass is -1. For example, a record with is_pass 0
        // or 2 sends its id, and one with -1 sends none.
        if (companyAuth == null || companyAuth!!.is_pass != -1) {
            map.put("id", companyAuth?.id.toString())
        }
        map.put("is_business", type.toString())
        val id_number = findViewById<EditText>(R.id.id_number)
        map.put("id_card", id_number.text.toString())
        val id_name = findViewById<EditText>(R.id.id_name)
        map.put("true_name", id_name.text.toString())
        map.put("idcard_front", idCardFrontPath)
        map.put("idcard_back", idCardBgPath)
        map.put("idcard_hold", icCardHandPath)
        map.put("business_photo", idLicensePath)
        val id_license_name = findViewById<EditText>(R.id.id_license_name)
        map.put("business_name", id_license_name.text.toString())
        val id_license_number = findViewById<EditText>(R.id.id_license_number)
        map.put("business_ids", id_license_number.text.toString())

        // The sign is computed over every entry added so far, so any new field must be put before
        // this call. sign itself is added afterwards and is not part of its own input.
        val sign = Md5Util.newInterfaceSign(map)
        map.put("sign", sign)

        OkHttpUtils
                .newPostRequest(
                        ConfigServerInterface.getIntances().AUTHENTICATION,
                        this, map, object : DialogCallback<LzyResponse<Any>>(this) {
                    // Only a successful response reaches submitSuccess; no failure handler is
                    // overridden here.
                    override fun onSuccess(response: Response<LzyResponse<Any>>) {
                        submitSuccess()
                    }
                })
    }

    /**
     * Shows a result dialog that a tap outside cannot close, sized like the confirm dialog. Its
     * one button dismisses it, finishes this screen and starts MainActivity.
     */
    private fun submitSuccess() {
        val mDialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.individual_submit_success, null)
        mDialog.setContentView(view)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.show()

        val defaultDisplay = windowManager.defaultDisplay
        val point = Point()
        defaultDisplay.getSize(point)
        val params = mDialog.window?.attributes
        params?.width = (point.x * 0.7).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        mDialog.window?.attributes = params
        mDialog.window?.setBackgroundDrawableResource(R.color.transparent)

        view.findViewById<RoundButton>(R.id.upload_sure).setOnClickListener {
            mDialog.dismiss()
            finish()
            startActivity(Intent(this@MerchantActivity, MainActivity::class.java))
        }
    }


    /**
     * Shows a sample picture and hint for one ID side, chosen by its own code (2 front, 1 back, 3
     * hand-held); any other code leaves the layout's defaults. The close icon only dismisses the
     * dialog. The action button opens the image chooser and then dismisses it, leaving imageType
     * as onClick set it.
     */
    private fun showExampleDialog(type: Int) {
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.example_layout, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val defaultDisplay = windowManager.defaultDisplay

        val params = dialog.window?.attributes
        val point = Point()
        defaultDisplay.getSize(point)
        params?.width = (point.x * 0.7).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params

        dialog.window?.setBackgroundDrawableResource(R.color.transparent)

        view.findViewById<ImageView>(R.id.example_close).setOnClickListener {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        val example_img = view.findViewById<ImageView>(R.id.example_img)
        val example_hint1 = view.findViewById<TextView>(R.id.example_hint1)
        val example_hint2 = view.findViewById<TextView>(R.id.example_hint2)
        val example_button = view.findViewById<RoundButton>(R.id.example_button)

        when (type) {
            2 -> {
                example_img.setImageResource(R.mipmap.example_front)
                val spannable = SpannableStringBuilder("请上传法定代表人身份证人像面")

                // The highlight runs from the last 人 to the end. 人 also appears at index 7, which
                // is why lastIndexOf is used: in this 14-character text it finds index 11, so
                // indices 11 to 14, the final three characters, are coloured.
                spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor("#1A66FF")),
                        spannable.lastIndexOf("人"),
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                example_hint1.text = spannable
                example_hint2.text = "照片需清晰/完整/无遮挡；"
                example_button.text = "上传人像面"
            }
            1 -> {
                example_img.setImageResource(R.mipmap.example_reverse)

                val spannable = SpannableStringBuilder("请上传法定代表人身份证国徽面")

                // indexOf finds 国 at index 11 of the 14 characters, so again the last three
                // characters are coloured.
                spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor("#1A66FF")),
                        spannable.indexOf("国"),
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                example_hint1.text = spannable
                example_hint2.text = "照片需清晰/完整/无遮挡；"
                example_button.text = "上传国徽面"
            }
            3 -> {
                example_img.setImageResource(R.mipmap.example_head)
                val spannable = SpannableStringBuilder("请上传法定代表人手持身份证人像面")

                // This text has 16 characters, and its last 人 is at index 13, so indices 13 to 16
                // are coloured. The earlier 人 at index 7 is skipped by lastIndexOf.
                spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor("#1A66FF")),
                        spannable.lastIndexOf("人"),
                        spannable.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                example_hint1.text = spannable
                example_hint2.text = "照片需清晰/完整/无遮挡；"
                example_button.text = "上传手持人像面"
            }
        }

        example_button.setOnClickListener {
            showChooseImage()

            dialog.dismiss()
        }
    }

    /**
     * Opens an action sheet whose first button opens the gallery and whose second opens the
     * camera, both with the same config and the shared callback. Cancel or a tap outside just
     * closes the sheet, since onDismiss does nothing.
     */
    private fun showChooseImage() {
        functionConfig = FunctionConfig.Builder().setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(false)
                .setEnableCrop(false).build()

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
                                // With a maximum of one picture, the gallery still hands back a
                                // list, which the callback reads at index 0.
                                GalleryFinal.openGalleryMuti(
                                        REQUEST_CODE_GALLERY,
                                        functionConfig,
                                        callback
                                )
                            }

                            1 -> {
                                GalleryFinal.openCamera(
                                        REQUEST_CODE_CAMERA,
                                        functionConfig,
                                        callback
                                )
                            }

                        }

                    }

                })
                .show()
    }


    /**
     * Created when the activity object is constructed, so it exists before any picker opens. On
     * success it swaps the pick button for the reset button of the slot named by imageType, then
     * uploads the first photo. The preview and the path change only later, in the upload response;
     * if that upload fails, the path field keeps its earlier value. A null list shows a retry
     * toast, and an empty list makes resultList[0] throw, which the catch turns into the same
     * toast.
     */
    private val callback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: MutableList<PhotoInfo>?) {
            try {
                if (resultList == null) {
                    ToastUtils.showToast(this@MerchantActivity, "加载失败，请重试!!")

                } else {
                    when (imageType) {
                        2 -> {
                            val ic_front_button = findViewById<ImageView>(R.id.ic_front_button)
                            ic_front_button.visibility = View.GONE
                            val ic_front_reset = findViewById<Button>(R.id.ic_front_reset)
                            ic_front_reset.visibility = View.VISIBLE
                            upload(resultList[0].photoPath)
                        }

                        3 -> {
                            val ic_reverse_button = findViewById<ImageView>(R.id.ic_reverse_button)
                            ic_reverse_button.visibility = View.GONE
                            val ic_reverse_reset = findViewById<Button>(R.id.ic_reverse_reset)
                            ic_reverse_reset.visibility = View.VISIBLE
                            upload(resultList[0].photoPath)
                        }

                        4 -> {
                            val ic_head_button = findViewById<ImageView>(R.id.ic_head_button)
                            ic_head_button.visibility = View.GONE
                            val ic_head_reset = findViewById<Button>(R.id.ic_head_reset)
                            ic_head_reset.visibility = View.VISIBLE
                            upload(resultList[0].photoPath)
                        }

                        5 -> {
                            val ic_license_button =
                                    findViewById<ImageView>(R.id.ic_license_button)
                            ic_license_button.visibility = View.GONE
                            val ic_license_reset = findViewById<Button>(R.id.ic_license_reset)
                            ic_license_reset.visibility = View.VISIBLE
                            upload(resultList[0].photoPath)
                        }
                    }
                }
            } catch (e: Exception) {
                ToastUtils.showToast(this@MerchantActivity, "加载失败，请重试!!")

            }

        }

        // A picker failure is only logged; no path or view changes.
        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
            Log.e("tags", "选择失败")

        }

    }


    /**
     * Posts the picked file as a data URI to the photo upload endpoint. On success it shows the
     * returned server path in the slot's preview and stores it in the matching path field.
     */
    private fun upload(path: String) {
        val map: MutableMap<String, String> = LinkedHashMap()
        val api_token = PreferenceHelper.getString("api_token", "")
        map.put("api_token", api_token)

        // The output of ImageUtils.bitmapToString is placed after a prefix that declares PNG data
        // in base64.
        val image = "data:image/png;base64,${ImageUtils.bitmapToString(path)}"

        map.put("img", image)

        OkHttpUtils
                .newPostRequest(
                        ConfigServerInterface.getIntances().photoUpLoad,
                        this, map, object : DialogCallback<LzyResponse<UpLoadPhoto>>(this) {
                    override fun onSuccess(response: Response<LzyResponse<UpLoadPhoto>>) {
                        // imageType is read when the response arrives, not when the request was
                        // made, and its value at that moment decides which slot receives the
                        // returned path.
                        when (imageType) {
                            2 -> {
                                Glide.with(this@MerchantActivity)
                                        .load(response.body().data.path)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_front)
                                        .placeholder(R.mipmap.ic_front)
                                        .into(findViewById<RoundedImagView>(R.id.ic_front_icon))
                                idCardFrontPath = response.body().data.path
                            }

                            3 -> {
                                Glide.with(this@MerchantActivity)
                                        .load(response.body().data.path)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_reverse)
                                        .placeholder(R.mipmap.ic_reverse)
                                        .into(findViewById<RoundedImagView>(R.id.ic_reverse_icon))
                                idCardBgPath = response.body().data.path
                            }

                            4 -> {
                                Glide.with(this@MerchantActivity)
                                        .load(response.body().data.path)
                                        .dontAnimate()
                                        .error(R.mipmap.ic_head)
                                        .placeholder(R.mipmap.ic_head)
                                        .into(findViewById<RoundedImagView>(R.id.ic_head_icon))
                                icCardHandPath = response.body().data.path
                            }

                            5 -> {
                                Glide.with(this@MerchantActivity)
                                        .load(response.body().data.path)
                                        .dontAnimate()
                                        .error(R.mipmap.default_image)
                                        .placeholder(R.mipmap.default_image)
                                        .into(findViewById<RoundedImagView>(R.id.ic_license_icon))
                                idLicensePath = response.body().data.path
                            }
                        }
                    }
                })
    }


    /**
     * Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
     * below.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Called once from initViews. It checks camera, location and storage permissions together and
     * requests them all with request code 0. When all are already held, it only logs and sets
     * is_CAMERA.
     */
    private fun getPermission() {
        val perms = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            LogUtils.v("有权限")
            is_CAMERA = true
        } else {
            LogUtils.v("没权限")
            is_CAMERA = false
            EasyPermissions.requestPermissions(
                    this,
                    "需要拍照权限",
                    0,
                    *perms
            )
        }

    }

    /**
     * Only a permanent denial of at least one permission opens the settings dialog. An ordinary
     * denial does nothing more, and the request is not repeated here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog")
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle("提醒")
                    .setRationale("请前往设置页面手动授予权限")
                    .build()
                    .show()
        }
    }

    /**
     * Granting only logs; is_CAMERA stays as getPermission left it.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

        LogUtils.v("权限被授予")

    }

    /**
     * Supplies the layout resource for this screen.
     */
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_merchant
    }

}
