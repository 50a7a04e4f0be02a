/*
 * Builds the shop owner's home screen and routes its tiles and buttons according to the account
 * state. Each time the view is created or the fragment is shown again, getInfo sends two
 * independent requests: user info, which comes back to this fragment's success, and the shop
 * examine record, which a separate callback stores in shopExamineResponse. success fills the
 * header, notices and labels, and caches state (the response type) and the money fields that later
 * clicks pass on. Most handlers follow one pattern: state "0" opens the auth dialog, "1", "3" or
 * "5" opens ReviewProgressAty with examine details, and other values open the feature screen.
 * examineMissing must run before any handler reads shopExamineResponse with !!.
 */
package com.milarix.meishuango2oshop.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseFragment
import com.milarix.meishuango2oshop.net.JsonCallBack
import com.milarix.meishuango2oshop.net.NetFactoryUtils
import com.milarix.meishuango2oshop.response.MyInfoResponse
import com.milarix.meishuango2oshop.response.ShopExamineResponse
import com.milarix.meishuango2oshop.ui.activity.FWZXAct
import com.milarix.meishuango2oshop.ui.activity.MyAdmissionActivity
import com.milarix.meishuango2oshop.ui.activity.MyMoneyAty
import com.milarix.meishuango2oshop.ui.activity.NoticeAty
import com.milarix.meishuango2oshop.ui.activity.OrderListActivity
import com.milarix.meishuango2oshop.ui.activity.ReviewProgressAty
import com.milarix.meishuango2oshop.ui.activity.ServiceListActivity
import com.milarix.meishuango2oshop.ui.activity.SetUpActivity
import com.milarix.meishuango2oshop.ui.activity.ShopManagementAty
import com.milarix.meishuango2oshop.ui.activity.SwitchBusniessAty
import com.milarix.meishuango2oshop.utils.LogUtils
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils

/**
 * The fragment itself is the JsonCallBack for the user-info request, so success and error below
 * handle only that response; the examine request uses its own anonymous callback.
 */
class NewHomeFrg : BaseFragment(), JsonCallBack {

    var settingAction: ImageView? = null
    private var shopManager: LinearLayout? = null
    private var serviceManager: LinearLayout? = null
    private var orderManager: LinearLayout? = null
    private var isOpenCallPhone: TextView? = null
    private var totalCny: LinearLayout? = null
    private var userPic: SimpleDraweeView? = null
    private var withdrawMoney: LinearLayout? = null
    private var noticeAction: LinearLayout? = null
    private var moneyAction: LinearLayout? = null
    private var phone_vip_tv: LinearLayout? = null
    private var user_nike: TextView? = null
    private var visitor_times: TextView? = null
    private var accumulated_income: TextView? = null
    private var credit_available: TextView? = null
    private var state_text: TextView? = null
    private var adNav: ViewFlipper? = null
    private var switchBusiness: TextView? = null
    /**
     * Set from getActivity() in onCreate and used as the context for the user-info request, toasts
     * and the dialog's window manager.
     */
    var activity: Activity? = null
    private var isVisi = false
    /**
     * Holds response.type from the last successful user-info load and stays empty before it. With
     * an empty state, no "0" or "1"/"3"/"5" check matches, so shopManager, for example, opens
     * MyAdmissionActivity.
     */
    var state = ""
    private var totalTny = ""
    private var withdrawals = ""
    /**
     * Stays -1 until a successful load whose type is not "0".
     */
    private var bindCard = -1
    var noticeList: List<MyInfoResponse.NoticeBean>? = null
    private var userIconPath = ""
    private var fee = ""
    private var nikeName = ""
    /**
     * "1" makes the business switch read as open; any other value reads as resting.
     */
    private var is_success_service = "0"
    /**
     * Always set to the same value as state in success; only MyAdmissionActivity receives it under
     * this name.
     */
    private var type = ""
    /**
     * Null until the first examine response is parsed; handlers read its data with !!, which is
     * why they call examineMissing first.
     */
    var shopExamineResponse: ShopExamineResponse? = null

    override fun getChildInflateLayout(): Int {
        return R.layout.fragment_new_home_frg
    }

    override fun isUseDefaultTitleLayout(): Boolean {
        return false
    }

