/*
 * Builds the release-service form screen: on startup it shows a rules dialog, fills businessData
 * with placeholder entries, then wires the business picker, in that order inside initViews.
 * Tapping the choose_business row opens a dialog pinned to the bottom of the screen that holds a
 * RecyclerView with a vertical list layout. The nested data classes describe shop types, business
 * entries and units.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.app.Dialog
import android.graphics.Point
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView

/**
 * Content layout comes from getChildInflateLayout, and setup runs from initViews.
 */
class ReleaseServiceActivity : BaseActivity(){

    /**
     * Gains 11 entries each time initData runs, and nothing clears it first.
     */
    var businessData = mutableListOf<BusinessBean>()//经营列表

    override fun initViews() {
        setTitleMiddleText("发布服务")
        releaseStandardDialog()//创建一个发布服务规范弹窗
        initData()
        initListener()
    }

    private fun initData(){
        //创建一个经营数据
        for (i in 0..10){
            businessData.add(BusinessBean("测试门店","某某路100号",false))
        }
    }

    private fun initListener(){
        //选择经营
        val chooseBusiness = findViewById<RelativeLayout>(R.id.choose_business)
        // Each tap builds a new Dialog rather than reusing an earlier one.
        chooseBusiness.setOnClickListener {
            //选择经营业务
            chooseBusinessDialog()
        }
        //选择店类型
        val chooseShopClass = findViewById<RelativeLayout>(R.id.choose_shop_class)
        val shopClass = findViewById<TextView>(R.id.shop_class)
        val releaseShopName = findViewById<EditText>(R.id.release_shop_name)//服务名称
        val releaseShopPrice = findViewById<EditText>(R.id.release_shop_price)//现价
        val shopOldPrice = findViewById<EditText>(R.id.shop_old_price)
        val chooseShopUnit = findViewById<RelativeLayout>(R.id.choose_shop_unit)
        val shopUnit = findViewById<TextView>(R.id.shop_unit)
        val releaseShopTime = findViewById<EditText>(R.id.release_shop_time)
        val shopHead = findViewById<RoundedImagView>(R.id.shop_head)
        val shopPhotos = findViewById<RecyclerView>(R.id.shop_photos)


    }

    /**
     * 发布服务规范弹窗
     */
    private fun releaseStandardDialog(){
        // A fresh dialog is built on every call, and initViews calls this once, so the rules
        // appear whenever the screen is set up.
        val releaseStandardDialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.release_service_dialog,null)
        releaseStandardDialog.setContentView(view)
        // Outside touches are ignored, so the dialog closes through the confirm button or the back
        // key, since it stays cancelable.
        releaseStandardDialog.setCanceledOnTouchOutside(false)
        // A transparent window background lets the inflated layout's own shape show through.
        releaseStandardDialog.window?.setBackgroundDrawableResource(R.color.transparent)
        releaseStandardDialog.show()
        val size = Point()
        this.windowManager.defaultDisplay.getSize(size)
        // The size is applied after show(). Width is 70% of the display width, truncated, so 1080
        // px gives 756.
        val attributes = releaseStandardDialog.window?.attributes
        attributes?.width = (size.x*0.70).toInt()
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        releaseStandardDialog.window?.attributes = attributes
        //弹窗中点击确定关闭弹窗
        val releaseHintButton = view.findViewById<RoundButton>(R.id.release_hint_button)
        releaseHintButton.setOnClickListener {
            //dialog消失
            releaseStandardDialog.dismiss()
        }

    }

    /**
     * 选择经营，服务
     */
    private fun chooseBusinessDialog(){
        val businessName = findViewById<TextView>(R.id.business_name)
        val chooseBusinessDialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.select_business_dialog,null)
        chooseBusinessDialog.setContentView(view)
        chooseBusinessDialog.setCanceledOnTouchOutside(false)
        chooseBusinessDialog.window?.setWindowAnimations(R.style.DialogAnimations)
        chooseBusinessDialog.window?.setBackgroundDrawableResource(R.color.transparent)
        // Bottom gravity plus MATCH_PARENT width below makes the dialog span the screen's bottom
        // edge, entering with DialogAnimations.
        chooseBusinessDialog.window?.setGravity(Gravity.BOTTOM)
        chooseBusinessDialog.show()
        val attributes = chooseBusinessDialog.window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        chooseBusinessDialog.window?.attributes=attributes
        //选择经营列表recycler
        val chooseBusinessRecycler = view.findViewById<RecyclerView>(R.id.choose_business_recycler)
        // The LinearLayoutManager lays rows out in a single vertical column.
        chooseBusinessRecycler.layoutManager = LinearLayoutManager(this)
    }


    /**
     * Layout id handed to the base class for the screen's content area.
     */
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_rekease_service
    }

    /**
     * 店类型bean
     */
    data class ShopClassBean(var serviceClass : String,
                             val data : List<String>)

    /**
     * One row of the business list. Because isChoose is a val, changing a selection needs copy().
     */
    data class BusinessBean(var shopName:String,
                            var shopAddress:String,
                            val isChoose:Boolean)

    data class ShopUnit(var string : String)

}
