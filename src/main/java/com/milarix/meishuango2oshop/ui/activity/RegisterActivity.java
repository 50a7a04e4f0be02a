/*
 * Runs shop account sign-up: phone number, SMS code, a password entered twice, and an agreement
 * checkbox. Tapping the code button first asks the server whether a click captcha is on. Depending
 * on that flag and a send counter kept in preferences, it either runs the captcha through
 * YidunUtil before requesting the SMS, or requests it directly. A successful send starts a
 * 60-second countdown that locks the button. Register checks every field locally before posting,
 * and onDestroy cancels the tagged requests and the timer.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.bean.StartPhotoValidationBean;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.milarix.meishuango2oshop.utils.YidunUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_tel)
    EditText et_tel;

    @BindView(R.id.et_yzm)
    EditText et_yzm;

    @BindView(R.id.but_get_yzm)
    Button but_get_yzm;


    @BindView(R.id.et_password)
    EditText et_password;

    @BindView(R.id.et_password_true)
    EditText et_password_true;

    @BindView(R.id.but_register)
    Button but_register;

    @BindView(R.id.tv_go_login)
    TextView tv_go_login;

    @BindView(R.id.cb_register)
    CheckBox cb_register;

    /**
     * Loading overlay; each showLodingHub call creates a new one, and cancelHub dismisses it.
     */
    private KProgressHUD hud;
    /**
     * Countdown for the code button; null until the first successful send, and null again after
     * onDestroy.
     */
    private MyCount mMyCount;
    private boolean isTime = false;
    private String agreement = "1";//1同意

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_register);
        // bind must follow setContentView, because it looks the views up in the window's content.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // These three views share this activity's onClick, while the agreement links reach the
        // goTo methods through the binding class.
        but_get_yzm.setOnClickListener(this);
        but_register.setOnClickListener(this);
        tv_go_login.setOnClickListener(this);
    }

    CharSequence charSequence;

    /**
     * Each agreement link opens WebActivity with its own "type" extra: 5 here, 6 for the user
     * agreement, 7 for goToPwd.
     */
    public void goToShopAgreement(View view) {
        Intent intent = new Intent(this, WebActivity.class);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_get_yzm:
                // The phone is checked only for emptiness before the server is asked, so any
                // non-empty text moves on to the captcha check.
                if (et_tel.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入手机号码");
                    return;
                }
                isStartImage();
                break;
            case R.id.tv_go_login:
                finish();
                break;
            case R.id.but_register:
                // Checks run in order, and the first failure shows its toast and returns, so each
                // tap shows at most one message; the agreement checkbox is checked last.
                if (et_tel.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入手机号码");
                    return;
                }
                if (et_yzm.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入验证码");
                    return;
                }
                if (et_password.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入密码");
                    return;
                }
                if (et_password_true.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请确认密码");
                    return;
                }
                // The two passwords must match exactly with no trimming, so a trailing space in
                // only one field fails the match.
                if (!et_password_true.getText().toString().equals(et_password.getText().toString())) {
                    ToastUtils.showToast(UIUtils.getContext(), "两次密码输入不一致");
                    return;
                }
                if (et_yzm.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请填写验证码！");
                    return;
                }
                if (!cb_register.isChecked()) {
                    ToastUtils.showToast(UIUtils.getContext(), "请阅读并同意相关协议");
                    return;
                }
                register();
                break;
        }
    }
    //是否动态验证
    private void isStartImage() {
        // Sends no parameters; the reply's auth flag turns the captcha on, and its num is the
        // limit the local counter is compared against.
        OkGo.<StartPhotoValidationBean>post(ConfigServerInterface.getIntances().PHOTO_VALIDATION).tag(this)
                .execute(new Callback<StartPhotoValidationBean>() {
                    @Override
                    public StartPhotoValidationBean convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), StartPhotoValidationBean.class);
                    }

                    @Override
                    public void onStart(Request<StartPhotoValidationBean, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<StartPhotoValidationBean> response) {
                        // Worked example with auth "1" and num "3": the counter, default 1, lets
                        // sends at 1, 2 and 3 go straight to getMsg while it climbs to 4. From
                        // then on 4 > 3, so every tap goes through startImage. The counter grows
                        // only on the direct path, and a num that is not numeric makes parseInt
                        // throw. Any other auth value skips the captcha.
                        if (response.body().getAuth().equals("1")) {
                            int num = PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 1);
                            if (num > Integer.parseInt(response.body().getNum())) {
                                startImage();
                            } else {
                                PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, num + 1);
                                getMsg();
                            }
                        } else {
                            getMsg();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<StartPhotoValidationBean> response) {

                    }

                    @Override
                    public void onError(Response<StartPhotoValidationBean> response) {
                        // A failure only shows a toast; the button is not locked, so the user can
                        // tap again.
                        ToastUtils.showToast(UIUtils.getContext(), "网络错误，请稍后重试");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    //点选验证
    public void startImage() {
        // Only success goes on to getMsg; cancel and fail do nothing, so the button stays free for
        // another try.
        YidunUtil.makeVertify(this, new YidunUtil.YidunListener() {
            @Override
            public void success() {
                Log.e("====", "验证成功了");
                getMsg();
            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // Sends the raw field values, confirmation included, and agreement as the constant 1; this
        // runs only after onClick's checkbox check has passed.
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().REGISTER)
                .tag(this)
                .params("mobile", et_tel.getText().toString())
                .params("code", et_yzm.getText().toString())
                .params("password", et_password.getText().toString())
                .params("confirm", et_password_true.getText().toString())
                .params("agreement", 1)
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                        showLodingHub("正在注册");
                    }

                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        // On server success the activity closes and returns to the screen that
                        // opened it; on a refusal the server's error is shown and the form keeps
                        // its values.
                        if (response.body().isSucc()) {
                            ToastUtils.showToast(getApplicationContext(), "注册成功");
                            finish();
                        } else {
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<BaseResponse> response) {
                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        ToastUtils.showToast(UIUtils.getContext(), "网络错误，请稍后重试");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the hud from onStart is dismissed on
                        // both paths.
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

    /***
     * 获取验证码
     */
    private void getMsg() {
        // Posts the phone with type "1". The countdown starts only when the server reports
        // success, so a refused send leaves the button usable.
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().SENDMSG)
                .tag(this)
                .params("mobile", et_tel.getText().toString())
                .params("type", "1")
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }

                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        if (response.body().isSucc()) {

                            ToastUtils.showToast(getApplicationContext(), "发送成功");
                            // Cancelling the earlier timer first keeps two countdowns from writing
                            // to the same button.
                            if (mMyCount != null) {
                                mMyCount.cancel();
                            }
                            // 60000 ms in steps of 1000 ms gives about sixty one-second ticks.
                            mMyCount = new MyCount(60000, 1000, but_get_yzm);
                            mMyCount.start();
                        } else {
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<BaseResponse> response) {

                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        ToastUtils.showToast(UIUtils.getContext(), "网络错误，请稍后重试");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    /**
     * Countdown that locks the given button and shows the seconds left; it sets isTime true while
     * running and false at the end.
     */
    public class MyCount extends CountDownTimer {
        private Button btn;

        public MyCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59,400 ms left shows 59. The first tick
            // comes right after start, so the button becomes unclickable at once.
            btn.setText("请等待" + millisUntilFinished / 1000 + "秒");
            btn.setClickable(false);
            isTime = true;
        }

        @Override
        public void onFinish() {
            // When the full time has passed, this restores the label and makes the button
            // clickable again.
            btn.setText("获取验证码");
            btn.setClickable(true);
            isTime = false;
        }
    }

    public void showLodingHub(String message) {
        // setCancellable(false) keeps the back key from dismissing it, so it stays until cancelHub
        // runs.
        this.hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(message)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .setCancellable(false)
                .show();

    }

    public void cancelHub() {
        // The checks make this a no-op when no hud exists or it is already hidden.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops pending requests so their callbacks don't touch this finished
        // activity; the timer is stopped for the same reason, since its ticks write to the button.
        OkGo.getInstance().cancelTag(this);
        if (mMyCount != null) {
            mMyCount.cancel();
            mMyCount = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home item closes the screen, and super is still called afterward.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
