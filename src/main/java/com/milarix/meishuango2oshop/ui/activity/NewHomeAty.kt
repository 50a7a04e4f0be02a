/*
 * Hosts the app's main pages in a ViewPager filled by ViewAdapter and keeps it in step with a
 * BottomNavigationView in both directions. On creation it checks the server for a newer version
 * and requests runtime permissions. Depending on the version reply, it starts a download through
 * AllenVersionChecker or shows a signing dialog that cannot be cancelled. onRestart repeats the
 * version check, so the check runs each time the user returns to this screen. The back key needs
 * two quick presses to kill the process.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button

import cn.finalteam.galleryfinal.permission.EasyPermissions

import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.VersionResponse
import com.milarix.meishuango2oshop.ui.adapter.ViewAdapter
import com.milarix.meishuango2oshop.utils.SimpleObserver
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions

class NewHomeAty : BaseActivity() {

    var bottom_navigation_vie: BottomNavigationView? = null
    var mainView: ViewPager? = null
    var authDialog: Dialog? = null
    override fun isUseDefaultTitleLayout(): Boolean {
        return false

    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_home
    }

    /**
     * The version check and permission request start before any view is looked up. Neither
     * callback touches these views.
     */
    override fun initViews() {
        getNewVersion()
        getRxPermissions()

        bottom_navigation_vie = findViewById<BottomNavigationView>(R.id.bottom_navigation_view)


        mainView = findViewById<ViewPager>(R.id.main_view)
        initAdapter()
        initListener()
        // A "pay" extra opens page 3. The navigation listener only maps items to pages 0 to 2, so
        // page 3 is reached this way or by swiping.
        if (intent.getStringExtra("pay") != null && intent.getStringExtra("pay") == "pay") {
            mainView!!.currentItem = 3
        } else {
            mainView!!.currentItem = 0
        }
    }


    /**
     * The time in milliseconds of the last back press that showed the exit hint. It starts at 0,
     * so the first press always shows the hint.
     */
    private var exitTime: Long = 0
    private fun initListener() {
        bottom_navigation_vie!!.setOnNavigationItemSelectedListener(mBottomNavigationView)
        mainView!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Uses the page position as a menu index, so the page order in ViewAdapter must match
            // the menu item order.
            override fun onPageSelected(position: Int) {
                bottom_navigation_vie!!.getMenu().getItem(position).setChecked(true)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        });

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.getAction() === KeyEvent.ACTION_DOWN) {
                // Exits only if the second press comes within 200 ms. For example, presses at
                // t=1000 and t=1150 (gap 150) exit, but a press at t=1300 shows the hint again and
                // resets exitTime. Both branches return true, so the default back handling never
                // runs.
                if (System.currentTimeMillis() - exitTime > 200) {

                    ToastUtils.showToast(applicationContext, "再按一次退出程序")
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                    System.exit(0)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initAdapter() {
        if (mainView != null) {
            val mAdapter = ViewAdapter(supportFragmentManager)
            mainView!!.setAdapter(mAdapter)
        }
    }

    /**
     * Returning true marks the tapped item selected. Unknown ids return false and leave the
     * selection unchanged.
     */
    private val mBottomNavigationView = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.nav_order -> {
                    mainView!!.currentItem = 0
                    return true
                }
                R.id.nav_msg -> {
                    mainView!!.currentItem = 1
                    return true
                }
                R.id.nac_shop -> {
                    mainView!!.currentItem = 2
                    return true
                }
                else -> return false
            }

        }
    }

    private fun getRxPermissions() {
        val rxPermissions = RxPermissions(this)
        // Asks for camera, location and storage access in one request and passes the result to
        // SimpleObserver.
        rxPermissions.request(
                Manifest.permission.CAMERA
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(SimpleObserver())

    }

    override fun onRestart() {
        super.onRestart()
        // Passing false only checks the permissions; it never prompts here.
        getPermission(false)
        getNewVersion()
    }

    /**
     * Checks install and storage permissions, and prompts with request code 0 only when sq is true
     * and some permission is missing.
     */
    private fun getPermission(sq: Boolean) {
        val permissions = arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            if (sq) EasyPermissions.requestPermissions(this, "请同意权限", 0, *permissions)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so EasyPermissions can dispatch them to this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    //获取最新版本
    private fun getNewVersion() {
        // Sends the local versionCode so the server can compare it with the latest release.
        NetFactoryUtils().getVersion(true, this, getLocalVersion(this), object : JsonCallBack {
            override fun success(str: String) {
                val gson = Gson()
                val versionResponse = gson.fromJson<VersionResponse>(str, VersionResponse::class.java)
                // A success reply carries a download url and starts the update. Result 20 is
                // handled separately, and every other reply is ignored.
                if (versionResponse.isSucc) {
                    upData(versionResponse.url)
                } else if (versionResponse.result == 20) {
                    // version_type must be a numeric string, or parseInt throws. Only types 2 and
                    // 4 show the signing dialog.
                    if ((versionResponse.version_type != null && Integer.parseInt(versionResponse.version_type!!) == 2) || (versionResponse.version_type != null && Integer.parseInt(versionResponse.version_type!!) == 4)) {
                        showSigningDialog()

                    }
                }
            }

            override fun error() {

            }


        })
    }

    fun getLocalVersion(context: Context): String {
        val packageInfo: PackageInfo = context.applicationContext
                .packageManager
                .getPackageInfo(context.packageName, 0)
        // Returns the integer versionCode as text; for example, 12 becomes "12".
        return packageInfo.versionCode.toString()
    }

    /**
     * 更新
     */

    private fun upData(path: String) {
        val builder: DownloadBuilder = AllenVersionChecker
                .getInstance()
                .downloadOnly(createUIData(path))
        // When the library reports a forced update, the listener finishes this activity.
        builder.setForceUpdateListener(ForceUpdateListener { finish() })
        builder.setForceRedownload(true)
        builder.executeMission(this)
    }

    /**
     * 获取更新内容等配置文件实体
     */
    private fun createUIData(path: String): UIData {
        val uiData = UIData.create()
        uiData.title = "版本更新"
        uiData.content = "发现新版本,请更新"
        uiData.downloadUrl = path
        return uiData
    }

    private fun showSigningDialog() {
        // Dismisses any earlier dialog first, so repeated checks from onRestart don't stack
        // dialogs.
        authDialog?.dismiss()
        authDialog = Dialog(this)
        val signingView = LayoutInflater.from(this).inflate(R.layout.signing_dialog_layout, null)
        authDialog!!.setContentView(signingView)

        authDialog!!.setCanceledOnTouchOutside(false)
        // With cancel and outside-touch disabled, the goto_signing button is the only way to close
        // the dialog.
        authDialog!!.setCancelable(false)
        authDialog!!.show()
        val wm = getWindowManager()
        val width = wm.getDefaultDisplay().getWidth()
        val lp = authDialog!!.getWindow().getAttributes()
        // Sets the width to 70% of the display width; on a 1080 px wide display that gives 756 px.
        // The attributes are applied after show().
        lp.width = (width * 0.7).toInt() // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        authDialog!!.getWindow().setAttributes(lp)
        authDialog!!.getWindow().setBackgroundDrawableResource(android.R.color.transparent)
        signingView.findViewById<Button>(R.id.goto_signing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returning from SelfHelpSigningAty triggers onRestart, which checks the version
                // again. The dialog reappears if the server still replies with result 20 and type
                // 2 or 4.
                if (authDialog!!.isShowing) authDialog!!.dismiss()
                startActivity(Intent(this@NewHomeAty, SelfHelpSigningAty::class.java))

            }

        })
    }


}
