/*
 * Serves as the startup screen: it either shows a consent dialog on first run or goes straight to
 * a version check before routing to login or the main screen. The stored boolean "isShowD" selects
 * the path, and both paths then run the same sequence: app-wide initialization, resetting the
 * daily validation counter, then the version request. The version result either starts a forced
 * download or hands off to jumpLoginOrNewHome, which picks the next activity from the stored
 * "uid". Declining consent twice ends the process.
 */
package com.milarix.meishuango2oshop

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.google.gson.Gson
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.VersionResponse
import com.milarix.meishuango2oshop.ui.activity.LoginActivity
import com.milarix.meishuango2oshop.utils.PreferenceHelper

import java.util.Calendar
import kotlin.system.exitProcess

class LauncherActivity : AppCompatActivity() {

    /**
     * Address of the user agreement page, passed as the "web" extra to WebViewActivity when the
     * first clickable span is tapped.
     */
    private val yhxy = "http://www.shop-portal.example/index.php?s=/Home/Public/shop_agreement/id/276459.html"
    /**
     * Address of the privacy policy page, opened the same way by the second clickable span.
     */
    private val yszc = "http://www.shop-portal.example/index.php?s=/Home/Public/shop_agreement/id/276460.html"

    /**
     * Body text of the consent dialog. The span offsets in showAgreementAlert are fixed character
     * positions into this string, so any edit to its wording must update those offsets too.
     */
    private val text = "感谢您下载优选商家端，我们非常重视您的个人信息和隐私保护。为了更好的保障您的权益，我们将通过《用户协议》和《隐私政策》帮助您了解我们如何收集，处理个人信息。\n" +
            "1.在浏览使用时，我们会使用设备标识用于用户登录和指定推送信息。\n" +
            "2.我们会申请位置权限，仅用于给您展示附近的服务，不会收集您的精确位置信息\n" +
            "3.我们可能会申请电话权限，读取设备通话状态用于您在应用内直接拨打客服电话\n" +
            "4.我们可能会申请存储权限，读取存储中的照片，帮助您发布信息\n" +
            "5.您可查看完整版《用户协议》、《隐私政策》以便了解我们对您信息的使用情况及保护措施。请您充分阅读并理解上述协议，点击同意按钮即表示您已同意上述协议以及相关约定。"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

