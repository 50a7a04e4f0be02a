/*
 * Builds the "mine" profile screen. On setup it fetches the user centre data, wires the row click
 * listeners and shows the app version. The fetched MyCenter is stored in data, where later click
 * handlers read the auth info and the agreement content. Until that request succeeds, those rows
 * pass null extras. Logout asks for confirmation, blanks the stored login fields, removes the
 * agreement flags and restarts at LoginActivity in a fresh task.
 */
package com.milarix.meishuango2oshop.ui.fragment

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.bumptech.glide.Glide
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseFragment
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.activity.BindTelActivity
import com.milarix.meishuango2oshop.ui.activity.ChangePasswordActivity
import com.milarix.meishuango2oshop.ui.activity.CommonWebViewAct
import com.milarix.meishuango2oshop.ui.activity.FaqActivity
import com.milarix.meishuango2oshop.ui.activity.LoginActivity
import com.milarix.meishuango2oshop.ui.activity.SelfHelpSigningAty
import com.milarix.meishuango2oshop.ui.activity.WebActivity
import com.milarix.meishuango2oshop.ui.activity.newpage.CancelAccountActivity
import com.milarix.meishuango2oshop.ui.activity.newpage.VendorAuthenticationActivity
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.MyCenter
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.TokenUtils
import com.lzy.okgo.model.Response
import java.util.LinkedHashMap
import jp.wasabeef.glide.transformations.CropCircleTransformation
import kotlinx.android.synthetic.main.activity_setup.*

class MineFragment : BaseFragment() {

    // Holds the dialog most recently created by exitApp.
    private var mAlertView: AlertView? = null
    // Stays null until loadMyCenter succeeds; the click listeners read it with ?. so they work
    // before then.
    var data: MyCenter? = null

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_setup
    }

    override fun initViews() {
        setTitleMiddleText("我的")
        // The request is asynchronous, so the listeners below are wired before data arrives.
        loadMyCenter()
        initListener()

        // A versionName of "2.3.1" is shown as "V2.3.1".
        tv_bbh.text = "V" + getVersionName()
    }

    private fun initListener() {
        ll_out_login.setOnClickListener { exitApp() }
        ll_xgmm.setOnClickListener { startActivity(Intent(mContext, ChangePasswordActivity::class.java)) }
        ll_tel_bind.setOnClickListener {
            startActivity(Intent(activity, BindTelActivity::class.java))
        }
        ll_rzxx.setOnClickListener {
            // Carries whatever auth data is loaded at tap time, or null if the centre request has
            // not yet succeeded.
            startActivity(
                    Intent(activity, VendorAuthenticationActivity::class.java)
                            .putExtra("auth", data?.auth)
            )
        }
        ll_cjwt.setOnClickListener {
            startActivity(Intent(activity, FaqActivity::class.java))
        }

        signed_agreement_action.setOnClickListener {

            // The agreement HTML goes under the key "webContent", not the WEB_CONTENT constant of
            // CommonWebActivity.
            startActivity(
                    Intent(activity, SelfHelpSigningAty::class.java)
                            .putExtra("webContent", data?.agreement?.content)
            )
        }

        rl_privacy.setOnClickListener {
            val intent = Intent(activity, WebActivity::class.java)
            // The type is passed as the String "7", not as an Int.
            intent.putExtra("type", "7")
            startActivity(intent)
        }
        rl_cancel.setOnClickListener {

            val intent = Intent(activity, CancelAccountActivity::class.java)

            startActivity(intent)
        }
        ll_gywm.setOnClickListener {
            val intent = Intent(
                    activity,
                    CommonWebViewAct::class.java
            )
            // The token is appended with "&", which expects ABOUTUS to already carry a query part.
            intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().ABOUTUS + "&token=" + TokenUtils().token)
            intent.putExtra(CommonWebViewAct.TITLE, "关于我们")
            startActivity(intent)
        }
    }

    private fun loadMyCenter() {
        val param = LinkedHashMap<String, String>()
        // An empty string is sent when no token is stored.
        param["api_token"] = PreferenceHelper.getString(
                "api_token",
                ""
        )
        OkHttpUtils.newPostRequest(
                ConfigServerInterface.getIntances().MyCenter,
                this,
                param,
                object : DialogCallback<LzyResponse<MyCenter>>(activity) {
                    override fun onSuccess(response: Response<LzyResponse<MyCenter>>) {
                        // Each success replaces data wholesale; the fields below are read from the
                        // new value.
                        data = response.body().data
                        user_nike.text = data!!.user.name

                        // The avatar is cropped to a circle, and user_default_head is shown if
                        // loading fails.
                        Glide.with(mContext).load(
                                data!!.user.avatar
                        ).error(R.mipmap.user_default_head).bitmapTransform(CropCircleTransformation(mContext))
                                .into(user_pic)
                    }
                })


    }

    private fun getVersionName(): String {
        // 获取packagemanager的实例
        val packageManager = mContext.packageManager
        // 获取当前应用包的信息，0 表示不附加额外标志
        var packInfo: PackageInfo? = null
        try {
            // The lookup is for this app's own package name, with flag 0 for no extra details.
            packInfo = packageManager.getPackageInfo(mContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // If the lookup had thrown, packInfo would still be null here and the !! would throw.
        return packInfo!!.versionName
    }

    private fun exitApp() {
        val alertView = AlertView(
                "提示",
                "确认退出登录？",
                "取消",
                arrayOf("确定"),
                null,
                mContext,
                AlertView.Style.Alert,
                object : OnItemClickListener {
                    override fun onItemClick(o: Any?, position: Int) {
                        // Position 0 is the only entry of the others array, "确定"; any other
                        // position leaves the session intact.
                        if (position == 0) {
                            // The login fields are overwritten with empty strings rather than
                            // removed, so later reads get "" instead of a missing value.
                            PreferenceHelper.putString(
                                    "uid",
                                    ""
                            )//登录成功id
                            PreferenceHelper.putString(
                                    "userType",
                                    ""
                            )//登录成功userType
                            PreferenceHelper.putString(
                                    "username",
                                    ""
                            )//登录成功username
                            PreferenceHelper.putString(
                                    "usernick",
                                    ""
                            )//登录成功usernick
                            PreferenceHelper.putString(
                                    "userAvatar",
                                    ""
                            )//登录成功userAvatar
                            PreferenceHelper.putString(
                                    "RongYunToken",
                                    ""
                            )               //融云token
                            //清除协议签署状态
                            PreferenceHelper.remove("pwd_agreement")
                            // The agreement flags, by contrast, are removed outright, so the next
                            // user starts with no stored signing state.
                            PreferenceHelper.remove("user_agreement")
                            PreferenceHelper.remove("fee_agreement")
                            PreferenceHelper.remove("abide_rule")
                            val intent = Intent(mContext, LoginActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back
                            // from the login screen cannot return to logged-in screens.
                            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            // The host activity is finished too, in case the flags leave it alive.
                            activity?.finish()
                        }
                    }
                })

        // The dialog is stored in the field before it is shown.
        mAlertView = alertView
        mAlertView!!.show()
    }

}
