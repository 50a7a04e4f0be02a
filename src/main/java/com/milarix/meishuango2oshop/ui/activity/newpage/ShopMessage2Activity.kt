/*
 * Shows a shop's details screen for the shop_id and business_status extras of the launching
 * intent. initViews starts a businessDetail POST with the stored api_token and the shop id. A
 * successful response with non-null data is kept in businessData, which then feeds initPageData
 * (texts, cover and photo grid) and initStatus (status banner and submit bar), in that order. The
 * submit button opens ShopPayActivity with businessData?.id. When shop_id is absent, no request is
 * sent and the layout keeps its defaults.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.finalteam.galleryfinal.model.PhotoInfo

import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopGridImageAdapter2
import com.milarix.meishuango2oshop.ui.bean.BusinessDetailBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response

class ShopMessage2Activity : BaseActivity() {
    /**
     * Backs the photo grid; each initPageData call appends the loaded photo paths to it.
     */
    private val this_pic = mutableListOf<PhotoInfo>()
    var shopId = -1
    /**
     * Only 0 and 6 change the layout in initStatus; any other value leaves the banner and submit
     * bar as the layout defines them.
     */
    var businessStatus = -1
    /**
     * Null until getShopData succeeds, so a submit click before then forwards a null shop id.
     */
    var businessData: BusinessDetailBean? = null
    var imgAdapter2: ShopGridImageAdapter2? = null
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_shop_message2
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    override fun initViews() {
        // Both extras fall back to -1 when the intent lacks them.
        businessStatus = intent.getIntExtra("business_status", -1)
        shopId = intent.getIntExtra("shop_id", -1)
        if (shopId != -1) {
            getShopData()
        }
        findViewById<ImageView>(R.id.head_left_back).setOnClickListener { onBackPressed() }
        val title = findViewById<TextView>(R.id.head_center_title)
        title.text = "店铺信息"
        findViewById<TextView>(R.id.submit_button).setOnClickListener {
            // Uses the loaded business id rather than shopId, so it depends on the request having
            // completed.
            startActivity(Intent(this@ShopMessage2Activity, ShopPayActivity::class.java).putExtra("shop_id", businessData?.id))
        }
    }

    private fun getShopData() {
        val paramsMap = LinkedHashMap<String, String>()
        val token: String? = PreferenceHelper.getString("api_token", "")
        // The !! throws if the helper returns null instead of its "" default.
        paramsMap["api_token"] =token!!
        paramsMap["id"] =shopId.toString()
        // The callback is bound to this activity; onSuccess reads businessData, which the
        // page-filling steps below rely on.
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().businessDetail, this, paramsMap, object : DialogCallback<LzyResponse<BusinessDetailBean>>(this) {
            override fun onSuccess(response: Response<LzyResponse<BusinessDetailBean>>) {
                businessData = response.body().data
                // A response with null data leaves the page unfilled and the status unstyled.
                if (businessData != null) {
                    // initPageData runs first, then initStatus styles the banner with labels from
                    // the same businessData.
                    initPageData()
                    initStatus(businessStatus)
                }
            }
        })
    }

    private fun initPageData() {
        val labelOne = findViewById<TextView>(R.id.message_name_text)
        labelOne.text = businessData?.shop_name
        Glide.with(this).load(businessData?.cover).placeholder(R.mipmap.default_image).error(R.mipmap.default_image)
                .into(findViewById<RoundedImagView>(R.id.iv_cover))
        val labelTwo = findViewById<TextView>(R.id.message_class_text)
        labelTwo.text = businessData?.distinguish
        val labelThree = findViewById<TextView>(R.id.message_area_text)
        labelThree.text = businessData?.city
        val labelFour = findViewById<TextView>(R.id.message_address_text)
        labelFour.text = businessData?.address
        // photos is dereferenced through !!, so a response without it throws here; each path
        // becomes one PhotoInfo.
        for (str in businessData!!.photos) {
            val photoCl = PhotoInfo()
            photoCl.photoPath = str
            this_pic.add(photoCl)
        }
        // Four columns; a new ShopGridImageAdapter2 over this_pic is attached on every call.
        findViewById<RecyclerView>(R.id.img_recycler).layoutManager=GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id.img_recycler).adapter=ShopGridImageAdapter2(this_pic,this)
        imgAdapter2?.notifyDataSetChanged()
        val labelSeven = findViewById<TextView>(R.id.message_intro_text)
        labelSeven.text = businessData!!.intro
    }

    /**
     * Status 0 hides the submit bar and shows a blue banner with label and label2; status 6 shows
     * a green banner with label only and shows the submit bar with new button text. A null status
     * or any other value changes nothing.
     */
    private fun initStatus(status: Int?) {
        if (status != null) {
            when (status) {
                0 -> {
                    val submit_layoutV = findViewById<LinearLayout>(R.id.submit_layout)
                    submit_layoutV.visibility = View.GONE
                    val statusLayout = findViewById<LinearLayout>(R.id.shop_statue_layout)
                    statusLayout.visibility = View.VISIBLE
                    statusLayout.setBackgroundColor(Color.parseColor("#E5EEFF"))
                    val title = findViewById<TextView>(R.id.shop_status_title)
                    title.visibility = View.VISIBLE
                    title.setTextColor(Color.parseColor("#1A66FF"))
                    title.text = businessData?.label
                    val content = findViewById<TextView>(R.id.shop_status_content)
                    content.visibility = View.VISIBLE
                    content.setTextColor(Color.parseColor("#1A66FF"))
                    content.text = businessData?.label2
                }
                6 -> {
                    val statusLayout = findViewById<LinearLayout>(R.id.shop_statue_layout)
                    statusLayout.visibility = View.VISIBLE
                    statusLayout.setBackgroundColor(Color.parseColor("#EBF9EB"))
                    // Here the variable named title holds the content view, which is hidden, while
                    // content holds the title view that displays label.
                    val title = findViewById<TextView>(R.id.shop_status_content)
                    title.visibility = View.GONE
                    val content = findViewById<TextView>(R.id.shop_status_title)
                    content.visibility = View.VISIBLE
                    content.setTextColor(Color.parseColor("#08B300"))
                    content.text = businessData?.label
                    val submit_layoutV = findViewById<LinearLayout>(R.id.submit_layout)
                    // Makes the submit bar visible for this status and relabels its button.
                    submit_layoutV.visibility = View.VISIBLE
                    val submit = findViewById<TextView>(R.id.submit_button)
                    submit.text = "缴费上架"
                }
            }
        }
    }
}