    /**
     * Each lookup is a hard cast, so a missing or mistyped id throws here. listenerAction runs
     * only after every view is bound, because its ?. calls would silently skip unbound views and
     * its !! calls would throw.
     */
    override fun initViews() {
        settingAction = mView.findViewById<View>(R.id.setting_action) as ImageView
        shopManager = mView.findViewById<View>(R.id.shop_manager) as LinearLayout
        serviceManager = mView.findViewById<View>(R.id.service_manager) as LinearLayout
        orderManager = mView.findViewById<View>(R.id.order_manager) as LinearLayout
        isOpenCallPhone = mView.findViewById<View>(R.id.is_open_call_phone) as TextView
        totalCny = mView.findViewById<View>(R.id.total_cny) as LinearLayout
        userPic = mView.findViewById<View>(R.id.user_pic) as SimpleDraweeView
        withdrawMoney = mView.findViewById<View>(R.id.withdraw_money) as LinearLayout
        noticeAction = mView.findViewById<View>(R.id.notice_action) as LinearLayout
        moneyAction = mView.findViewById<View>(R.id.money_action) as LinearLayout
        phone_vip_tv = mView.findViewById<View>(R.id.phone_vip_tv) as LinearLayout
        user_nike = mView.findViewById<View>(R.id.user_nike) as TextView
        visitor_times = mView.findViewById<View>(R.id.visitor_times) as TextView
        accumulated_income = mView.findViewById<View>(R.id.accumulated_income) as TextView
        credit_available = mView.findViewById<View>(R.id.credit_available) as TextView
        state_text = mView.findViewById<View>(R.id.state_text) as TextView
        adNav = mView.findViewById<View>(R.id.ad_nav) as ViewFlipper
        switchBusiness = mView.findViewById<View>(R.id.switch_business) as TextView
        //监听
        listenerAction()
        // The notice entry opens NoticeAty with no state check, unlike most other tiles.
        noticeAction!!.setOnClickListener { startActivity(Intent(activity, NoticeAty::class.java)) }
    }

