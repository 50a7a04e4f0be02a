/*
 * Drives a merchant's home screen. It posts the saved api_token to the home-page endpoint and uses
 * the reply to fill the header figures, the notice and violation flippers and the onboarding task
 * buttons. When the business is disabled it shows a blocking dialog. Each reply is stored in
 * homeData, and every click handler reads that field later to decide whether to navigate or show
 * the hint dialog. initViews sets up the refresh layout, grid and listeners and starts the first
 * load. onResume, onHiddenChanged(false) and pull-to-refresh each show the loading hub and reload.
 * The callback's onFinish closes the refresh and the hub whether the request succeeded or failed.
 */
package com.milarix.meishuango2oshop.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseFragment
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.JsonCallBack2
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.action.HomePageGridBean
import com.milarix.meishuango2oshop.ui.action.JumpMainActivity
import com.milarix.meishuango2oshop.ui.activity.FWZXAct
import com.milarix.meishuango2oshop.ui.activity.LoginActivity
import com.milarix.meishuango2oshop.ui.activity.MyMoneyAty
import com.milarix.meishuango2oshop.ui.activity.NoticeAty
import com.milarix.meishuango2oshop.ui.activity.SelfHelpSigningAty
import com.milarix.meishuango2oshop.ui.activity.ServiceListActivity
import com.milarix.meishuango2oshop.ui.activity.newpage.ApplyRecordActivity
import com.milarix.meishuango2oshop.ui.activity.newpage.RecoveryOperationActivity
import com.milarix.meishuango2oshop.ui.activity.newpage.ShopManagementActivity
import com.milarix.meishuango2oshop.ui.activity.newpage.VendorAuthenticationActivity
import com.milarix.meishuango2oshop.ui.adapter.mine.ShopPageAdapter
import com.milarix.meishuango2oshop.ui.bean.HomePageRes
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.common.CommonWebActivity
import com.milarix.meishuango2oshop.ui.widget.DHBPayPopupWindow
import com.milarix.meishuango2oshop.ui.widget.PopupClickListener
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.SimpleObserver
import com.milarix.meishuango2oshop.utils.Utils
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_home_page.*
import org.greenrobot.eventbus.EventBus
import java.util.TreeMap

/**
 * Implementing OnRefreshListener lets the fragment register itself with refresh_layout, so a
 * pull-down gesture calls onRefresh below.
 */
class HomePageFragment : BaseFragment(), OnRefreshListener {
    override fun initViews() {
        //相机、定位、存储权限
        getRxPermissions()
        //显示加载提示
        showLodingHub("正在加载")
        // Only pull-down refresh is used; load-more is turned off because the page has no paged
        // list.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)
        // With this set, touches on the content are blocked while a refresh runs, so the task
        // buttons can't be tapped while homeData is being replaced.
        refresh_layout.setDisableContentWhenRefresh(true)
        //初始化中部tab
        initCenterTab()
        //获取首页数据
        getData()
        //初始化监听
        initListener()
    }

    /**
     * 初始化中部tab
     */
    private fun initCenterTab() {
        // The order of these four entries fixes the grid positions 0 to 3, which the item click
        // handler in initListener maps to shop, orders, goods and finance.
        val data: MutableList<HomePageGridBean> = ArrayList()
        data.add(HomePageGridBean(R.mipmap.home_store_img, "店铺"))
        data.add(HomePageGridBean(R.mipmap.hone_order_img, "订单"))
        data.add(HomePageGridBean(R.mipmap.home_shop_img, "商品"))
        data.add(HomePageGridBean(R.mipmap.home_finance_img, "财务"))
        home_page_grid.setAdapter(ShopPageAdapter(mContext, data))
    }
    /**
     * The latest successful home-page reply. It stays null until the first response arrives and is
     * replaced on every reload. The click handlers and showExitDialog read it.
     */
    var homeData: HomePageRes? = null