        initViews()
    }

    private fun initViews() {
        // "isShowD" is written as true only after consent is given in either dialog, so until then
        // every launch shows the agreement dialog again.
        if (PreferenceHelper.getBoolean("isShowD", false)) {
            MyApp.getInstance().initOther()
            initValidation()
            getNewVersion()
        } else {
            showAgreementAlert()
        }
    }

    /**
     * 检查版本更新
     * */
    private fun getNewVersion() {
        // The local versionCode is sent as a string; the request's success and error outcomes each
        // end in either a download or navigation.
        NetFactoryUtils().getVersion(true, this, getLocalVersion(this), object : JsonCallBack {
            override fun success(str: String) {
                val versionResponse = Gson().fromJson(str, VersionResponse::class.java)
                // When isSucc is true, the stored user fields are blanked and the agreement keys
                // removed before the download starts. The activity is not left for another screen
                // on this path; the force-update listener in upData finishes it.
                if (versionResponse.isSucc) {
                    PreferenceHelper.putString("uid", "")
                    PreferenceHelper.putString("userType", "")
                    PreferenceHelper.putString("username", "")
                    PreferenceHelper.putString("usernick", "")
                    PreferenceHelper.putString("userAvatar", "")
                    PreferenceHelper.putString("RongYunToken", "")
                    PreferenceHelper.remove("pwd_agreement")
                    PreferenceHelper.remove("user_agreement")
                    PreferenceHelper.remove("fee_agreement")
                    PreferenceHelper.remove("abide_rule")
                    upData(versionResponse.url)
                } else {
                    // A response that is not successful, like a failed request in error(), falls
                    // through to normal navigation.
                    jumpLoginOrNewHome()
                }
            }

            override fun error() {
                jumpLoginOrNewHome()

            }
        })
    }

    /**
     *
     * 设置更新apk包
     */
    private fun upData(path: String) {
        // Builds a download-only mission from the returned url. setForceRedownload(true) makes the
        // checker fetch the file again rather than reuse an earlier download.
        AllenVersionChecker.getInstance().downloadOnly(createUIData(path))
            .setForceUpdateListener(object : ForceUpdateListener {
                override fun onShouldForceUpdate() {
                    // When the checker signals a forced update, the launcher closes itself instead
                    // of navigating onward.
                    finish()
                }
            })
            .setForceRedownload(true)
            .executeMission(this@LauncherActivity)
    }

    private fun createUIData(path: String): UIData {
        val uiData: UIData = UIData.create()
        uiData.setTitle("版本更新")
        uiData.setContent("发现新版本,请更新")
        uiData.setDownloadUrl(path)
        return uiData
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Reads versionCode from the package info of the given context's own package and returns it as
     * a decimal string, for example 12 becomes "12".
     */
    fun getLocalVersion(context: Context): String {
        //获取packagemanager的实例（得到包的管理器）
        val packageManager = context.getApplicationContext().getPackageManager()
        //getPackageInfo得到packageinfo(得到包的信息)
        val packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
        return packageInfo.versionCode.toString()
    }

    fun jumpLoginOrNewHome() {
        // An empty stored "uid" is treated as logged out. Because getNewVersion blanks "uid" on a
        // successful response, this check only sees a value on the failure paths.
        if (PreferenceHelper.getString("uid", "") == ""){
            startActivity(Intent(this@LauncherActivity, LoginActivity::class.java))
        } else {
            startActivity(Intent(this@LauncherActivity, MainActivity::class.java))
        }
        // Finishing here removes the launcher from the back stack, so Back from the next screen
        // does not return to it.
        finish()
    }

    /**
     * Keeps a stored "year-month-day" string and a counter under the two ConfigServerInterface
     * keys. The first run writes today and sets the counter to 1.
     */
    private fun initValidation() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val historyTime = PreferenceHelper.getString(ConfigServerInterface.PhotoVALIDATION, "")
        if (historyTime == "") {
            PreferenceHelper.putString(ConfigServerInterface.PhotoVALIDATION, "$year-$month-$day")
            PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, 1)
        } else {
            var split = historyTime.split("-")
            // The stored string is split on "-" and each part compared as an integer. If today's
            // year, month or day is greater than the stored part, the stored date is replaced and
            // the counter reset to 1. For example, a stored day of 5 with today's day 6 resets it.
            if (year > split[0].toInt() || month > split[1].toInt() || day > split[2].toInt()) {
                PreferenceHelper.putString(ConfigServerInterface.PhotoVALIDATION, "$year-$month-$day")
                PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, 1)
            }
        }
    }

    /**
     * 协议弹窗
     * */
    private fun showAgreementAlert() {
        val dialog = Dialog(this@LauncherActivity, R.style.CircularLocatonDialogStyle)
        val view = layoutInflater.inflate(R.layout.agreement_alert_layout, null)
        dialog.setContentView(view)
        // Touches outside the dialog do not dismiss it, so the user has to press one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val windowManager = windowManager
        val defaultDisplay = windowManager.defaultDisplay
        val attributes = dialog.window.attributes
        // The dialog is sized to 70% of the display width, for example 1080 px gives 756 px.
        attributes.width = (defaultDisplay.width * 0.7).toInt()
        dialog.window.attributes = attributes
        view.findViewById<View>(R.id.agree_agreement_btn).setOnClickListener {
            // Accepting runs the same steps as the consented branch of initViews and also persists
            // "isShowD", so later launches skip this dialog.
            MyApp.getInstance().initOther()
            dialog.dismiss()
            PreferenceHelper.putBoolean("isShowD", true)
            initValidation()
            getNewVersion()
        }
        view.findViewById<View>(R.id.agree_unAgreement_btn).setOnClickListener {
            dialog.dismiss()
            // Declining does not exit at once; it opens a second confirmation dialog from
            // popDialog.
            popDialog()
        }
        val contentText = view.findViewById<TextView>(R.id.content_text)
        val textBuilder = SpannableStringBuilder()
        textBuilder.append(text)
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LauncherActivity, WebViewActivity::class.java)
                intent.putExtra("web", yhxy)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // updateDrawState is overridden without calling super, so the default link color
                // and underline are not drawn. The foreground color spans below supply the color
                // instead.
                ds.isLinearText = false
            }
        }
        val StringSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LauncherActivity, WebViewActivity::class.java)
                intent.putExtra("web", yszc)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isLinearText = false
            }
        }
        textBuilder.setSpan(clickSpan, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textBuilder.setSpan(StringSpan, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@LauncherActivity, R.color.action_sheet_blue))
        val colorSpan2 = ForegroundColorSpan(ContextCompat.getColor(this@LauncherActivity, R.color.action_sheet_blue))
        textBuilder.setSpan(colorSpan, 46, 52, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        textBuilder.setSpan(colorSpan2, 53, 59, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // LinkMovementMethod is required for taps on the TextView to reach the ClickableSpan
        // onClick handlers.
        contentText.movementMethod = LinkMovementMethod.getInstance()
        contentText.text = textBuilder
    }

    private fun popDialog() {
        val dialog = Dialog(this@LauncherActivity, R.style.CircularLocatonDialogStyle)
        val view = layoutInflater.inflate(R.layout.agreement_alert_layout2, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val windowManager = windowManager
        val defaultDisplay = windowManager.defaultDisplay
        val attributes = dialog.window.attributes
        attributes.width = (defaultDisplay.width * 0.7).toInt()
        // Unlike the first dialog, this one also gets a fixed height of 140 dp converted to
        // pixels.
        attributes.height = dip2px(this, 140f)
        dialog.window.attributes = attributes
        view.findViewById<View>(R.id.agree_success).setOnClickListener {
            // Accepting here takes the same path as the first dialog's agree button.
            MyApp.getInstance().initOther()
            dialog.dismiss()
            PreferenceHelper.putBoolean("isShowD", true)
            initValidation()
            getNewVersion()
        }
        view.findViewById<View>(R.id.agree_cancel).setOnClickListener {
            // Cancelling ends the whole process with status 0, so the app cannot be used without
            // consent.
            exitProcess(0)
        }
    }

    /**
     * 根据手机的分辨率将dp转成为px;
     */
    private fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        // Multiplies by display density and adds 0.5 before truncating, which rounds to the
        // nearest pixel. For example, 140 dp at density 3.0 gives 420.5, which truncates to 420.
        return (dpValue * scale + 0.5f).toInt()
    }

}
