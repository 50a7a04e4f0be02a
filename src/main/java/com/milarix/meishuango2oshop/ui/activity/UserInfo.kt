/*
 * Shows the user's avatar and nickname and sends changes to either through NetFactoryUtils. Both
 * kinds of edit end in save, which sends the current coverId with a name and, on success, fetches
 * the name and cover again to refresh the screen and fields. A new nickname comes back from the
 * Change_nike screen through onActivityResult. An avatar is picked through an ActionSheet and
 * GalleryFinal, uploaded as a base64 data URI, and its returned cover_id is stored before save
 * runs, so save submits the new image. iconPath also restores the preview after a failed upload.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import com.baoyz.actionsheet.ActionSheet
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.base.BaseResponse
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.UserIconResult
import com.milarix.meishuango2oshop.response.UserNikeNameAndIcon
import com.milarix.meishuango2oshop.utils.ImageUtilsBase64
import com.milarix.meishuango2oshop.utils.StringUtils
import kotlinx.android.synthetic.main.activity_user_info_layout.*

class UserInfo : BaseActivity(){
    var REQUEST_CODE_USER: Int = 2

    private val REQUEST_CODE_CAMERA = 1000
    private val REQUEST_CODE_GALLERY = 1001
    private var functionConfig: FunctionConfig? = null
    // Captured at construction and used inside the anonymous callbacks, where this would name the
    // callback object instead of the activity.
    var context: Context = this
    private var iconPath: String? = ""
    private var userName: String? = ""
    // Cover id sent with every save. It starts from the intent extra and is replaced after an
    // upload or a fetch.
    private var coverId: String? = ""

    override fun initViews() {
       setTitleMiddleText("个人信息")
        userName = intent.getStringExtra("userName")
        iconPath = intent.getStringExtra("userIconPath")
        coverId = intent.getStringExtra("coverId")

        user_pic.setImageURI(iconPath)
        user_name.setText(userName)
    }




    //修改昵称
    fun changeNike(view:View){
        // The current name is passed so the next screen can fill it in; that screen's reply is
        // handled in onActivityResult.
        startActivityForResult(Intent(this,Change_nike::class.java).putExtra("nikeName",user_name.text),REQUEST_CODE_USER)
    }

    //修改头像
    fun changeIcon(view:View){
        showChooseImage(true)
    }


    // Shared by the gallery and the camera. The request code is ignored, so a photo from either
    // source is handled the same way.
    private val callback = object :GalleryFinal.OnHanlderResultCallback{
        override fun onHanlderSuccess(reqeustCode: Int, resultList: MutableList<PhotoInfo>?) {
            if (resultList!!.isNotEmpty()) {
                // The picked file is previewed before the upload; error() puts iconPath back if
                // the upload fails.
                user_pic.setImageURI("file://"+resultList[0].photoPath)
                val bm = ImageUtilsBase64().bitmapToString(resultList[0].photoPath)
                var imgStr = (bm).toString()
                if (!StringUtils.isEmpty(imgStr)) {
                    // The encoded string is sent as a data URI labelled PNG.
                    imgStr = "data:image/png;base64,$imgStr"
                    NetFactoryUtils.UpLoadUserImage(context, imgStr, object : JsonCallBack {
                        override fun success(result: String?) {
                            val nikeInfo: UserIconResult = Gson().fromJson(result,UserIconResult::class.java)
                            // coverId must be set before save is called, because save reads this
                            // field to send the new cover.
                            coverId = nikeInfo.cover_id
                            save(user_name.text.toString().trim())
                        }

                        override fun error() {
                            user_pic.setImageURI(iconPath)
                            Toast.makeText(context, "头像上传失败", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
            Log.e("tags", "选择失败")
        }

    }

    private fun showChooseImage(isNeedPhoto: Boolean) {
        // Limited to a single selection, so the callback only reads resultList[0]. The config is
        // rebuilt on each call.
        functionConfig = FunctionConfig.Builder().setMutiSelectMaxSize(1).setEnableCamera(true).setEnablePreview(true).setEnableEdit(false).setEnableCrop(false).build()
        if (isNeedPhoto) {
            ActionSheet.createBuilder(this, supportFragmentManager)
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("打开相册", "拍照")
                    .setCancelableOnTouchOutside(true)
                    .setListener(object : ActionSheet.ActionSheetListener {
                        override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                            // Button indices follow the order of the titles: 0 opens the gallery
                            // and 1 opens the camera.
                            if (index == 0) {
                                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, callback)
                            } else if (index == 1) {
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, callback)
                            }

                        }

                        override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

                        }
                    }).show()


        } else {


            // Camera-only variant, where index 0 is the camera. changeIcon always passes true, so
            // it never takes this branch.
            ActionSheet.createBuilder(this, supportFragmentManager)
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("拍照")
                    .setListener(object : ActionSheet.ActionSheetListener {
                        override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
                            if (index == 0) {

                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, callback)
                            }

                        }

                        override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

                        }
                    }).show()
        }
    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_user_info_layout
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returned intent is read as the nickname result, whatever the request or result code.
        // A return with no data does nothing.
        if (data != null) {
            val result = data.getStringExtra("changeNikeName")
            save(result!!)
        }
    }

    //保存
    fun save(userName:String){

        // The given name is sent together with coverId as it stands at this moment. The name field
        // and picture change only after the follow-up fetch succeeds.
        NetFactoryUtils.changeUserName(this,object : JsonCallBack{
            override fun success(result: String?) {
                var info: BaseResponse = Gson().fromJson(result, BaseResponse::class.java)
                if (info.isSucc()){
                    // Fetching again, rather than keeping the local values, leaves iconPath and
                    // coverId matched to what the server stored.
                    NetFactoryUtils.getUserNikeAndIcon(true, context, object :JsonCallBack{
                        override fun success(result: String?) {
                            val userNikeAndIcon = Gson().fromJson(result,UserNikeNameAndIcon::class.java)
                            user_pic.setImageURI(userNikeAndIcon.data.cover)
                            iconPath = userNikeAndIcon.data.cover
                            coverId = userNikeAndIcon.data.cover_id
                            user_name.text = userNikeAndIcon.data.name
                        }

                        override fun error() {
                        }


                    })
                }
            }

            // A failed save shows nothing and skips the fetch.
            override fun error() {
            }

        },coverId,userName)


    }

}