    private fun getData() {
        // A TreeMap keeps the request parameters sorted by key; here it holds the single api_token
        // entry.
        val map: MutableMap<String,String> = TreeMap()
        // Defaults to an empty string when no token has been stored, and that value is still sent.
        val apiToken = PreferenceHelper.getString("api_token","")
        map["api_token"] = apiToken
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().homePage,mContext,map,object :JsonCallBack2<LzyResponse<HomePageRes>>(){
            override fun onSuccess(response: Response<LzyResponse<HomePageRes>>) {
                // The fields are set from the new reply in this order: message dot, header,
                // notices, violations and task buttons. After that one of the two dialogs may
                // appear.
                homeData = response.body().data
                //获取首页信息：商户的基本信息+背景任务状态
                //是否有新消息,如果有新消息，则显示红点
                home_message_tag.setVisibility(if (homeData!!.msgCount > 0) View.VISIBLE else View.GONE)
                //头部数据
                headData(homeData!!.business)
                //公告通知
                initAdNav(homeData!!.notice)
                //违规记录
                initViolationNav(homeData!!.violations)
                //设置页面状态，是否可以点击
                initPageStatus(homeData!!)
                // A disabled business takes priority. The voice-reminder renewal popup is only
                // considered when is_disabled isn't 1, and only appears when voice_notify_service
                // is 2.
                if (homeData!!.business.is_disabled==1){
                    //注销状态
                    showExitDialog()
                }else if (homeData!!.voice_notify_service==2){
                    //语音提醒业务到期
                    val payFWZXPopupWindow = DHBPayPopupWindow()
                    // The popup's click callback opens the voice-notification service screen
                    // through FWZXAct.
                    payFWZXPopupWindow.showPopupWindow(activity, object : PopupClickListener {
                        override fun onClick() {
                            FWZXAct.jumpToFWZXAct(mContext)
                        }
                    })
                }
            }

            // Only the base behaviour runs here; the screen keeps showing whatever the previous
            // successful load put on it.
            override fun onError(response: Response<LzyResponse<HomePageRes>>) {
                super.onError(response)
            }

            override fun onFinish() {
                super.onFinish()
                // Runs after both success and error. finishRefresh(0) closes the refresh header
                // with no delay, and cancelHub hides the loading hint shown by the caller.
                refresh_layout.finishRefresh(0)
                cancelHub()
            }
        })
    }

    fun headData(business: HomePageRes.Business) {
        //头部数据
        home_title.text = business.business_name
        // Money is shown with plain toString. Views, orders and goods count go through
        // Utils.conversion instead.
        income_count.text = business.money.toString()
        visitor_count.text = Utils.conversion(business.views)
        order_count.text = Utils.conversion(business.orders)
        onSale_count.text = Utils.conversion(business.goodsCount)
    }

    fun initPageStatus(business: HomePageRes){
        //认证状态 -1 为未提交审核，0 为申请中，1 为通过，2 为驳回
        attestation_button.setVisibility(View.VISIBLE)
        // Any examine value outside 0 to 2 falls into else. For example, -1 (not submitted) shows
        // "去完成", and 2 shows "未通过".
        attestation_button.setText(when (business.task.examine) {
            0 -> "审核中"
            1 -> "已通过"
            2 -> "未通过"
            else -> "去完成"
        })
        //创建店铺状态 -1 为未完成店铺，0 为审核中，1 为已通过，2 为驳回
        create_button.setVisibility(View.VISIBLE)
        // Uses the same mapping as the authentication button, but driven by task.createShop.
        create_button.setText(when (business.task.createShop) {
            0 -> "审核中"
            1 -> "已通过"
            2 -> "未通过"
            else -> "去完成"
        })
        //上架商品状态 -1 为未提交商品，0 为审核中，1 为已通过，2 为驳回
        putaway_button.setVisibility(View.VISIBLE)
        // Uses the same mapping again, driven by task.onGoods.
        putaway_button.setText(when (business.task.onGoods) {
            0 -> "审核中"
            1 -> "已通过"
            2 -> "未通过"
            else -> "去完成"
        })
        phone_button.setVisibility(View.VISIBLE)
        // The voice-notify service status uses its own labels: 0 shows "去开通", 1 shows "已通过", and 2
        // or any other value shows "去续费".
        phone_button.setText(when (business.voice_notify_service) {
            0 -> "去开通"
            1 -> "已通过"
            2 -> "去续费"
            else -> "去续费"
        })
        // Greys out rows for tasks that aren't reachable yet. For example, with examine=1 and
        // createShop=0, the create row turns white and the putaway row grey. With examine=0 and
        // createShop=0, both rows turn grey.
        if (business.task.createShop!= 1) {
            home_putaway_layout.setBackgroundColor(Color.parseColor("#F4F1F4"))
            if (business.task.examine != 1) {
                home_create_layout.setBackgroundColor(Color.parseColor("#F4F1F4"))
            } else {
                home_create_layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        } else {
            home_putaway_layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * Must run after the layout is inflated, because it binds to the synthetic views. initViews
     * calls it after the first getData request has been started.
     */
    private fun initListener() {
        //消息中心
        home_message.setOnClickListener {
            //切换页面
            EventBus.getDefault().post(JumpMainActivity(2))
        }
        // Opens the notice list with type 0. The violation row below opens the same screen with
        // type 3.
        notice_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(mContext, NoticeAty::class.java).putExtra("type", 0))
            }
        })
        illegal_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(mContext, NoticeAty::class.java).putExtra("type", 3))
            }
        })
        //首页中部tab事件
        home_page_grid.setOnItemClickListener { parent, itemView, i, l ->
            if (homeData != null&&homeData?.task!=null&&homeData?.task?.examine==1&&homeData!!.shopCount>0) {
                // Grid actions are only reached when homeData is loaded, examine is 1 and
                // shopCount is above 0. Otherwise every cell shows the hint dialog.
                when (i) {
                    0->{
                        //管理店铺
                        startActivity(Intent(activity, ShopManagementActivity::class.java))
                    }
                    // Orders live in another tab of the main screen, so a JumpMainActivity(1)
                    // event is posted on EventBus instead of starting an activity. The message
                    // icon does the same with 2.
                    1->{
                        //菜单栏订单
                        //切换页面
                        EventBus.getDefault().post(JumpMainActivity(1))
                    }
                    2-> {
                        //服务管理
                        startActivity(Intent(mContext, ServiceListActivity::class.java))
                    }
                     3->{
                        //我的财务
                        startActivity(Intent(activity, MyMoneyAty::class.java))
                    }
                }
            } else {
                // Also reached when no reply has arrived yet, because homeData is still null.
                showHintDialog()
            }
        }
        attestation_button.setOnClickListener(View.OnClickListener {
            // When the merchant hasn't accepted the agreement (is_agreement 0), the agreement HTML
            // is opened first. Otherwise the authentication form opens. Both screens receive
            // homeData.auth, which is null before the first load.
            if (homeData?.business!=null && homeData?.business!!.is_agreement == 0) {
                //协议跳转
                val intent = Intent(activity, CommonWebActivity::class.java)
                intent.putExtra(CommonWebActivity.WEB_TITLE, "商户合作协议")
                intent.putExtra(CommonWebActivity.WEB_CONTENT, homeData?.agree?.content)
                intent.putExtra("auth", homeData?.auth)
                startActivity(intent)
            } else {
                //商户资料认证
                val intent = Intent(activity, VendorAuthenticationActivity::class.java)
                intent.putExtra("auth", homeData?.auth)
                startActivity(intent)
            }
        })
        // Unlike the grid, this button only needs examine == 1; shopCount isn't checked.
        create_button.setOnClickListener(View.OnClickListener {
            //认证状态 -1 为未提交审核，0 为申请中，1 为通过，2 为驳回
            if (homeData?.task!=null&&homeData?.task!!.examine == 1) {
                //创建店铺
                startActivity(Intent(activity, ShopManagementActivity::class.java))
            } else {
                showHintDialog()
            }
        })
        putaway_button.setOnClickListener {
            // This button checks only shopCount, not the authentication state.
            if (homeData!!.shopCount>0) {
                //商品上架
                startActivity(Intent(mContext, ServiceListActivity::class.java))
            } else {
                showHintDialog()
            }
        }
        // Needs both approved authentication and at least one shop before the service screen
        // opens, whatever the button's current label is.
        phone_button.setOnClickListener{
            //认证状态 -1 为未提交审核，0 为申请中，1 为通过，2 为驳回
            if (homeData!=null&&homeData?.task!=null&&homeData?.task!!.examine == 1&&homeData!!.shopCount>0) {
                //服务热点： 0 为开通，1 为通过 2 为续费
                FWZXAct.jumpToFWZXAct(mContext)
            } else {
                showHintDialog()
            }
        }
        // Self-service signing isn't gated by homeData. It always opens with an empty webContent
        // extra and type 1.
        insurance_button.setOnClickListener {
            //自助签约信息申请
            startActivity(Intent(mContext, SelfHelpSigningAty::class.java).putExtra("webContent", "").putExtra("type", 1))
        }
    }

    /**
     * 只显示一个提示按钮的弹窗
     */
    private fun showHintDialog() {
        // Uses the shared common_dialog layout in its single-button form. The two-button group is
        // hidden and the OK layout is shown below.
        val view = layoutInflater.inflate(R.layout.common_dialog, null)
        val dialog = Dialog(mContext)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false) //触摸对话框之外不取消对话框
        if (dialog.window != null) {
            if (dialog.window!!.attributes != null) {
                val d = activity!!.windowManager.defaultDisplay
                val p = dialog.window!!.attributes
                // The dialog width is 70% of the display width. For example, 1080 px gives (1080 *
                // 0.7).toInt() = 756.
                p.width = (d.width * 0.7).toInt()
            }
        }
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()
        //提示信息显示
        val dialogContent = view.findViewById<TextView>(R.id.dialog_content)
        dialogContent.text = "您还没有完成开店入驻流程，完成开店入驻后才可使用该功能哦。"
        //只显示一个确定按钮
        val double_style = view.findViewById<ConstraintLayout>(R.id.double_style)
        double_style.visibility = View.GONE
        val dialog_ok_layout = view.findViewById<LinearLayout>(R.id.dialog_ok_layout)
        dialog_ok_layout.visibility = View.VISIBLE
        // The view bound here is the dialog_ok button; tapping it only closes the dialog.
        val dialog_cancel = view.findViewById<RoundButton>(R.id.dialog_ok)
        dialog_cancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    /***
     * 展示不能使用弹窗
     */
    fun showExitDialog() {
        // Reuses common_dialog to block use of the screen for a disabled business. The dialog
        // can't be dismissed by tapping outside it. It offers exit, recovery and billing actions.
        val view = layoutInflater.inflate(R.layout.common_dialog, null)
        val dialog = Dialog(mContext)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false) //触摸对话框之外不取消对话框
        if (dialog.window != null) {
            if (dialog.window!!.attributes != null) {
                val d = activity!!.windowManager.defaultDisplay
                val p = dialog.window!!.attributes
                // The width is 80% here: 1080 px gives 864.
                p.width = (d.width * 0.8).toInt()
            }
        }
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.show()
        //提示信息显示
        val dialogContent = view.findViewById<TextView>(R.id.dialog_content)
        // Shows the server's disabled_reason. If homeData or business is null, the text is set to
        // null.
        dialogContent.text = homeData?.business?.disabled_reason
        val dialog_exit = view.findViewById<TextView>(R.id.dialog_exit)
        // Logging out blanks the stored user strings, removes the four agreement flags, and starts
        // LoginActivity with NEW_TASK | CLEAR_TASK so no earlier screen stays on the back stack.
        // It then finishes the host activity.
        dialog_exit.setOnClickListener {
            dialog.cancel()
            //退出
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
            val intent = Intent(activity, LoginActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            activity!!.finish()
            dialog.dismiss()
        }
        val dialog_sure = view.findViewById<RoundButton>(R.id.dialog_sure)
        // is_apply 0 means no recovery request exists yet, so the recovery form opens. Any other
        // value, or missing data, opens the application record instead.
        dialog_sure.setOnClickListener {
            //判断是否申请过恢复
            if (homeData!=null&&homeData?.business!=null&& homeData?.business!!.is_apply==0) {
                //去申请恢复
                val intent = Intent(activity, RecoveryOperationActivity::class.java)
                startActivity(intent)
            } else {
                //去查看申请记录
                val intent = Intent(activity, ApplyRecordActivity::class.java)
                startActivity(intent)
            }
            dialog.dismiss()
        }
        val cancel = view.findViewById<RoundButton>(R.id.dialog_cancel)
        // Closes the dialog and sends the merchant to the balance screen to settle bills.
        cancel.setOnClickListener {
            dialog.dismiss()
            //去我的余额处理账单
            startActivity(Intent(activity, MyMoneyAty::class.java))
        }
    }

    /**
     * Reloads each time the fragment resumes while it is visible, so task states changed on other
     * screens show up on return.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            showLodingHub("正在加载")
            getData()
        }
    }

    /**
     * Called when a fragment transaction shows or hides this fragment. Only showing it again
     * triggers a reload.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showLodingHub("正在加载")
            getData()
        }
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh header is closed at once and the loading hub shows progress instead.
        // onFinish calls finishRefresh(0) again when the request ends.
        showLodingHub("正在加载")
        refreshLayout.finishRefresh()
        getData()
    }

    /**
     * 动态添加公告通知数据
     */
    fun initAdNav(lists: List<HomePageRes.Notice>) {
        // Each load replaces the rows of notice_content. Flipping starts only with more than one item.
        notice_content.removeAllViews()
        // An empty list still gets one placeholder row with no title set and the new-tag hidden.
        if (!lists.isEmpty()) {
            for (list in lists) {
                val nav_item = layoutInflater.inflate(R.layout.ad_item_layout, null)
                val notice_title = nav_item.findViewById<TextView>(R.id.ad_nav_title)
                val is_new_tag = nav_item.findViewById<ImageView>(R.id.is_new_tag)
                // is_look 1 means the notice was read. Any other value shows the new tag.
                is_new_tag.setVisibility(if (list.is_look == 1) View.GONE else View.VISIBLE)
                notice_title.text = list.title
                notice_content.addView(nav_item)
            }
            if (lists.size > 1) {
                //设置时间间隔为3秒，这里是3000毫秒
                notice_content.setFlipInterval(3000)
                notice_content.setAutoStart(true)
                notice_content.startFlipping()
            } else {
                notice_content.setAutoStart(false)
            }
        } else {
            val nav_item = layoutInflater.inflate(R.layout.ad_item_layout, null)
            val is_new_tag = nav_item.findViewById<ImageView>(R.id.is_new_tag)
            val notice_title = nav_item.findViewById<TextView>(R.id.ad_nav_title)
            is_new_tag.visibility = View.GONE
            notice_content.addView(nav_item)
        }
    }

    /**
     * 动态添加违规记录数据
     */
    fun initViolationNav(violations: List<HomePageRes.Violation>) {
        // Old rows are cleared first so a reload doesn't append a second copy of the list.
        illegal_content.removeAllViews()
        if (violations.isEmpty()) {
            val nav_item = layoutInflater.inflate(R.layout.ad_item_layout, null)
            val is_new_tag = nav_item.findViewById<ImageView>(R.id.is_new_tag)
            val notice_title = nav_item.findViewById<TextView>(R.id.ad_nav_title)
            notice_title.text = "暂无违规记录"
            is_new_tag.visibility = View.GONE
            illegal_content.addView(nav_item)
            // With nothing to show, the row is disabled so tapping it doesn't open the empty
            // violation list. The else branch enables it again.
            illegal_layout.setEnabled(false)
        } else {
            illegal_layout.setEnabled(true)
            for (list in violations) {
                val nav_item = layoutInflater.inflate(R.layout.ad_item_layout, null)
                val notice_title = nav_item.findViewById<TextView>(R.id.ad_nav_title)
                val is_new_tag = nav_item.findViewById<ImageView>(R.id.is_new_tag)
                is_new_tag.visibility = if (list.is_look == 1) View.GONE else View.VISIBLE
                notice_title.text = list.title
                illegal_content.addView(nav_item)
            }
            // Mirrors the notice flipper: with at least two records, rows rotate every 3000 ms. A
            // single record stays still.
            if (violations.size > 1) {
                //设置时间间隔为3秒，这里是3000毫秒
                illegal_content.setFlipInterval(3000)
                illegal_content.setAutoStart(true)
                illegal_content.startFlipping()
            } else {
                illegal_content.setAutoStart(false)
            }
        }
    }

    /**
     * 获取权限
     */
    private fun getRxPermissions() {
        // Asks for camera, location and storage together on each initViews. The result goes to
        // SimpleObserver, and nothing in this class reads it.
        val rxPermissions = RxPermissions(activity!!)
        rxPermissions.request(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe(SimpleObserver())
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    /**
     * This is the layout whose views the kotlinx synthetic properties used throughout this class
     * resolve to.
     */
    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_home_page
    }
}
