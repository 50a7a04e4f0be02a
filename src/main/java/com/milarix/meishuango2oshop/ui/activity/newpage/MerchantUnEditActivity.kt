/*
 * Shows a read-only view of a merchant's submitted authentication. initViews takes an
 * Auth.CompanyAuth from the intent, starts the request, and picks the title from is_business.
 * getData posts the stored token and the record id, then fills the name, ID number, licence fields
 * and four images from the response. When the response's is_pass is 0, a "review in progress" hint
 * is shown.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.bean.Auth
import com.milarix.meishuango2oshop.ui.bean.AuthShowBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response
import java.util.LinkedHashMap

class MerchantUnEditActivity : BaseActivity() {

    /**
     * Set from the "companyAuth" extra; only its id and is_business are read.
     */
    var companyAuth: Auth.CompanyAuth? = null

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_merchant_un_edit
    }

    override fun initViews() {
        // Must be assigned before getData, which sends its id.
        companyAuth = intent.getSerializableExtra("companyAuth") as Auth.CompanyAuth
        getData()
        // Only is_business equal to 1 gives the enterprise title; any other value, null included,
        // gives the individual one.
        if (companyAuth?.is_business == 1) {
            setTitleMiddleText("企业工商户认证")
        } else {
            setTitleMiddleText("个体工商户认证")
        }
    }

    private fun getData() {
        val map: MutableMap<String, String> = LinkedHashMap()
        val token = PreferenceHelper.getString("api_token", "")
        map["api_token"] = token
        // Kotlin turns a null id or a null companyAuth into the string "null" here.
        map["id"] = companyAuth?.id.toString()
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().AUTHSHOW, this, map, object : DialogCallback<LzyResponse<AuthShowBean>>(this) {
            override fun onSuccess(response: Response<LzyResponse<AuthShowBean>>) {
                val data = response.body().data
                // This label uses the response's is_business, not the intent value behind the
                // title.
                findViewById<TextView>(R.id.authentication_type).text = if (data.is_business==1) "企业工商户" else "个体工商户"
                findViewById<TextView>(R.id.id_name).text = data.true_name
                findViewById<TextView>(R.id.id_number).text = data.id_card
                // Each image shows its own placeholder while loading and its error drawable on
                // failure; dontAnimate skips Glide's crossfade.
                Glide.with(this@MerchantUnEditActivity).load(data.idcard_front).dontAnimate().error(R.mipmap.ic_front).placeholder(R.mipmap.ic_front).into(findViewById<RoundedImagView>(R.id.unFront_img))
                Glide.with(this@MerchantUnEditActivity).load(data.idcard_back).dontAnimate().error(R.mipmap.ic_reverse).placeholder(R.mipmap.ic_reverse).into(findViewById<RoundedImagView>(R.id.unReverse_img))
                Glide.with(this@MerchantUnEditActivity).load(data.idcard_hold).dontAnimate().error(R.mipmap.ic_head).placeholder(R.mipmap.ic_head).into(findViewById<RoundedImagView>(R.id.unHead_img))
                // The licence image shows a different placeholder from its error drawable.
                Glide.with(this@MerchantUnEditActivity).load(data.business_photo).dontAnimate().error(R.mipmap.ic_head).placeholder(R.mipmap.business_bg_icon).into(findViewById<RoundedImagView>(R.id.license_image))
                findViewById<TextView>(R.id.license_name).text = data.business_name
                findViewById<TextView>(R.id.license_number).text = data.business_ids

                // Only 0 shows the hint; other values leave the hint layout as the XML defines it.
                if (data.is_pass==0) {
                    findViewById<LinearLayout>(R.id.individual_hint_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.individual_hint_text).text = "认证审核中，请耐心等待结果"
                }

            }
        })
    }
}
