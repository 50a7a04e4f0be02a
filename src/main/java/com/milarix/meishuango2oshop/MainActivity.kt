/*
 * Hosts the app's four bottom-tab screens in one container and, on start, asks the server about
 * the installed version. Tab selection drives a single listener that lazily creates each fragment
 * once, then hides the others and shows the chosen one, so every tab keeps its state while
 * switching. The version reply either clears stored user fields and starts a forced download, or
 * opens a blocking signing dialog. Other screens can switch tabs by posting a `JumpMainActivity`
 * event, which works only between registration in `initViews` and unregistration in `onDestroy`. A
 * double back press within two seconds ends the process.
 */
package com.milarix.meishuango2oshop

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.WindowManager
import android.widget.LinearLayout
import cn.finalteam.galleryfinal.permission.EasyPermissions
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.google.gson.Gson
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.VersionResponse
import com.milarix.meishuango2oshop.ui.action.JumpMainActivity
import com.milarix.meishuango2oshop.ui.activity.SelfHelpSigningAty
import com.milarix.meishuango2oshop.ui.fragment.HomePageFragment
import com.milarix.meishuango2oshop.ui.fragment.MineFragment
import com.milarix.meishuango2oshop.ui.fragment.OrderListFragment
import com.milarix.meishuango2oshop.ui.fragment.StytemMsgFragment
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.SimpleObserver
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * Each tab fragment stays null until its tab is first selected; after that the same instance
     * is reused and only hidden or shown.
     */
    private var homePageBottom: HomePageFragment? = null
    private var orderBottom: OrderListFragment? = null
    private var msgBottom: StytemMsgFragment? = null
    private var mineBottom: MineFragment? = null
    /**
     * Kept as a field so the button's click handler can check and dismiss the same dialog that
     * `showSigningDialog` created.
     */
    var authDialog: Dialog? = null
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private var exitTime: Long = 0

    override fun initViews() {
        // Tabs are set up before the version request so the first fragment is shown regardless of
        // how the network call turns out.
        initBottomTab()
        getNewVersion()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectTab(select: JumpMainActivity) {
        // `pos` is a menu index, not an item id. It must lie within the menu's item count, or
        // `getItem` throws. Setting `selectedItemId` runs the same listener as a user tap.
        bottom_tab.selectedItemId = bottom_tab.menu.getItem(select.pos).itemId
    }

    /**
     * Builds a new dialog on every call. It cannot be closed by back or outside taps, so the
     * button is the only way out.
     */
    private fun showSigningDialog() {
        var screenW: Int
        var dialogParams: WindowManager.LayoutParams? = null
        authDialog = Dialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.signing_dialog_layout, null)
        authDialog!!.setContentView(dialogView)
        authDialog!!.setCanceledOnTouchOutside(false)
        authDialog!!.setCancelable(false)
        authDialog!!.show()
        // Width is read after `show()` so the window attributes exist. For example, on a 1080 px
        // screen the dialog becomes 756 px wide.
        screenW = windowManager.defaultDisplay.width
        dialogParams = authDialog!!.window?.attributes
        //设置占屏幕宽度的0.7
        dialogParams?.width = (screenW * 0.7).toInt()
        dialogParams?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        authDialog!!.getWindow()?.setAttributes(dialogParams)
        //设置dialog背景透明
        authDialog!!.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent)
        val gotoSigning = dialogView.findViewById<RoundButton>(R.id.goto_signing)
        // Dismisses first, then opens the signing screen. This screen stays underneath, so
        // returning from signing lands back here.
        gotoSigning.setOnClickListener {
            if (authDialog!!.isShowing) {
                authDialog!!.dismiss()
            }
            startActivity(Intent(this, SelfHelpSigningAty::class.java))
        }

    }

    private fun getNewVersion() {
        // Sends the local `versionCode` string from `getLocalVersion`. The third argument's `true`
        // is passed through as is.
        NetFactoryUtils().getVersion(true, this, getLocalVersion(this), object : JsonCallBack {
            override fun success(str: String?) {
                val response = Gson().fromJson<VersionResponse>(str, VersionResponse::class.java)
                // A successful reply overwrites the listed user keys and removes the agreement
                // keys before the download starts. `url` must be non-null, or `!!` throws inside
                // the callback.
                if (response.isSucc) {
                    PreferenceHelper.putString("uid", "")
                    PreferenceHelper.putString("userType", "")
                    PreferenceHelper.putString("username", "")
                    PreferenceHelper.putString("usernick", "")
                    PreferenceHelper.putString("userAvatar", "")
                    //融云
                    PreferenceHelper.putString("RongYunToken", "")
                    PreferenceHelper.remove("pwd_agreement")
                    PreferenceHelper.remove("user_agreement")
                    PreferenceHelper.remove("fee_agreement")
                    PreferenceHelper.remove("abide_rule")
                    upData(response.url!!)
                } else if (response.result == 20) {
                    if (response.version_type?.toInt() == 2 || response.version_type?.toInt() == 4) {
                        showSigningDialog()
                    }

                }

            }

            // Network failure is ignored: no retry and no message, and the tabs keep working.
            override fun error() {

            }


        })
    }

    /**
     * Returns the integer `versionCode` of this package as a decimal string, e.g. 12 becomes "12".
     * It is read from the application context's package manager.
     */
    fun getLocalVersion(context: Context): String {
        // 获取packagemanager的实例
        val packageManager = context.applicationContext.packageManager
        // getPackageName()是你当前类的包名
        val packInfo = packageManager.getPackageInfo(context.packageName, 0)
        return packInfo.versionCode.toString()
    }

    private fun upData(path: String) {
        // `downloadOnly` skips the library's own server check and downloads straight from the
        // given URL.
        var builder = AllenVersionChecker
            .getInstance()
            .downloadOnly(
                createUIData(path)
            )
        //设置是否强制更新回调
        builder.setForceUpdateListener {
            finish()
        }
        //强制设置下载
        builder.setForceRedownload(true)
        builder.executeMission(this)
    }

    /**
     * Dialog title and text are fixed; only the download URL varies per call.
     */
    private fun createUIData(path: String): UIData {
        val uiData = UIData.create()
        uiData.setTitle("版本更新")
        uiData.setContent("发现新版本,请更新")
        uiData.setDownloadUrl(path)

        return uiData
    }

    private fun getPermission(sq: Boolean) {
        val permissions = arrayOf<String>(
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        //申请权限
        if (!EasyPermissions.hasPermissions(
                this, permissions[0],
                permissions[1],
                permissions[2]
            ) && sq
        ) {
            EasyPermissions.requestPermissions(
                this, "请同意权限", 0,
                permissions[0],
                permissions[1],
                permissions[2]
            )
        }
    }

    /**
     * Passes results to `EasyPermissions` after the default handling so its callbacks on this
     * activity receive them.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    /**
     * 获取定位与相机权限和读取存储卡内容权限
     */
    private fun getRxPermissions() {
        //获取定位与相机权限
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )//多个权限，逗号分隔
            .subscribe(SimpleObserver<Boolean>())
    }

    override fun onRestart() {
        super.onRestart()

    }


    /**
     * Example: a press at t=10000 ms shows the toast and stores 10000. A second press at 11500 ms
     * is within 2000 ms, so the activity finishes and the process exits. A press at 12500 ms would
     * only show the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtils.showToast(applicationContext, "再按一次退出程序")
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                    System.exit(0)
                }
                // Consumes only the down event of the back key. Other keys, and the up event, fall
                // through to the default handling.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun initBottomTab() {
        // The listener is attached before the item is selected, so the initial selection goes
        // through it and adds the first fragment.
        bottom_tab.setOnNavigationItemSelectedListener(mBottomNavigationView)
        bottom_tab.selectedItemId = bottom_tab.menu.getItem(selectTab).itemId
    }

    private var selectTab = //当前默认显示的item
        0

    /**
     * 底部菜单选中监听
     */
    private val mBottomNavigationView = object : BottomNavigationView.OnNavigationItemSelectedListener {

        // Each branch uses one transaction. It adds the target fragment to `content_fl` on first
        // use, hides the others that already exist, and shows the target.
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            val transaction = supportFragmentManager.beginTransaction()
            when (item.itemId) {
                R.id.nav_home -> {
                    if (homePageBottom == null) {
                        homePageBottom = HomePageFragment()
                        transaction.add(R.id.content_fl, homePageBottom!!)
                    }
                    if (orderBottom != null) {
                        transaction.hide(orderBottom!!)
                    }
                    if (msgBottom != null) {
                        transaction.hide(msgBottom!!)
                    }
                    if (mineBottom != null) {
                        transaction.hide(mineBottom!!)
                    }
                    transaction.show(homePageBottom!!)
                    // `commitAllowingStateLoss` avoids the exception a plain commit throws after
                    // state is saved. The cost is that this change may be lost if the activity is
                    // restored.
                    transaction.commitAllowingStateLoss()
                    // The home tab gets a blue status bar; every other tab uses transparent.
                    setStatusBarColor(R.color.home_blue)
                    return true
                }
                R.id.nav_msg -> {
                    if (msgBottom == null) {
                        msgBottom = StytemMsgFragment()
                        transaction.add(R.id.content_fl, msgBottom!!)
                    }
                    if (homePageBottom != null) {
                        transaction.hide(homePageBottom!!)
                    }
                    if (orderBottom != null) {
                        transaction.hide(orderBottom!!)
                    }
                    if (mineBottom != null) {
                        transaction.hide(mineBottom!!)
                    }
                    transaction.show(msgBottom!!)
                    transaction.commitAllowingStateLoss()
                    setStatusBarColor(R.color.transparent)

                    return true
                }
                R.id.nav_order -> {
                    if (orderBottom == null) {
                        orderBottom = OrderListFragment()
                        transaction.add(R.id.content_fl, orderBottom!!)
                    }
                    if (homePageBottom != null) {
                        transaction.hide(homePageBottom!!)
                    }
                    if (msgBottom != null) {
                        transaction.hide(msgBottom!!)
                    }
                    if (mineBottom != null) {
                        transaction.hide(mineBottom!!)
                    }
                    transaction.show(orderBottom!!)
                    transaction.commitAllowingStateLoss()
                    setStatusBarColor(R.color.transparent)
                    return true
                }
                R.id.nac_shop -> {
                    if (mineBottom == null) {
                        mineBottom = MineFragment()
                        transaction.add(R.id.content_fl, mineBottom!!)
                    }
                    if (homePageBottom != null) {
                        transaction.hide(homePageBottom!!)
                    }
                    if (orderBottom != null) {
                        transaction.hide(orderBottom!!)
                    }
                    if (msgBottom != null) {
                        transaction.hide(msgBottom!!)
                    }
                    transaction.show(mineBottom!!)
                    transaction.commitAllowingStateLoss()
                    setStatusBarColor(R.color.transparent)
                    return true
                }
            }
            // Unknown ids return false, so the bar does not mark the item as selected.
            return false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in `initViews`; after this, tab-jump events are no longer
        // delivered here.
        EventBus.getDefault().unregister(this)
    }


    override fun getChildInflateLayout(): Int {
        return R.layout.activity_main
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }
}
