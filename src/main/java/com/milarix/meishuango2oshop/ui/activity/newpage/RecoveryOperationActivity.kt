/*
 * Lets the shop user send a request to resume operations, made up of a reason text and up to eight
 * photos. Photos picked through GalleryFinal are uploaded one at a time as base64 data. The path
 * the server returns for each one is added to this_pic, which backs the image grid. On submit,
 * those paths are joined with commas and posted along with the token, the reason and an MD5 sign.
 * On success a toast appears and the screen closes one second later.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo

import com.baoyz.actionsheet.ActionSheet
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.JsonCallBack2
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.action.ShopImageItemBean
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopGridImageAdapter
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.UpLoadPhoto
import com.milarix.meishuango2oshop.utils.ImageUtils
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response

import java.util.Timer
import java.util.TimerTask

/**
 * @描述           申请恢复运营
 *
 */
class RecoveryOperationActivity : BaseActivity(), ShopGridImageAdapter.PhotosClick {

    /**
     * Rebuilt on each tap of the picker tile, so the selection cap always matches the current
     * photo count.
     */
    var functionConfig: FunctionConfig? = null
    var imgAdapter: ShopGridImageAdapter? = null
    /**
     * Index into backList of the next photo to upload. It is reset to 0 for each new selection and
     * advances only after a successful upload.
     */
    var size = 0
    /**
     * Incremented for each new selection. Every upload callback captures the value at request time
     * and discards its result if a newer selection has started since then.
     */
    private var uploadBatch = 0

    /**
     * Holds uploaded photos whose photoPath is the server-returned path, not a local file. It is
     * both the adapter's data and the source of the submitted photos field.
     */
    private var this_pic: MutableList<PhotoInfo> = arrayListOf()

