/*
 * Payment screen for one order. It shows the price passed in, lets the user pick one of two
 * checkboxes, and when pay is tapped asks the server for payment data for the order number. The
 * Alipay path receives an order string and runs PayTask on a background thread, whose result comes
 * back to mHandler on the main thread. The WeChat path fills the shared PayReq and hands it to
 * MyApp.mWxApi. The screen also requests READ_PHONE_STATE through EasyPermissions and informs the
 * server through NetFactoryUtils when the user leaves with back or home.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.MyApp;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;
import com.milarix.meishuango2oshop.response.WxPayResponse;
import com.milarix.meishuango2oshop.response.ZFBResponse;
import com.milarix.meishuango2oshop.utils.LogUtils;
import com.milarix.meishuango2oshop.utils.StringUtils;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.milarix.meishuango2oshop.zfbpay.PayResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HHTPayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.cb_zfb)
    CheckBox cb_zfb;
    @BindView(R.id.cb_wx)
    CheckBox cb_wx;
    @BindView(R.id.but_pay)
    Button but_pay;
    /**
     * Taken from intent extras or restored state in onCreate, and written back in
     * onSaveInstanceState so both survive recreation.
     */
    private String price = "";
    /**
     * Order number sent as order_number by both payment requests.
     */
    private String order = "";
    @BindView(R.id.tv_price)
    TextView tv_price;
    /**
     * Message code that marks Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_hht_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tv_price is used right after this, so it must already be bound when super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // On first creation the values come from the launching intent; after recreation they come
        // from the saved bundle instead.
        if (savedInstanceState == null) {
            price = intent.getStringExtra("price");
            order = intent.getStringExtra("order");
        } else {
            price = savedInstanceState.getString("price");
            order = savedInstanceState.getString("order");
        }
        // An empty price, or any exception while setting the text, leaves the label at the fixed
        // default "15".
        try {
            if (StringUtils.isEmpty(price)) {
                tv_price.setText("15");
            } else {
                tv_price.setText(price);
            }
        } catch (Exception e) {
            tv_price.setText("15");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("price", price);
        outState.putString("order", order);
    }

    /**
     * Selects Alipay directly, turning WeChat off whatever its current state.
     */
    public void chooseAli(View v) {
        cb_zfb.setChecked(true);
        cb_wx.setChecked(false);
    }

    public void chooseWechat(View v) {
        cb_wx.setChecked(true);
        cb_zfb.setChecked(false);
    }

    /**
     * A single request object reused for every WeChat payment; genPayReq overwrites each field it
     * sends.
     */
    private PayReq req = new PayReq();

    @Override
    protected void initViews() {
        //申请权限
        getPermission(true);
        setTitleMiddleText("\u652f\u4ed8");
        cb_zfb.setOnClickListener(this);
        cb_wx.setOnClickListener(this);
        but_pay.setOnClickListener(this);
    }

    /**
     * 获取手机状态权限
     */
    private void getPermission(boolean isRequest) {
        // Only when isRequest is true and the permission is missing does this prompt, with request
        // code 0. Otherwise it just logs whether the permission is held.
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            LogUtils.v("\u6709\u6743\u9650");
        } else {
            LogUtils.v("\u6ca1\u6743\u9650");
            if (isRequest)
                EasyPermissions.requestPermissions(this, "\u9700\u8981\u83b7\u53d6\u624b\u673a\u72b6\u6001\u6743\u9650", 0, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //交给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //直接获得的权限
        LogUtils.v("\u6743\u9650\u88ab\u6388\u4e88");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.v("\u6743\u9650\u88ab\u62d2\u7edd,\u5f39\u51faAppSettingsDialog");
        // The settings dialog opens only if the user chose not to be asked again; a plain denial
        // just logs.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings dialog arrives with this code. Whatever the code, the
        // permission is re-checked afterwards without prompting.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            LogUtils.v("\u4ece\u8bbe\u7f6e\u9875\u9762\u8fd4\u56de");

        }
        getPermission(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks on return to the screen, again without prompting.
        getPermission(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_zfb:
                // A CheckBox toggles itself before onClick runs. So if a tap turns Alipay on,
                // WeChat is turned off; if a tap turns it off, both end up off and the pay button
                // then shows a toast.
                if (cb_zfb.isChecked()) {
                    cb_zfb.setChecked(true);
                    cb_wx.setChecked(false);
                }
                break;
            case R.id.cb_wx:
                if (cb_wx.isChecked()) {
                    cb_wx.setChecked(true);
                    cb_zfb.setChecked(false);
                }
                break;
            case R.id.but_pay:
                // Neither method selected: show a toast and send nothing.
                if (!cb_zfb.isChecked() && !cb_wx.isChecked()) {
                    ToastUtils.showToast(UIUtils.getContext(), "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
                    return;
                }
                // If both boxes are checked, Alipay is chosen first.
                if (cb_zfb.isChecked()) {
                    payZFB();
                } else if (cb_wx.isChecked()) {
                    payWX();
                }
                break;
        }
    }

    private void payZFB() {
        // Asks the server for an Alipay order string for this order. The loading hub shows while
        // the request runs.
        OkGo.<ZFBResponse>post(ConfigServerInterface.getIntances().PAY_Z)//
                .tag(this)//
                .params("order_number", order)
                .execute(new Callback<ZFBResponse>() {
                    @Override
                    public void onStart(Request<ZFBResponse, ? extends Request> request) {
                        showLodingHub("\u6b63\u5728\u652f\u4ed8");
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<ZFBResponse> response) {

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<ZFBResponse> response) {
                        cancelHub();
                    }

                    // OkGo calls onFinish after both success and error, so the hub always closes
                    // when the request ends, before the Alipay screen appears.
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

                    @Override
                    public ZFBResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), ZFBResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<ZFBResponse> response) {
                        // Only a successful reply goes on to PayTask; otherwise the server's error
                        // text is shown.
                        if (response.body().isSucc()) {
                            joinApliPay(response.body().getOrderStr());
                        } else {
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                        }
                    }
                });
    }

    private void payWX() {
        OkGo.<WxPayResponse>post(ConfigServerInterface.getIntances().WXAPY)//
                .tag(this)//
                .params("order_number", order)
                .execute(new Callback<WxPayResponse>() {
                    @Override
                    public void onStart(Request<WxPayResponse, ? extends Request> request) {
                        showLodingHub("\u6b63\u5728\u652f\u4ed8");
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<WxPayResponse> response) {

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

                    @Override
                    public WxPayResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), WxPayResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<WxPayResponse> response) {
                        if (response.body().isSucc()) {
                            // Server fields map to PayReq by argument order, so mch_id becomes
                            // partnerId and package_str becomes packageValue.
                            genPayReq(response.body().getApp_id(), response.body().getNonce_str(), response.body().getPackage_str(), response.body().getMch_id(), response.body().getPrepay_id(), response.body().getTimestamp(), response.body().getSign());
                            sendPayReq();
                        } else {
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                        }
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button notifies the server, then falls through to the default
                // handling.
                sendMessageToService();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Notifies the server before the default back handling closes the screen.
        sendMessageToService();
        super.onBackPressed();
    }

    private void joinApliPay(final String orderStr) {
        // payV2 blocks until the Alipay screen returns, so it runs on a new thread and posts its
        // result map to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(HHTPayActivity.this);
                Map<String, String> result = alipay.payV2(orderStr, true);
                LogUtils.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.showToast(UIUtils.getContext(), "\u652f\u4ed8\u6210\u529f");
                        Intent intent = new Intent(HHTPayActivity.this, MainActivity.class);
                        // CLEAR_TASK with NEW_TASK empties the back stack, leaving MainActivity,
                        // started with the "pay" extra, as the only screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("pay", "pay");
                        startActivity(intent);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知
                        ToastUtils.showToast(UIUtils.getContext(), "\u652f\u4ed8\u5931\u8d25");
                    }
                    break;
                }
            }

        }
    };

    private void sendPayReq() {
        // Sends the request filled by genPayReq. Nothing in this activity receives the WeChat
        // payment result.
        MyApp.mWxApi.sendReq(req);
        LogUtils.i(">>>>>", req.partnerId);
    }

    private void genPayReq(String app_id, String nonce_str, String packageName, String partnerId, String prepay_id, String timestamp, String sign) {
        req.appId = app_id;
        req.partnerId = partnerId;
        req.prepayId = prepay_id;
        req.packageValue = packageName;
        req.nonceStr = nonce_str;
        req.timeStamp = timestamp;
        req.sign = sign;
    }

    /**
     * 离开支付页时通知服务端
     */
    public void sendMessageToService() {
        // Both callbacks are empty, so the outcome of this notice never affects leaving the
        // screen.
        NetFactoryUtils.sendShopExanine(this, new JsonCallBack() {
            @Override
            public void success(String response) {

            }

            @Override
            public void error() {

            }
        });
    }
}
