/*
 * Collects a refund reason and one proof image for the order whose id arrives as the "orderID"
 * extra, then posts both to refund_apply. Tapping the image view opens a sheet offering the
 * gallery or the camera. The chosen photo is base64-encoded and uploaded to photoUpLoad, and the
 * returned path is shown in the image view and stored in imgPath. Submitting needs a non-blank
 * reason and a non-empty imgPath, so the refund request can only be sent after an upload has
 * succeeded. Permissions are checked at start through EasyPermissions, with a settings dialog when
 * some permission is permanently denied.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo

import com.baoyz.actionsheet.ActionSheet
import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.UpLoadPhoto
import com.milarix.meishuango2oshop.utils.ImageUtils
import com.milarix.meishuango2oshop.utils.LogUtils
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.model.Response

import java.util.LinkedHashMap

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * @categroy 申请退款
 */
class RefundApplyActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private var functionConfig: FunctionConfig? = null

    /**
     * Set only in getPermission: true when every requested permission was already held at start.
     */
    private var is_CAMERA: Boolean = false

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_refund_apply
    }

    /**
     * Holds the server path returned by the last successful upload; it stays empty until then, and
     * an empty value blocks submission.
     */
    var imgPath = ""
    private var type = 2
    /*********************************** 文件上传 */
    private val REQUEST_CODE_CAMERA = 1000
    private val REQUEST_CODE_GALLERY = 1001
    private var orderId: String = ""

    override fun initViews() {
        setTitleMiddleText("上传退款凭证")
        // The starting intent must carry "orderID", because orderId is declared non-null.
        orderId = intent.getStringExtra("orderID")


        // Checks and requests permissions once, when the views are set up, before any photo can be
        // picked.
        getPermission()

        findViewById<View>(R.id.refund_explain).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showChooseImage()
            }
        })

        findViewById<View>(R.id.but_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Trims the text so that a reason made only of whitespace counts as empty.
                val text = (findViewById(R.id.refund_reason) as EditText).text.trim()
                if (text.toString() == "") {
                    ToastUtils.showToast(this@RefundApplyActivity, "请输入退款说明")
                    return
                }
                // Only a path set by a finished upload lets the request go out; picking a photo
                // alone does not.
                if (imgPath == "") {
                    ToastUtils.showToast(this@RefundApplyActivity, "请上传退款凭证")
                    return
                }
                applyData()
            }
        })

    }


    /**
     * 显示选择图片
     */
    private fun showChooseImage() {
        // Allows one photo, with camera and preview on and editing and cropping off; the config is
        // rebuilt every time the sheet opens.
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
                    override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                        // Index 0 is the first other button, the gallery, and index 1 is the
                        // camera; both send their result to callback.
                        when (index) {
                            0 -> GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, callback)
                            1 -> GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, callback)
                            else -> {
                            }
                        }
                    }

                    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {

                    }

                }).show()
    }

    /**
     * 上传完图片上传内容
     */
    private fun applyData() {
        // Uses an insertion-ordered map for the form fields; the reason is read from the field
        // again when the request is sent.
        val pairs = LinkedHashMap<String, String>()
        pairs["api_token"] = PreferenceHelper.getString("api_token", "")
        pairs["id"] = orderId
        pairs["refund_reason"] = (findViewById(R.id.refund_reason) as EditText).text.trim().toString()
        // Sends the path returned by the server, not a local file path.
        pairs["refund_proof"] = imgPath

        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().refund_apply, this, pairs, object : DialogCallback<LzyResponse<Any>>(this) {
            override fun onSuccess(response: Response<LzyResponse<Any>>?) {
                // Shows the toast and closes the screen only in onSuccess.
                ToastUtils.showToast(this@RefundApplyActivity, "上传成功")
                finish()
            }
        })

    }

    //设置图片结果集
    private val callback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: MutableList<PhotoInfo>?) {
            try {
                // A null result list shows a retry toast and uploads nothing.
                if (resultList == null) {
                    ToastUtils.showToast(this@RefundApplyActivity, "加载失败，请重试!!")
                    return
                }
                // Only the first photo is used, which matches the selection limit of 1.
                val path = resultList[0].photoPath
                upload(path)

            } catch (e: Exception) {
            }

        }

        /**
         * 上传图片
         */
        private fun upload(path: String) {
            val pair = LinkedHashMap<String, String>()
            val api_token = PreferenceHelper.getString("api_token", "")
            pair["api_token"] = api_token
            // Sends the image inline as a data URI, made of the fixed prefix and the base64 text
            // returned by ImageUtils.bitmapToString for the file at path.
            pair["img"] = "data:image/png;base64," + ImageUtils.bitmapToString(path)

            OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().photoUpLoad, this, pair, object : DialogCallback<LzyResponse<UpLoadPhoto>>(this@RefundApplyActivity) {
                override fun onSuccess(response: Response<LzyResponse<UpLoadPhoto>>?) {
                    Glide.with(this@RefundApplyActivity)
                            .load(response!!.body().data.path)
                            .dontAnimate()
                            .error(R.mipmap.default_image)
                            .placeholder(R.mipmap.default_image)
                            .into(this@RefundApplyActivity.findViewById(R.id.refund_explain) as ImageView)
                    // Sets imgPath after the image load has started; from here on, the submit
                    // check passes.
                    imgPath = response.body().data.path
                }

            })
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun getPermission() {
        // Asks for camera, location and storage permissions together; hasPermissions is true only
        // when every one of them is held.
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Already have permission
            LogUtils.v("有权限")
            is_CAMERA = true

        } else {
            LogUtils.v("没权限")
            is_CAMERA = false
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需要拍照权限", 0, *perms)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>?) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog")
        // Shows the settings dialog only if at least one denied permission is permanently denied;
        // otherwise a denial has no further effect.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms!!)) {
            AppSettingsDialog.Builder(this).setTitle("提醒").setRationale("请前往设置页面手动授予权限").build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {
        LogUtils.v("权限被授予")
    }
}
