/*
 * Builds a profile page: it loads a remote avatar cropped to a circle and routes every tap on the
 * page's ten rows to this activity's own onClick. There, each row id shows a short toast through
 * ToastUtils. BaseActivity inflates the layout named by getChildInflateLayout, and this page turns
 * off that base class's default title layout.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.utils.ToastUtils

import jp.wasabeef.glide.transformations.CropCircleTransformation

class MineActivity : BaseActivity(), View.OnClickListener {
    override fun initViews() {
        // Glide loads the avatar and crops it to a circle. default_image is shown while the
        // request is pending and again if the load fails.
        Glide.with(this).load("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=1813762643,1914315241&fm=26&gp=0.jpg").bitmapTransform(CropCircleTransformation(this)).placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(findViewById<ImageView>(R.id.user_head_img))

        // Every row registers this activity as its listener, so all ten taps end up in the single
        // onClick below, which tells them apart by view id.
        findViewById<ConstraintLayout>(R.id.mine_info).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.bind_wechat).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_verify).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_agreement).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_help).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_rule).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_service).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_opinion).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_about).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.mine_setting).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // The base implementation runs first, then this method dispatches by id. A null view
        // yields a null id, which matches no branch and does nothing.
        super.onClick(v)
        when (v?.id) {
            R.id.mine_info->ToastUtils.showToast(this,"头像")

            R.id.bind_wechat->ToastUtils.showToast(this,"绑定微信")

            R.id.mine_verify->ToastUtils.showToast(this,"认证")

            R.id.mine_agreement->ToastUtils.showToast(this,"头像")

            R.id.mine_help->ToastUtils.showToast(this,"头像")

            R.id.mine_rule->ToastUtils.showToast(this,"头像")

            R.id.mine_service->ToastUtils.showToast(this,"头像")

            R.id.mine_opinion->ToastUtils.showToast(this,"头像")

            R.id.mine_about->ToastUtils.showToast(this,"头像")

            R.id.mine_setting->ToastUtils.showToast(this,"头像")

        }
    }

    /**
     * Tells BaseActivity which layout resource to inflate as this page's content.
     */
    override fun getChildInflateLayout(): Int = R.layout.activity_mine

    override fun isUseDefaultTitleLayout(): Boolean = false
}
