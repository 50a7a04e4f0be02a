/*
 * Shows the status and prices of a paid service and lets the user buy a one- or three-month term
 * through Alipay or WeChat Pay. Each onResume posts the stored uid to fetch status and prices, and
 * handleView writes them to the views and picks the fee for the current term. The term buttons set
 * last_time and Fee, and both pay requests send those two values to the server. The Alipay path
 * runs the SDK on a worker thread and posts its result to mHandler. The WeChat path fills req and
 * hands it to the shared API object, and the "wxautophone" preference decides in onResume whether
 * the success popup appears.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.MyApp;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.response.AutophoneInfoResponse;
import com.milarix.meishuango2oshop.response.WxPayResponse;
import com.milarix.meishuango2oshop.response.ZFBResponse;
import com.milarix.meishuango2oshop.ui.widget.DHBPaySuccessPopupWindow;
import com.milarix.meishuango2oshop.utils.LogUtils;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.milarix.meishuango2oshop.zfbpay.PayResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

//电话宝
public class FWZXAct extends BaseActivity {

    /**
     * Points at the live instance: set in initViews and cleared in onDestroy only while it still
     * refers to this instance, so destroying an older instance cannot wipe out a newer one.
     */
    public static Activity fwzxact;

    TextView tv_phone;
    TextView fwzx_yueka_zhekou;
    TextView fwzx_jika_zhekou;
    RelativeLayout fwzx_yueka_lnr;
    RelativeLayout fwzx_jika_lnr;

    /**
     * Sent as last_time: "1" after the monthly card is chosen, "3" after the quarterly one; the
     * default of "1" makes the first handleView pick the month fee.
     */
    private String last_time = "1";//支付时长，单位月
    /**
     * Stays empty until a card is tapped or handleView runs; while it is empty both pay actions
     * refuse with a toast instead of posting an order.
     */
    private String Fee = "";//支付费用
    /**
     * A single request object reused for every WeChat order; genPayReq overwrites all seven fields
     * before each send.
     */
    private PayReq req = new PayReq(); //微信支付对象
    //电话宝开通信息
    private AutophoneInfoResponse detailInfo = null;


    /**
     * Tags the message that carries the Alipay result map from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument constructor, so it belongs to the thread that creates the
     * activity (the main thread) and handleMessage may touch views and show the popup.
     */
    @SuppressWarnings("unused")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than "9000", including a null one, goes to the failure
                    // toast; on success the popup receives last_time, the term that was sent with
                    // the order.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        DHBPaySuccessPopupWindow dhbPaySuccessPopupWindow = new DHBPaySuccessPopupWindow();
                        dhbPaySuccessPopupWindow.showPopupWindow(FWZXAct.this, last_time);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast(UIUtils.getContext(), "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_fwzx;
    }

    /**
     * No new-task flag is added, so the caller passes an Activity context.
     */
    public static void jumpToFWZXAct(Context context) {
        final Intent intent = new Intent(context, FWZXAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Compares before clearing, so a newer instance stored in fwzxact survives the destruction
        // of an older one.
        if (fwzxact == this) {
            fwzxact = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Clears the flag before the first onResume, so a value left over from an earlier session
        // does not show the success popup on entry.
        PreferenceHelper.putBoolean("wxautophone", false);
        fwzxact = this;
        setTitleMiddleText("电话宝");
    }


    //选择月卡
    public void payOneAction(View view) {
        // Marks the monthly card as selected and the quarterly card as not selected, then takes
        // Fee from the text of the monthly price view, which is empty until the info request has
        // filled it.
        fwzx_yueka_lnr.setBackground(getResources().getDrawable(R.drawable.rectangle_buyvip_check));
        fwzx_jika_lnr.setBackground(getResources().getDrawable(R.drawable.rectangle_buyvip_uncheck));
        last_time = "1";
        Fee = fwzx_yueka_zhekou.getText().toString();
    }

    //选择季卡
    public void payThridAction(View view) {
        // Mirror of payOneAction for the quarterly card: term "3" and the fee from the quarterly
        // price view.
        fwzx_yueka_lnr.setBackground(getResources().getDrawable(R.drawable.rectangle_buyvip_uncheck));
        fwzx_jika_lnr.setBackground(getResources().getDrawable(R.drawable.rectangle_buyvip_check));
        last_time = "3";
        Fee = fwzx_jika_zhekou.getText().toString();

    }

    //微信支付
    public void payWechatAction(View view) {
        // Blocks the order while no price is known, for example when a card is tapped before the
        // info request returns.
        if (TextUtils.isEmpty(Fee)) {
            Toast.makeText(this, "无法支付，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            payWX();
        }
    }

    //支付宝支付
    public void payAliAction(View view) {
        if (TextUtils.isEmpty(Fee)) {
            Toast.makeText(this, "无法支付，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            payZFB();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches status and prices whenever the screen becomes visible; a successful reply also
        // resets Fee to the current term's price.
        getAutophoneInfo();
        // The popup is shown for the current term while the flag is set; this method leaves the
        // flag as it is, and only payWX and initViews reset it here.
        if (PreferenceHelper.getBoolean("wxautophone", false)) {
            DHBPaySuccessPopupWindow dhbPaySuccessPopupWindow = new DHBPaySuccessPopupWindow();
            dhbPaySuccessPopupWindow.showPopupWindow(FWZXAct.this, last_time);
        }
    }

    private void handleView() {
        // Status 0 shows the not-opened text, status 2 shows the expiry date in the
        // already-expired wording, and every other value shows the date as the coming expiry.
        if (detailInfo.getAutophone_status() == 0) {
            tv_phone.setText("未开通");
        } else if (detailInfo.getAutophone_status() == 2) {
            tv_phone.setText("已于 " + detailInfo.getExpire_date() + " 到期");
        } else {
            tv_phone.setText(detailInfo.getExpire_date() + " 到期");
        }
        fwzx_yueka_zhekou.setText(detailInfo.getMonth_fee());
        fwzx_jika_zhekou.setText(detailInfo.getQuarter_fee());
        // Fee follows the selected term: with last_time "3" it takes the quarter fee, otherwise
        // the month fee, so a price the server changes replaces one the user picked earlier.
        Fee = last_time.equals("1") ? detailInfo.getMonth_fee() : detailInfo.getQuarter_fee();
    }

    //支付宝支付
    private void payZFB() {
        // Posts uid, term and fee; a successful reply carries the order string that joinApliPay
        // passes to the Alipay SDK.
        OkGo.<ZFBResponse>post(ConfigServerInterface.getIntances().AUTOPHONE_PAY_Z)
                .tag(this)
                .params("Uid", PreferenceHelper.getString("uid", ""))
                .params("last_time", last_time).params("Fee", Fee)
                .execute(new Callback<ZFBResponse>() {

                    @Override
                    public void onStart(Request<ZFBResponse, ? extends Request> request) {
                        showLodingHub("正在支付");
                    }

                    @Override
                    public ZFBResponse convertResponse(okhttp3.Response response) throws Throwable {
                        // Reads the whole body as text and maps it with Gson onto the reply type,
                        // whose isSucc decides the branch in onSuccess.
                        ZFBResponse responseData = new Gson().fromJson(response.body().string(), ZFBResponse.class);
                        return responseData;
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<ZFBResponse> response) {
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<ZFBResponse> response) {
                        // On success the hub stays up while the SDK starts, and onFinish closes
                        // it; on a server error the hub closes at once and the server's error text
                        // is toasted.
                        if (response.body().isSucc()) {
                            //返回参数传参给支付宝
                            joinApliPay(response.body().getOrderStr());
                        } else {
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<ZFBResponse> response) {
                        cancelHub();
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after success and after error, so the hub is closed
                        // on every path even when onError has already closed it.
                        cancelHub();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    //请求支付信息
    private void getAutophoneInfo() {
        // The only place detailInfo is set, and handleView runs only after the reply reports
        // success.
        OkGo.<AutophoneInfoResponse>post(ConfigServerInterface.getIntances().AUTOPHONE_INFO)
                .tag(this)
                .params("Uid", PreferenceHelper.getString("uid", ""))
                .execute(new Callback<AutophoneInfoResponse>() {

                    @Override
                    public void onStart(Request<AutophoneInfoResponse, ? extends Request> request) {
                        // Shows the loading hub with no message while the status request is in
                        // flight.
                        showLodingHub("");
                    }

                    @Override
                    public AutophoneInfoResponse convertResponse(okhttp3.Response response) throws Throwable {
                        AutophoneInfoResponse responseData = new Gson().fromJson(response.body().string(), AutophoneInfoResponse.class);
                        return responseData;
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<AutophoneInfoResponse> response) {
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AutophoneInfoResponse> response) {
                        if (response.body().isSucc()) {
                            detailInfo = response.body();
                            handleView();
                        } else {
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<AutophoneInfoResponse> response) {
                        cancelHub();
                    }

                    @Override
                    public void onFinish() {
                        cancelHub();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    //微信支付
    private void payWX() {
        // Clears the flag before each new WeChat order, so the popup shown on return can only
        // follow this order.
        PreferenceHelper.putBoolean("wxautophone", false);
        OkGo.<WxPayResponse>post(ConfigServerInterface.getIntances().AUTOPHONE_WXAPY)
                .tag(this)
                .params("Uid", PreferenceHelper.getString("uid", ""))
                .params("last_time", last_time).params("Fee", Fee)
                .execute(new Callback<WxPayResponse>() {

                    @Override
                    public void onStart(Request<WxPayResponse, ? extends Request> request) {
                        showLodingHub("正在支付");
                    }

                    @Override
                    public WxPayResponse convertResponse(okhttp3.Response response) throws Throwable {
                        WxPayResponse responseData = new Gson().fromJson(response.body().string(), WxPayResponse.class);
                        return responseData;
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<WxPayResponse> response) {
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<WxPayResponse> response) {
                        if (response.body().isSucc()) {
                            // Argument order must match genPayReq: app_id, nonce_str, package_str,
                            // then mch_id (which becomes the partner id), prepay_id, timestamp and
                            // sign.
                            genPayReq(response.body().getApp_id(), response.body().getNonce_str(), response.body().getPackage_str(),
                                    response.body().getMch_id(), response.body().getPrepay_id(), response.body().getTimestamp(),
                                    response.body().getSign());
                            //调起微信支付
                            sendPayReq();
                        } else {
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<WxPayResponse> response) {
                        cancelHub();
                    }

                    @Override
                    public void onFinish() {
                        cancelHub();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    //回传数据调起支付宝支付
    private void joinApliPay(final String orderInfo) {
        final String orderStr = orderInfo;   //订单信息
        // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread; its
        // result map goes back through mHandler to the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(FWZXAct.this);
                // True asks the SDK to show its own loading indicator during payment.
                final boolean isShowLoading = true;
                Map<String, String> result = alipay.payV2(orderStr, isShowLoading);
                LogUtils.i("msp", result.toString());
                // The Message carries the SDK_PAY_FLAG tag and the raw result map, which
                // handleMessage casts back to a Map and wraps in PayResult.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //调起微信支付
    private void sendPayReq() {
        // Sends through the app-wide API instance held in MyApp; this screen learns of success
        // only through the "wxautophone" flag read in onResume.
        MyApp.mWxApi.sendReq(req);
        LogUtils.i(">>>>>", req.partnerId);
    }

    //---------------支付  回传数据设置给支付对象--------------------------------------------------
    private void genPayReq(String appid, String noncestr, String packageStr, String partnerid,
                           String prepayid, String timestamp, String sign) {
        // Copies each argument into the matching PayReq field; the merchant id passed as partnerid
        // fills partnerId.
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageStr;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
    }
}
