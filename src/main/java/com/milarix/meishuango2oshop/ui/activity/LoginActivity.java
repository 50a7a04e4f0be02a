/*
 * A login screen that checks the phone and password fields and the agreement checkbox, then posts
 * a signed login request and, on success, stores the returned profile in preferences before
 * opening MainActivity. onCreate registers with EventBus, binds views and makes the status and
 * navigation bars transparent; onDestroy unregisters. A WeChat authorization path sends a SendAuth
 * request through MyApp.mWxApi, and wxLoge closes the screen when a successful WXLogResultEvent
 * arrives. Permission helpers request camera, location and storage access, either through
 * RxPermissions or through EasyPermissions, whose results come back through the callback methods
 * below.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.MyApp;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.net.DialogCallback;
import com.milarix.meishuango2oshop.net.OkHttpUtils;
import com.milarix.meishuango2oshop.ui.bean.LoginRes;
import com.milarix.meishuango2oshop.ui.bean.LzyResponse;
import com.milarix.meishuango2oshop.utils.LogUtils;
import com.milarix.meishuango2oshop.utils.Md5Util;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.SimpleObserver;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.milarix.meishuango2oshop.wxapi.WXLogResultEvent;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Assigned by LoginActivity_ViewBinding when ButterKnife.bind runs in onCreate, so these are
     * null before that call and are read by doLoginAction and Login.
     */
    EditText et_tel, et_password;
    CharSequence charSequence;
    CheckBox cb_login;

    /**
     * Null until showLodingHub first runs; each call replaces the reference, and cancelHub only
     * dismisses the one held here.
     */
    private KProgressHUD hud;

    /**
     * Asks for the same five permissions as getPermission, but hands the result stream to
     * SimpleObserver instead of the EasyPermissions callbacks.
     */
    private void getrxPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new SimpleObserver());
    }

    /**
     * 权限管理
     */
    private void getPermission(boolean isGo) {
        // The same five permissions are checked as a group, so hasPermissions is true only when
        // every one is held.
        String[] mPerms = {Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,};
        // 申请权限
        if (EasyPermissions.hasPermissions(this, mPerms)) {
            LogUtils.v("有权限");
            // 已经申请过权限，做想做的事
        } else {
            // 没有申请过权限，现在去申请
            /**
             *  第二个参数是被拒绝后再次申请该权限的解释
             *  第三个参数是请求码
             *  第四个参数是要申请的权限
             */
            LogUtils.v("没权限");
            // With isGo false the method only logs the state; with true it asks for all five under
            // request code 0, and the answer reaches onPermissionsGranted or onPermissionsDenied.
            if (isGo) {
                EasyPermissions.requestPermissions(this, "请同意权限", 0, mPerms);
            }
        }
    }

    /**
     * 权限回调结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied; without it neither callback would run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 权限被授予
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 当权限被成功申请的时候执行回调
        LogUtils.v("权限被授予");
    }

    /**
     * 当权限被拒绝的时候执行回调，倘若权限拒绝持续发生，弹出自定义框进行授权引导
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 用户拒绝了你的授权请求，现在你可以引导用户打开授权页面
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog");
        // An ordinary denial only logs. The settings dialog opens only when at least one
        // permission was denied with "don't ask again", because asking again would show no prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 这将会打开一个设置页面，用户可以手动打开授权
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * 从设置页面回调本类
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 当设置页面退出之后执行此回调，区分请求码执行相应的操作
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // The settings dialog starts its screen with DEFAULT_SETTINGS_REQ_CODE, which is how a
            // return from it is told apart here; no recheck follows.
            LogUtils.v("从设置页面返回");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any WeChat result is posted, or wxLoge never runs;
        // onDestroy removes it again.
        EventBus.getDefault().register(this);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since the binding looks the views up in the inflated layout
        // and throws if they are missing.
        ButterKnife.bind(this);

        // On API 22 and above the layout extends under the status and navigation bars, and the
        // light-status-bar flag asks for dark status icons.
        if (Build.VERSION.SDK_INT > 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Subscribe
    public void wxLoge(WXLogResultEvent wxLogResultEvent) {
        // A failed result leaves the screen open and any hud still showing.
        if (wxLogResultEvent.isSuc) {
            cancelHub();
            finish();
        }


    }

    /**
     * 登录
     *
     * @param view
     */
    public void doLoginAction(View view) {
        // Checks run in order and stop at the first failure: empty phone, then empty password,
        // then unchecked agreement. Only when all pass is a request sent. Whitespace-only text
        // counts as filled.
        if (et_tel.getText().toString().equals("")) {
            ToastUtils.showToast(UIUtils.getContext(), "请输入手机号码");
        } else if (et_password.getText().toString().equals("")) {
            ToastUtils.showToast(UIUtils.getContext(), "请输入密码");
        } else if (!cb_login.isChecked()) {
            ToastUtils.showToast(UIUtils.getContext(), "请阅读并同意相关协议");

        } else {
            Login();
        }


    }

    /**
     * 注册
     *
     * @param view
     */
    public void doRegisterAction(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * 找回密码
     *
     * @param view
     */
    public void doForgetPassword(View view) {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    public void goToShopAgreement(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        // Each agreement link opens WebActivity with its own "type" extra: "5" here, "6" and "7"
        // in the two methods below.
        intent.putExtra("type", "5");
        startActivity(intent);
    }

    public void goToUserAgreement(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("type", "6");
        startActivity(intent);
    }

    public void goToPwd(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("type", "7");
        startActivity(intent);
    }

    /**
     * 登录请求
     */
    private void Login() {
        // A TreeMap iterates its keys in sorted order (device, deviceToken, password, username),
        // so the signature is built from the same ordering each time.
        Map<String, String> maps = new TreeMap<String, String>();
        maps.put("username", et_tel.getText().toString());
        maps.put("password", et_password.getText().toString());
        maps.put("device", "android");
        // If no "userToken" preference has been saved, an empty string is sent as the device
        // token.
        maps.put("deviceToken", PreferenceHelper.getString("userToken", ""));
        // The sign is computed from the four entries above before it is added, so it is not part
        // of its own input.
        maps.put("sign", Md5Util.newInterfaceSign(maps));

        // The DialogCallback receives this activity, and the response is parsed into LzyResponse
        // wrapping LoginRes.
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().userLogin, this, maps,
                new DialogCallback<LzyResponse<LoginRes>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<LoginRes>> response) {

                        LoginRes data=response.body().data;

                        // "username" and "usernick" both receive the nick, while "userPhone" comes
                        // from the typed field rather than the response.
                        PreferenceHelper.putString("uid",data.getUid().toString());
                        PreferenceHelper.putString("username",data.getNick());
                        PreferenceHelper.putString("userrealname",data.getRealname());
                        PreferenceHelper.putString("usernick",data.getNick());
                        PreferenceHelper.putString("userAvatar", data.getHead());
                        PreferenceHelper.putString("api_token",data.getApi_token());
                        PreferenceHelper.putString("userPhone",et_tel.getText().toString());

                        // finish removes the login screen from the back stack, so Back from the
                        // main screen does not return here.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<LoginRes>> response) {
                        super.onError(response);
                    }
                });

    }


    /**
     * A spinner that the user cannot dismiss, dimming the screen by half; it stays until cancelHub
     * runs.
     */
    public void showLodingHub(String message) {
        hud =KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(message)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .setCancellable(false)
                .show();
    }

    public void cancelHub() {
        // Skips dismissal when no hud has been created or it is already hidden.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up button closes the screen, and the item is still passed to the superclass,
            // whose result is returned.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onViewClicked() {
        // Without WeChat installed, only a toast is shown. Otherwise the request asks for the
        // "snsapi_userinfo" scope with the fixed state "none"; its outcome comes back only through
        // wxLoge.
        if (MyApp.mWxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            MyApp.mWxApi.sendReq(req);

        } else {
            ToastUtils.showToast(this, "请先安装微信!");
        }
    }
}