    private val REQUEST_CODE_CAMERA = 1000
    private val REQUEST_CODE_GALLERY = 1001
    private var photos = StringBuilder()
    /**
     * Local photos from the latest picker result that are waiting to be uploaded.
     */
    var backList: MutableList<PhotoInfo> = arrayListOf()

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_recovery_operation
    }
    override fun initViews() {
        setTitleMiddleText("申请恢复经营")
        findViewById<TextView>(R.id.shop_subsidiary_title).text = "补充说明"
        findViewById<TextView>(R.id.submit_button).text = "提交"
        findViewById<ImageView>(R.id.start_icon_photo).visibility = View.GONE
        findViewById<TextView>(R.id.photos_title).text = "上传照片"
        findViewById<RecyclerView>(R.id.update_photo_recycler).layoutManager = GridLayoutManager(this, 4)
        imgAdapter = ShopGridImageAdapter(this_pic, this)
        imgAdapter!!.setPhotoClick(this)
        findViewById<RecyclerView>(R.id.update_photo_recycler).adapter = imgAdapter

        findViewById<EditText>(R.id.shop_subsidiary_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length out of 150, so 42 characters display as "42/150". The
                // watcher only displays the count and never trims the text.
                findViewById<TextView>(R.id.shop_edit_num).text = s.toString().length.toString() + "/150"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<TextView>(R.id.submit_button).setOnClickListener {
            postData()
        }
    }

    private fun postData() {
        // The photo string is rebuilt on every submit.
        photos.clear()
        if (!this_pic.isEmpty()){
            this_pic.forEach {
                photos.append(it.photoPath).append(",")
            }
            // Drops the trailing comma: paths a and b build "a,b," and end as "a,b". The isEmpty
            // guard matters because deleteCharAt on an empty builder would throw.
            photos.deleteCharAt(photos.length-1)
        }
        val params = mutableMapOf<String,String>()
        params["api_token"] = PreferenceHelper.getString("api_token", "")
        params["reason"] = findViewById<EditText>(R.id.shop_subsidiary_edit).text.toString()
        params["photos"] = photos.toString()
        // The sign is computed over the three fields already in the map, so it must be set after
        // them.
        params["sign"] = Md5Util.newInterfaceSign(params)
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().unlockApply, this, params,
                object  : DialogCallback<LzyResponse<Any>>(this){
                    override fun onSuccess(response: Response<LzyResponse<Any>>) {
                        showCentreToast("提交审核成功，请耐心等待")
                        finishPage()
                    }
                })
    }

    private fun finishPage() {
        // The 1000 ms delay keeps the toast visible before the activity finishes. The timer
        // cancels itself after firing.
        val timer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                finish()
                timer.cancel()
            }
        }
        timer.schedule(timerTask, 1000)
    }

    private val mOnHanlderResultCallback02 = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<PhotoInfo>) {
            // An empty result changes no state, so an upload chain already in progress carries on.
            if (resultList.isNotEmpty()) {
                // Resetting size and bumping uploadBatch makes late callbacks from the previous
                // chain return early, which is what allows backList to be replaced here.
                size = 0
                uploadBatch++
                backList.clear()
                backList.addAll(resultList)
                uploadPhotos()
            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            Toast.makeText(applicationContext, errorMsg, Toast.LENGTH_SHORT)
                    .show()
        }
    }

    // Uploads the selected photos one after another, starting at index `size`
    fun uploadPhotos(){
        if (size >= backList.size){
            return
        }
        val params = mutableMapOf<String,String>()
        params["api_token"] = PreferenceHelper.getString("api_token", "")
        // The image is encoded by ImageUtils and sent as a data URI with a PNG prefix.
        params["img"] = "data:image/png;base64," + ImageUtils.bitmapToString(backList[size].photoPath)
        val batch = uploadBatch
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().photoUpLoad, this, params,
                object  : JsonCallBack2<LzyResponse<UpLoadPhoto>>(){
                    override fun onSuccess(response: Response<LzyResponse<UpLoadPhoto>>) {
                        // A response from an older selection is ignored, so it neither adds a
                        // photo nor advances size for the new batch.
                        if (batch != uploadBatch) return
                        val photoInfo = PhotoInfo()
                        photoInfo.photoPath = response?.body()?.data?.path
                        this_pic.add(photoInfo)


                        // The grid is refreshed by detaching the adapter and attaching a fresh one
                        // over the same this_pic list.
                        findViewById<RecyclerView>(R.id.update_photo_recycler).adapter = null
                        imgAdapter = ShopGridImageAdapter(this_pic, this@RecoveryOperationActivity)
                        imgAdapter!!.setPhotoClick(this@RecoveryOperationActivity)
                        findViewById<RecyclerView>(R.id.update_photo_recycler).adapter = imgAdapter
                        // The index advances only on success. If a request gets no successful
                        // response, the chain stops and the remaining photos of that selection are
                        // not uploaded.
                        size++
                        uploadPhotos()
                    }
                })

    }

    override fun imageClick(bean: ShopImageItemBean) {
        if (bean.isImage) {
            // Only the tile whose position equals the photo count opens the picker. Other image
            // tiles do nothing.
            if (bean.pos == this_pic.size) {
                // The selection cap keeps the total at eight: with 3 photos already uploaded, at
                // most 5 more can be chosen.
                functionConfig = FunctionConfig.Builder()
                        .setMutiSelectMaxSize(8-this_pic.size)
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
                            override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {}

                            override fun onOtherButtonClick(actionSheet: ActionSheet?, index: Int) {
                                // Index 0 opens the gallery and 1 opens the camera. Both use the
                                // same functionConfig and result callback, so both go through the
                                // same upload path.
                                when (index) {
                                //0,打开相册
                                    0 -> GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback02)
                                //1,拍照
                                    1 -> GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback02)
                                }
                            }
                        })
                        .show()
            }
        } else {
            // When a single photo remains, the list is cleared whatever the tapped tile's position
            // is.
            if (this_pic.size == 1) {
                this_pic.clear()
                findViewById<RecyclerView>(R.id.update_photo_recycler).adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this)
                findViewById<RecyclerView>(R.id.update_photo_recycler).adapter = imgAdapter

            } else {
                // Otherwise the photo at the tile's position is removed, so pos must be a valid
                // index into this_pic.
                this_pic.removeAt(bean.pos)
                findViewById<RecyclerView>(R.id.update_photo_recycler).adapter = null
                imgAdapter = ShopGridImageAdapter(this_pic, this)
                imgAdapter!!.setPhotoClick(this)
                findViewById<RecyclerView>(R.id.update_photo_recycler).adapter = imgAdapter
            }
        }
    }
}
