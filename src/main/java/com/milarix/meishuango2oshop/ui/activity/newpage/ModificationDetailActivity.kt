/*
 * Shows one shop-change record, received as a serialized ModificationBean.Data under the "detail"
 * extra. It writes the review status and creation time, then reveals exactly one section for the
 * changed field. The sections are checked in a fixed order: name, cover, address, photos, intro.
 * initViews must read the extra before initPageData runs, because every later access force-unwraps
 * bean.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.finalteam.galleryfinal.model.PhotoInfo

import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopGridImageAdapter2
import com.milarix.meishuango2oshop.ui.bean.ModificationBean
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView

class ModificationDetailActivity : BaseActivity() {
    var bean: ModificationBean.Data? = null
    /**
     * The also block runs after the title is set, so the page data is filled in once the title
     * text is in place.
     */
    override fun initViews() = setTitleMiddleText("修改详情").also {
        // Callers must supply a ModificationBean.Data under "detail". If the extra is missing,
        // casting null to this non-null type throws.
        bean = intent.getSerializableExtra("detail") as ModificationBean.Data
        initPageData()

        val nameLayout = findViewById<LinearLayout>(R.id.name_layout)
    }

    private fun initPageData() {
        // Maps the numeric review flag to a label: 0 means in review, 1 passed, 2 not passed. Any
        // other value, including a null bean or flag, falls back to "in review".
        findViewById<TextView>(R.id.modification_status).text = when(bean?.is_pass){
            0->"审核中"
            1->"已通过"
            2->"未通过"
            else->"审核中"
        }

        findViewById<TextView>(R.id.create_time_text).text = bean!!.created_at



        // This is an else-if chain, so only the first non-empty field is shown. For example, a
        // record that carries both shop_name and cover shows only the name section.
        if(!bean!!.change.shop_name.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.name_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.name_text).text = bean!!.change.shop_name
        }else if(!bean!!.change.cover.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.logo_layout).visibility = View.VISIBLE
            Glide.with(this).load(bean!!.change.cover).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).into(findViewById<RoundedImagView>(R.id.logo_img))

        }else if(!bean!!.change.address.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.address_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.area_text).text = bean!!.change.address
            // The city is written next to the address without checking it, because only the
            // address decides this branch.
            findViewById<TextView>(R.id.city_text).text = bean!!.change.city
        }else if(!bean!!.change.photos.isNullOrEmpty()) {
            // Each photo URL is wrapped in a PhotoInfo that holds only its path, since
            // ShopGridImageAdapter2 takes a list of PhotoInfo.
            val photoLists: MutableList<PhotoInfo> = ArrayList()
            findViewById<LinearLayout>(R.id.photos_layout).visibility = View.VISIBLE
            bean!!.change.photos.forEach {
                val photoInfo = PhotoInfo()
                photoInfo.photoPath = it
                photoLists.add(photoInfo)
            }

            // Photos are laid out in a grid four columns wide.
            findViewById<RecyclerView>(R.id.photo_recycler).layoutManager = GridLayoutManager(this, 4)
            findViewById<RecyclerView>(R.id.photo_recycler).adapter =
                ShopGridImageAdapter2(photoLists, this)
        }else if(!bean!!.change.intro.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.intro_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.intro_text).text = bean!!.change.intro
        }
    }

    override fun getChildInflateLayout(): Int = R.layout.activity_modification_detail
}