    /**
     * When the fragment is shown again through a show/hide transaction, both requests are re-sent
     * so that state and examine data reflect server changes.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.e("------", "onHiddenChanged")
        if (!hidden) {
            getInfo()
        }
    }

    /**
     * Attaches every tile and button handler; each handler reads state and shopExamineResponse at
     * click time, not at attach time.
     */
    private fun listenerAction() {
        settingAction?.setOnClickListener {
            val intent = Intent(activity, SetUpActivity::class.java)
            intent.putExtra("state", state)
            intent.putExtra("userIconPath", userIconPath)
            intent.putExtra("nikeName", nikeName)
            intent.putExtra("is_success_service", is_success_service)
            mContext?.startActivity(intent)
        }

        shopManager?.setOnClickListener {
            // For states "1", "3" and "5" without examine data, the guard starts a fetch and drops
            // this click, so the user has to tap again after the response arrives.
            if (examineMissing()) return@setOnClickListener
            if (state == "0") {
                showAuthDialog()
            } else if (state == "1" || state == "3" || state == "5") {
                //审核中 状态
                when (shopExamineResponse!!.data.examine) {
                    "0" -> {
                        // An examine value of "0" sends si=false; otherwise the same time,
                        // examine_status and reason extras are sent.
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", false)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                    else -> {
                        // Any examine value other than "0" reaches this branch and sends si=true.
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", true)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                }
            } else {
                // Reached for "2", "4" and any other state, including the empty value before the
                // first load.
                val intent = Intent(mContext, MyAdmissionActivity::class.java).putExtra("type", type).putExtra("state", state)
                mContext.startActivity(intent)
            }
        }

        // Unlike the shop tile, a state outside "0" through "5" does nothing here.
        serviceManager?.setOnClickListener {
            if (examineMissing()) return@setOnClickListener
            if (state == "0") {
                showAuthDialog()
            } else if (state == "1" || state == "3" || state == "5") {
                //审核中 状态
                when (shopExamineResponse!!.data.examine) {
                    "0" -> {
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", false)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                    else -> {
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", true)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                }
            } else if (state == "2" || state == "4") {
                // Only the certified states "2" and "4" reach the service list.
                mContext.startActivity(Intent(mContext, ServiceListActivity::class.java))
            }
        }
        // The order list opens in every state, with no auth or examine check.
        orderManager?.setOnClickListener {
            //订单列表
            mContext.startActivity(Intent(mContext, OrderListActivity::class.java))
        }
        // The same routing as the shop tile, but the final branch opens FWZXAct through its static
        // helper.
        phone_vip_tv?.setOnClickListener {
            if (examineMissing()) return@setOnClickListener
            if (state == "0") {
                showAuthDialog()
            } else if (state == "1" || state == "3" || state == "5") {
                //审核中 状态
                when (shopExamineResponse!!.data.examine) {
                    "0" -> {
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", false)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                    else -> {
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", true)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                }
            } else {
                FWZXAct.jumpToFWZXAct(mContext)
            }
        }
        // The balance tile, the total tile and the withdraw tile all share gotoMyMoney, so all
        // three follow the same routing.
        moneyAction?.setOnClickListener {
            gotoMyMoney()
        }
        state_text!!.setOnClickListener {
            // This guard differs from examineMissing because it fires for any state outside "0",
            // "2" and "4", including an empty one. For example, with state "" and no examine data
            // it fetches and returns; with state "" and data loaded it opens ReviewProgressAty.
            if (state != "0" && state != "2" && state != "4" && shopExamineResponse?.data == null) { getShopExamine(); return@setOnClickListener }
            if (state == "0" || state == "2" || state == "4") {
                // For "0", "2" and "4", shop management receives the current state so that it can
                // adjust its own screen.
                mContext.startActivity(Intent(mContext, ShopManagementAty::class.java).putExtra("state", state))
            } else {
                when (shopExamineResponse!!.data.examine) {
                    "0" -> {
                        // The examine "0" case, handled the same way as in the tile handlers.
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", false)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                    else -> {
                        // Any other examine value leads to si=true.
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", true)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                }

            }
        }

        // This handler and the next one are !!-called because initViews has already bound the
        // views.
        totalCny!!.setOnClickListener({ view -> gotoMyMoney() })

        withdrawMoney!!.setOnClickListener({ view ->
            gotoMyMoney()
        })
    }

    /**
     * Returns true, and starts an asynchronous fetch, only when state is "1", "3" or "5" and no
     * examine data is held. The fetch result is never available within the same call, so callers
     * must return.
     */
    private fun examineMissing(): Boolean {
        if ((state == "1" || state == "3" || state == "5") && shopExamineResponse?.data == null) { getShopExamine(); return true }
        return false
    }

    /**
     * Order matters: the guard comes first so the review branch never meets null data, then the
     * auth dialog for "0", then the review screen, and the money screen last.
     */
    private fun gotoMyMoney() {
        if (examineMissing()) return
        if (state == "0") {
            showAuthDialog()
            return
        }
        if (state == "1" || state == "3" || state == "5") {
            when (shopExamineResponse!!.data.examine) {
                "0" -> {
                    startActivity(
                        Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                            .putExtra("si", false)
                            .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                            .putExtra("reason", shopExamineResponse!!.data.reason)
                    )
                }
                else -> {
                    startActivity(
                        Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                            .putExtra("si", true)
                            .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                            .putExtra("reason", shopExamineResponse!!.data.reason)
                    )
                }
            }

        } else {
            // Passes the values cached by the last success. Before any load, or after a type "0"
            // load, bindCard is -1 and withdrawals is empty.
            mContext.startActivity(
                Intent(mContext, MyMoneyAty::class.java)
                    .putExtra("fee", fee)
                    .putExtra("totalTny", totalTny)
                    .putExtra("bind_card", bindCard)
                    .putExtra("withdrawals", withdrawals)
            )
        }
    }

    /**
     * switch_business also gets its listener here, through the created view, and the first data
     * load starts once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.switch_business).setOnClickListener {
            switchBusiness()
        }
        getInfo()
    }

    /**
     * Passes the current open flag so the switch screen can start from the server's value.
     */
    private fun switchBusiness() {
        getContext()!!.startActivity(
            Intent(getContext(), SwitchBusniessAty::class.java)
                .putExtra("is_success_service", is_success_service)
        )
    }

    /**
     * Caches the host activity before the view is built, so it is set when getInfo runs from
     * onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Records whether the fragment is reported as visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisi = isVisibleToUser
    }

    /**
     * The two requests are independent and their responses may arrive in either order. Handlers
     * therefore cope with state being set while examine data is still missing.
     */
    private fun getInfo() {
        NetFactoryUtils().getUserInfo(true, activity, this)

        getShopExamine()

    }

    /**
     * Pauses image requests tied to mContext whenever the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        Glide.with(mContext).pauseRequests()
    }

    /**
     * Parses the user-info JSON and, on success, refreshes every header view and cached field; a
     * failure only shows the server's error text.
     */
    override fun success(json: String) {
        val response = Gson().fromJson(json, MyInfoResponse::class.java)
        if (response.isSucc) {
            // Saves the account type in preferences so other screens can read it without this
            // response.
            PreferenceHelper.putString("userType", response.type)
            userPic!!.setImageURI(response.head)
            user_nike!!.text = response.name
            // From this point, click routing uses the new type.
            state = response.type
            visitor_times!!.text = response.browsing_volume
            accumulated_income!!.text = response.total_cny
            credit_available!!.text = response.fee

            totalTny = response.total_cny
            fee = response.fee

            userIconPath = response.head
            type = response.type
            is_success_service = response.is_success_service
            // Only "1" counts as open; any other value, including null, shows the resting label.
            if (is_success_service == "1") {
                switchBusiness!!.text = "营业中 "
            } else {
                switchBusiness!!.text = "休息中 "
            }
            // The open/rest switch is shown only to certified accounts, types "2" and "4".
            if (type == "2" || type == "4") {
                switchBusiness!!.visibility = View.VISIBLE
            } else {
                switchBusiness!!.visibility = View.GONE
            }
            // A null name keeps the previous nickname, while the label above has already been set
            // from the response.
            if (null != response.name) {
                nikeName = response.name
            }

            // When notice is null, the flipper keeps whatever it showed before.
            if (null != response.notice) {
                noticeList = response.notice
                initAdNav()
            }
            // Each digit is replaced in turn, so "0" becomes "店铺认证", "1", "3" and "5" become "认证中", and
            // "2" and "4" become "已认证". The Chinese labels contain no digits, so a later replace
            // never rewrites an earlier result.
            state_text!!.text = response.type.replace("0", "店铺认证").replace("1", "认证中").replace("2", "已认证").replace("3", "认证中").replace("4", "已认证").replace("5", "认证中")
            // Withdrawal and bank-binding data are taken only for types other than "0", so
            // uncertified accounts keep the earlier values.
            if (response.type != "0") {
                withdrawals = response.withdrawals
                bindCard = response.is_bind_bank
            }


            // A status of 0 shows the open label; any other number shows the renew label.
            if (response.autophone_status == 0) {
                //未开通
                isOpenCallPhone!!.text = "去开通"
            } else {
                isOpenCallPhone!!.text = "去续费"
            }
        } else {
            ToastUtils.showToast(activity, response.error)
        }
    }

    //轮播广告
    private fun initAdNav() {
        // Clearing first stops each success call from adding another set of items to the flipper.
        adNav?.removeAllViews()
        // An empty list adds one placeholder item with no title and hidden new markers; flipping
        // is not started.
        if (noticeList!!.isEmpty()) {
            val inflate = layoutInflater.inflate(R.layout.ad_item_layout, null)
            val is_new = inflate.findViewById<View>(R.id.is_new) as TextView
            val is_new_tag = inflate.findViewById<View>(R.id.is_new_tag) as ImageView
            is_new.visibility = View.GONE
            is_new_tag.visibility = View.GONE
            //添加到viewFlipper中
            if (adNav != null) adNav!!.addView(inflate)
            return
        }

        // subList(0, 5) excludes index 5, so 10 notices show 5 items. A list of exactly 6 fails
        // this test and goes to the else branch, where all 6 are shown.
        if (noticeList!!.size > 6) {
            for (noticeBean in noticeList!!.subList(0, 5)) {
                val inflate = layoutInflater.inflate(R.layout.ad_item_layout, null)
                val title = inflate.findViewById<View>(R.id.ad_nav_title) as TextView
                val is_new = inflate.findViewById<View>(R.id.is_new) as TextView
                val is_new_tag = inflate.findViewById<View>(R.id.is_new_tag) as ImageView
                // A notice with is_look "1" hides both new markers; any other value shows them.
                if (noticeBean.is_look == "1") {
                    is_new.visibility = View.GONE
                    is_new_tag.visibility = View.GONE
                } else {
                    is_new.visibility = View.VISIBLE
                    is_new_tag.visibility = View.VISIBLE
                }
                title.text = noticeBean.title
                //添加到viewFlipper中
                if (adNav != null) adNav!!.addView(inflate)
            }
            //设置循环播放的时间
            adNav!!.flipInterval = 3000
            // Flips every 3000 ms over the items added above.
            adNav!!.startFlipping()
        } else {
            for (noticeBean in noticeList!!) {
                val inflate = layoutInflater.inflate(R.layout.ad_item_layout, null)
                val title = inflate.findViewById<View>(R.id.ad_nav_title) as TextView
                val is_new = inflate.findViewById<View>(R.id.is_new) as TextView
                val is_new_tag = inflate.findViewById<View>(R.id.is_new_tag) as ImageView
                if (noticeBean.is_look == "1") {
                    is_new.visibility = View.GONE
                    is_new_tag.visibility = View.GONE
                } else {
                    is_new.visibility = View.VISIBLE
                    is_new_tag.visibility = View.VISIBLE
                }
                title.text = noticeBean.title
                //添加到viewFlipper中
                if (adNav != null) adNav!!.addView(inflate)
            }
            // A single notice is left static. Two or more flip every 3000 ms and are set to
            // restart automatically when the view is attached.
            if (noticeList!!.size > 1) {
                //设置循环播放的时间
                adNav!!.flipInterval = 3000
                adNav!!.isAutoStart = true
                adNav!!.startFlipping()
            } else {
                adNav!!.isAutoStart = false
            }

        }


    }

    /**
     * A failed user-info request changes nothing, so the screen keeps its previous values and
     * state.
     */
    override fun error() {

    }

    /**
     * Builds a new dialog on each call. Callers in this class open it only when state is "0",
     * which leads its button to shop management.
     */
    private fun showAuthDialog() {
        val authDialog = Dialog(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.auth_dialog_layout, null)
        authDialog.setContentView(dialogView)
        val dismissAuthDialog = dialogView.findViewById<View>(R.id.dismiss_auth_dialog) as ImageView
        dismissAuthDialog.setOnClickListener { v -> if (authDialog.isShowing) authDialog.dismiss() }
        //认证 事件
        val auth_action = dialogView.findViewById<View>(R.id.auth_action) as Button
        auth_action.setOnClickListener { v ->
            val intent = Intent()
            if (state == "0" || state == "2" || state == "4") {
                intent.setClass(mContext, ShopManagementAty::class.java)
                intent.putExtra("state", state)
                mContext.startActivity(intent)
            } else if (state == "1" || state == "3" || state == "5") {
                // The review branch reads examine data with !! and has no examineMissing guard of
                // its own.
                when (shopExamineResponse!!.data.examine) {
                    "0" -> {
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", false)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                    else -> {
                        startActivity(
                            Intent(mContext, ReviewProgressAty::class.java).putExtra("time", shopExamineResponse!!.data.create_time)
                                .putExtra("si", true)
                                .putExtra("examine_status", shopExamineResponse!!.data.examine_status)
                                .putExtra("reason", shopExamineResponse!!.data.reason)
                        )
                    }
                }


            }

            // The dialog closes after the button's navigation starts, whichever branch ran.
            if (authDialog.isShowing) authDialog.dismiss()
        }
        // The window attributes are set after show; the width is then 70% of the display, so a
        // 1080 px display gives (1080 * 0.7).toInt() = 756, and 1081 px gives 756.7, truncated to
        // 756.
        authDialog.show()
        // dialog width is 70% of the screen width
        val manager = activity!!.windowManager
        val defaultDisplay = manager.defaultDisplay
        val width = defaultDisplay.width
        val lp = authDialog.window!!.attributes
        lp.width = (width * 0.7).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        authDialog.window!!.attributes = lp
        // Replaces the window's default background with transparent, so only the inflated layout's
        // own drawing is visible.
        authDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }
    /**
     * The parsed response replaces shopExamineResponse whatever its contents, and an error keeps
     * the old one. Because examineMissing tests data rather than the object, a response with null
     * data still triggers a new fetch on the next guarded tap.
     */
    private fun getShopExamine() {
        NetFactoryUtils.getShopExamine(mContext, object : JsonCallBack {
            override fun success(json: String) {
                shopExamineResponse = Gson().fromJson(json, ShopExamineResponse::class.java)
            }

            override fun error() {

            }
        })
    }
}
