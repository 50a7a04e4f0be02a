/*
 * Runs a shop purchase checkout: the user picks one of two price tiers and a payment channel, then
 * pays with Alipay or WeChat. initViews reads price and shop_id from the Intent, wires the click
 * handlers and calls getData, whose response fills pageData and lets initPageData choose the
 * default tier. Submit needs the agreement checkbox, then prePay checks the inputs and commitData
 * posts a signed order. The Alipay result returns from a worker thread to mHandler, while WeChat
 * gets the shared req filled by genPayReq and sent by sendPayReq. All methods share price,
 * priceType, payType, shopId and pageData.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Handler
import android.os.Message
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatCheckBox
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.milarix.meishuango2oshop.MyApp
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.activity.SelfHelpSigningAty
import com.milarix.meishuango2oshop.ui.bean.CreateShopPrice
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.WXResponse
import com.milarix.meishuango2oshop.ui.bean.ZFBResponse
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.utils.DateUtils
import com.milarix.meishuango2oshop.utils.LogUtils
import com.milarix.meishuango2oshop.utils.Md5Util
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtil
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.milarix.meishuango2oshop.utils.UIUtils
import com.milarix.meishuango2oshop.zfbpay.PayResult
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelpay.PayReq
import java.util.TreeMap

class ShopPayActivity : BaseActivity() {

    override fun getChildInflateLayout() = R.layout.activity_shop_pay

    /**
     * Null until getData succeeds; the tier click handlers and prePay dereference it with !!, so
     * they rely on the request having completed.
     */
    var pageData: CreateShopPrice? = null
    /**
     * Starts as the Intent extra, or -0.01 when absent, and is overwritten by initPageData with
     * the default tier's price.
     */
    var price = 0.0  //用户选的是哪个价格
    /**
     * Holds the server id of the chosen item, not an index; it is sent as item_id in commitData.
     */
    var priceType = 0  //用户选的是哪一档
    /**
     * Sent as the channels field and used by commitData to pick the Alipay or WeChat branch.
     */
    var payType: String = "alipay" //微信wechat  支付宝alipay
    var shopId = -1
    private val PAY_FLAG = 1
    /**
     * Handler() binds to the Looper of the thread creating the activity, the main thread, so the
     * callback can touch views even though the Alipay result is posted from a worker thread.
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        when {
            msg.what == PAY_FLAG -> {
                // payV2 returns a map, carried through msg.obj, which is cast back here.
                val payResult = PayResult(msg.obj as Map<String, String>)

                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus

                // Only a status equal to the string 9000 shows the success dialog; every other
                // status, including cancel, shows a failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showSuccessDialog()
                } else {
                    ToastUtils.showToast(UIUtils.getContext(), "支付失败")
                }


            }
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing
        // here.
        false
    })


    override fun initViews() {
        setTitleMiddleText("确认支付")
        // -0.01 is the sentinel that prePay checks to refuse payment when no price was passed.
        price = intent.getDoubleExtra("price", -0.01)
        shopId = intent.getIntExtra("shop_id", -1)
        // Runs asynchronously, so the listeners below are registered before pageData exists.
        getData()
        findViewById<LinearLayout>(R.id.pay_2_ali).setOnClickListener {
            chooseAli()
        }
        findViewById<LinearLayout>(R.id.pay_2_wechat).setOnClickListener {
            chooseWechat()
        }
        findViewById<TextView>(R.id.shop_message_submit).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.agreement_button).isChecked) {
                prePay()
            } else {
                ToastUtil.show(this, "请确认已阅读并同意《商家购买协议》")
            }
        }
        findViewById<TextView>(R.id.shop_pay_agreement).setOnClickListener {
            startActivity(Intent(mContext, SelfHelpSigningAty::class.java).putExtra("webContent", "").putExtra("type", 2))
        }
        findViewById<ConstraintLayout>(R.id.hot_layout).setOnClickListener {
            // Selects the first item (the activity tier): it stores its id, highlights this card,
            // dims the other and updates the displayed amount.
            priceType = pageData!!.item[0].id
            findViewById<ConstraintLayout>(R.id.hot_layout).setBackgroundResource(R.mipmap.shop_price_choose)
            findViewById<TextView>(R.id.open_indate_hot).setTextColor(Color.parseColor("#1758CE"))
            findViewById<ConstraintLayout>(R.id.normal_layout).setBackgroundResource(R.mipmap.shop_price_unchoose)
            findViewById<TextView>(R.id.open_indate_normal).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.submit_pay_price).text = "¥ ${pageData!!.item[0].price}"

        }
        findViewById<ConstraintLayout>(R.id.normal_layout).setOnClickListener {
            // Mirror of the handler above for the second item, the regular tier.
            priceType = pageData!!.item[1].id
            findViewById<ConstraintLayout>(R.id.normal_layout).setBackgroundResource(R.mipmap.shop_price_choose)
            findViewById<TextView>(R.id.open_indate_normal).setTextColor(Color.parseColor("#1758CE"))
            findViewById<ConstraintLayout>(R.id.hot_layout).setBackgroundResource(R.mipmap.shop_price_unchoose)
            findViewById<TextView>(R.id.open_indate_hot).setTextColor(Color.parseColor("#666666"))
            findViewById<TextView>(R.id.submit_pay_price).text = "¥ ${pageData!!.item[1].price}"

        }

    }

    /**
     * 选择微信付款
     */
    private fun chooseWechat() {
        findViewById<ImageView>(R.id.wechat_choose).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.alichoose).visibility = View.GONE
        payType = "wechat"
    }

    /**
     * 支付宝选择付款
     */
    private fun chooseAli() {
        findViewById<ImageView>(R.id.alichoose).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.wechat_choose).visibility = View.GONE
        payType = "alipay"
    }

    private fun prePay() {
        // Both Intent sentinels must have been replaced; otherwise a generic failure toast is
        // shown and no request is made.
        if (price != -0.01 && shopId != -1) {

            // Blocks the order when the chosen item id is 1 and the server reports already_buy as
            // 1, telling the user the offer is only for newly joined shops.
            if (priceType == 1 && pageData!!.already_buy == 1) {
                ToastUtils.showToast(this, "此活动仅限新入驻的商家可参与")
                return
            }
            commitData()
        } else {

            ToastUtils.showToast(this, "支付失败，请稍后尝试")
        }

    }


    private fun getData() {
        val form = mutableMapOf<String, String>()
        form["shop_id"] = shopId.toString()
        form["api_token"] = PreferenceHelper.getString("api_token", "")
        // The sign is computed from the map before the sign key is added, so it covers shop_id and
        // api_token only.
        form["sign"] = Md5Util.newInterfaceSign(form)
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances()!!.createShopPrice, this
                , form, object : DialogCallback<LzyResponse<CreateShopPrice>>(this) {
            override fun onSuccess(response: Response<LzyResponse<CreateShopPrice>>) {
                pageData = response.body().data
                // A response without data leaves the page unfilled and pageData null.
                if (pageData != null) {
                    initPageData()
                }
            }
        })
    }


    /**
     * Reads item[0] and item[1], so it relies on the server returning at least two items. With
     * is_activity 1 the activity card is shown and item[0] is preselected; with 0 that card is
     * hidden and item[1] is preselected. Any other value changes neither price nor priceType.
     */
    private fun initPageData() {

        if (pageData != null && pageData!!.is_activity == 1) {
            findViewById<ConstraintLayout>(R.id.activity_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.first_detail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.open_time_hot).text = pageData!!.item[0].name //活动名字
            findViewById<TextView>(R.id.open_price_hot).text = "¥${pageData!!.item[0].price}" //活动价格
            findViewById<TextView>(R.id.average_price_hot).text = "折合¥${pageData!!.item[0].avg}/天" //活动折合天数
            findViewById<TextView>(R.id.open_indate_hot).text = "有效期${pageData!!.item[0].time}天" //活动有效期
            price = pageData!!.item[0].price
            findViewById<TextView>(R.id.submit_pay_price).text = "¥ $price"
            priceType = pageData!!.item[0].id //选活动档
        } else if (pageData != null && pageData!!.is_activity == 0) {//直接用原来 的
            findViewById<ConstraintLayout>(R.id.activity_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.first_detail).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.normal_layout).setBackgroundResource(R.mipmap.shop_price_choose)
            findViewById<TextView>(R.id.open_indate_normal).setTextColor(Color.parseColor("#1758CE"))
            price = pageData!!.item[1].price
            findViewById<TextView>(R.id.submit_pay_price).text = "¥ $price"
            priceType = pageData!!.item[1].id //选平时

        }

        // The regular tier's texts are filled whatever is_activity is.
        findViewById<TextView>(R.id.open_time_normal).text = pageData!!.item[1].name //非活动名字
        findViewById<TextView>(R.id.open_price_normal).text = "¥${pageData!!.item[1].price}" //非活动价格
        findViewById<TextView>(R.id.average_price_normal).text = "折合¥${pageData!!.item[1].avg}/天" //非活动折合天数
        findViewById<TextView>(R.id.open_indate_normal).text = "有效期${pageData!!.item[1].time}天" //非活动有效期
        findViewById<TextView>(R.id.activity_end).text = "2.本活动有效期截止于：${DateUtils().times2(pageData!!.activity_end.toString())}"

    }


    private fun commitData() {
        // TreeMap keeps the form keys in sorted order when the map is passed to the signer and the
        // request.
        val form = TreeMap<String, String>()
        form["api_token"] = PreferenceHelper.getString("api_token", "")
        form["channels"] = payType
        form["shop_address_id"] = shopId.toString()
        form["item_id"] = priceType.toString()
        form["sign"] = Md5Util.newInterfaceSign(form)
        // Both channels post to the same businessPay endpoint; only the expected response type
        // differs, ZFBResponse carrying an order string, WXResponse carrying the WeChat request
        // fields.
        if (payType == "alipay") {  //走支付宝

            OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances()!!.businessPay, this
                    , form, object : DialogCallback<LzyResponse<ZFBResponse>>(this) {
                override fun onSuccess(response: Response<LzyResponse<ZFBResponse>>?) {
                    joinApliPay(response!!.body().data.body)

                }
            })

        } else { //微信

            OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances()!!.businessPay, this
                    , form, object : DialogCallback<LzyResponse<WXResponse>>(this) {
                override fun onSuccess(response: Response<LzyResponse<WXResponse>>?) {
                    val wxData = response!!.body().data
                    // The timestamp is converted to a string because the PayReq fields are
                    // strings.
                    genPayReq(wxData.app_id, wxData.nonce_str, wxData.package_str, wxData.mch_id, wxData.prepay_id, wxData.timestamp.toString(), wxData.sign)
                    // Must follow genPayReq, since sendPayReq sends the shared req field as it
                    // stands.
                    sendPayReq()
                }
            })


        }
    }


    /**
     * payV2 blocks while the Alipay flow runs, so it is called on a new thread and the result is
     * handed back to mHandler with what set to PAY_FLAG.
     */
    private fun joinApliPay(orderInfo: String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@ShopPayActivity)
            val result = alipay.payV2(orderInfo, true)
            LogUtils.i("msp", result.toString())

            val msg = Message()
            msg.what = PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()


    }

    /**
     * Builds a non-cancellable-by-outside-tap dialog whose button dismisses it and opens
     * ShopManagementActivity.
     */
    private fun showSuccessDialog() {
        val dialog = Dialog(this)
        val contentView = layoutInflater.inflate(R.layout.pay_success_dialog, null)
        dialog.setContentView(contentView)
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        val dp = windowManager.defaultDisplay
        val p = Point()
        dp.getSize(p)
        val lp = dialog.window?.attributes
        // The dialog is 70% of the display width, e.g. 1080 px gives 756 px, and its height wraps
        // its content.
        lp?.width = (p.x * 0.7).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = lp

        contentView.findViewById<RoundButton>(R.id.goto_shopManagement).setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, ShopManagementActivity::class.java))
        }

    }

    /* 微信支付 start */
    private var req = PayReq()

    /**
     * Hands req to the app-wide WeChat API object; the payment result is not handled in this
     * activity.
     */
    private fun sendPayReq() {
        MyApp.mWxApi.sendReq(req)
        LogUtils.i(">>>>>", req.partnerId);

    }

    /**
     * Copies the server's WeChat fields into req; mch_id arrives as partnerid and package_str as
     * packageValue.
     */
    private fun genPayReq(appid: String, noncestr: String, package_str: String, partnerid: String,
                          prepayid: String, timestamp: String, sign: String) {
        req.appId = appid
        req.partnerId = partnerid
        req.prepayId = prepayid
        req.packageValue = package_str
        req.nonceStr = noncestr
        req.timeStamp = timestamp
        req.sign = sign
    }

/*   微信支付 end */


}
