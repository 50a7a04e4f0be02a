/*
 * Lets a signed-in user move their account to a new phone number. It sends a code by text to the
 * new number, then submits the uid, the new number and the code. On success it wipes the stored
 * session and returns to login. Pressing the get-code button first asks the server whether an
 * image check is on. If it is, a counter kept in preferences lets a set number of sends go
 * straight through and routes later ones through the YidunUtil check, whose success sends the
 * code. After each code is sent, a 60-second countdown on the button blocks further presses, and
 * onDestroy stops it.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.bean.StartPhotoValidationBean;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.milarix.meishuango2oshop.utils.YidunUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import butterknife.BindView;

public class BindTelActivity extends BaseActivity {

    @BindView(R.id.et_old_tel)
    TextView et_old_tel;
    @BindView(R.id.et_new_tel)
    EditText et_new_tel;
    @BindView(R.id.et_yzm)
    EditText et_yzm;
    @BindView(R.id.but_get_yzm)
    Button but_get_yzm;
    @BindView(R.id.but_up)
    Button but_up;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_bind_tel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntentPut = getIntent();
    }

    @Override
    protected void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("手机绑定");
        but_up.setOnClickListener(this);
        but_get_yzm.setOnClickListener(this);
        // Shows the number stored under userPhone, or nothing if none is stored.
        et_old_tel.setText(PreferenceHelper.getString("userPhone", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_up:
                // Only emptiness after trimming is checked. Neither the number nor the code is
                // checked for format before sending.
                if (et_new_tel.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请填写新手机号");
                    return;
                }
                if (et_yzm.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请输入验证码");
                    return;
                }
                bindTEL();
                break;
            case R.id.but_get_yzm:
                // Requesting a code needs only the new number, so the code field may still be
                // empty.
                if (et_new_tel.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请填写新手机号");
                    return;
                }
                isStartImage();
                break;
        }
    }

    /**
     * Asks the photo-validation endpoint whether a check is needed before a code is sent. Only the
     * tag is set, and no parameters are posted.
     */
    private void isStartImage() {
        PostRequest<StartPhotoValidationBean> request = OkGo.<StartPhotoValidationBean>post(ConfigServerInterface.getIntances().PHOTO_VALIDATION)//
                .tag(this);

        request.execute(new Callback<StartPhotoValidationBean>() {
            @Override
            public StartPhotoValidationBean convertResponse(okhttp3.Response response) throws Throwable {
                StartPhotoValidationBean convert = new Gson().fromJson(response.body().string(), StartPhotoValidationBean.class);
                return convert;
            }

            @Override
            public void onStart(Request<StartPhotoValidationBean, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<StartPhotoValidationBean> response) {
                // Auth "1" turns on counting, and any other value sends the code directly.
                // Example: the server returns num "3" and no counter is stored, so it reads as 1.
                // Presses one to three send directly and store 2, 3 and 4. The fourth press reads
                // 4, which is greater than 3, so the check runs. The counter is not reset here.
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

            // On a failed request neither the check nor a code send follows, so the user has to
            // press again.
            @Override
            public void onError(Response<StartPhotoValidationBean> response) {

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
     * Runs the check. Only its success callback goes on to send the code. Cancel and fail leave
     * the button as it is.
     */
    public void startImage() {
        YidunUtil.makeVertify(BindTelActivity.this, new YidunUtil.YidunListener() {

            @Override
            public void success() {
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

    //绑定手机号
    private void bindTEL() {
        // Sends the stored uid together with the trimmed new number and code.
        PostRequest<BaseResponse> request = OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().PHONEBINDING)//
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("mobile", et_new_tel.getText().toString().trim())
                .params("code", et_yzm.getText().toString().trim());
        request.execute(new Callback<BaseResponse>() {

            @Override
            public void onStart(Request<BaseResponse, ? extends Request> request) {
                // This loading hub is closed in onFinish, which runs after either onSuccess or
                // onError.
                showLodingHub("正在提交");
            }

            @Override
            public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                BaseResponse convert = new Gson().fromJson(response.body().string(), BaseResponse.class);
                return convert;
            }

            @Override
            public void onSuccess(Response<BaseResponse> response) {

                if (response.body().isSucc()) {
                    ToastUtils.showToast(getApplicationContext(), "改绑成功");
                    // After a successful rebind, the stored session strings are blanked and the
                    // agreement flags removed, so the app needs a fresh login.
                    PreferenceHelper.putString("uid", "");
                    PreferenceHelper.putString("userType", "");
                    PreferenceHelper.putString("username", "");
                    PreferenceHelper.putString("usernick", "");
                    PreferenceHelper.putString("userAvatar", "");
                    PreferenceHelper.putString("RongYunToken", "");
                    PreferenceHelper.putString("userPhone", "");
                    PreferenceHelper.remove("pwd_agreement");
                    PreferenceHelper.remove("user_agreement");
                    PreferenceHelper.remove("fee_agreement");
                    PreferenceHelper.remove("abide_rule");
                    Intent intent = new Intent(BindTelActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task before
                    // LoginActivity starts, so back cannot return to signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                } else {
                    ToastUtils.showToast(getApplicationContext(), response.body().getError());
                }
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                ToastUtils.showToast(getApplicationContext(), "改绑失败");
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
            public void onCacheSuccess(Response<BaseResponse> response) {
            }
        });
    }

    private void getMsg() {
        NetFactoryUtils util = new NetFactoryUtils();
        // Passes "3" as the code type and true as the first argument to sendSmsCode. The reply
        // JSON is parsed as a BaseResponse.
        util.sendSmsCode(true, BindTelActivity.this, et_new_tel.getText().toString().trim(), "3", new JsonCallBack() {

            @Override
            public void success(String json) {
                BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
                if (response.isSucc()) {
                    ToastUtils.showToast(getApplicationContext(), "发送成功");

                    // Cancelling the earlier timer first stops two countdowns from writing to the
                    // same button.
                    if (mMyCount != null) {
                        mMyCount.cancel();
                    }
                    // Runs 60000 ms in 1000 ms steps, so the label counts down about once a second
                    // for a minute.
                    mMyCount = new MyCount(60000, 1000, but_get_yzm);
                    mMyCount.start();
                } else {
                    ToastUtils.showToast(UIUtils.getContext(), response.getError());
                }
            }

            @Override
            public void error() {

            }
        });
    }


    /**
     * The running countdown, if any. It is replaced after each successful send and cancelled in
     * onDestroy.
     */
    private MyCount mMyCount;

    // 倒计时类
    public class MyCount extends CountDownTimer {
        private Button btn;

        public MyCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows 59. Clickable is set to
            // false on every tick, so the button stays disabled for the whole run.
            btn.setText("请等待" + millisUntilFinished / 1000 + "秒");
            btn.setClickable(false);
            isTime = true;
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the button be pressed again.
            btn.setText("获取验证码");
            btn.setClickable(true);
            isTime = false;
        }
    }

    /**
     * True while a countdown is ticking and false once it ends.
     */
    private boolean isTime = false;


    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the button after the activity is gone.
        if (mMyCount!=null){
            mMyCount.cancel();
            mMyCount = null;
        }
        super.onDestroy();
    }
}
