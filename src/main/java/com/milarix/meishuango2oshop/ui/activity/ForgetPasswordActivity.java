/*
 * Lets a user reset a forgotten password with a phone number and an SMS code. getCode first asks
 * the server whether an extra verification step is on, then either sends the SMS code directly or
 * first runs a YidunUtil check; submitPassword posts the phone number, code and both new-password
 * entries. The number read in getCode is kept in phoneNumStr so the asynchronous callbacks can
 * send the SMS to it later. After each successful send, a MyCount timer locks the code button for
 * a minute, and onDestroy cancels pending requests tagged with the activity along with the timer.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.bean.StartPhotoValidationBean;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.StringUtils;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.milarix.meishuango2oshop.utils.YidunUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class ForgetPasswordActivity extends AppCompatActivity {
    //倒计时是否进行中
    private boolean isTime = false;
    /**
     * Timer currently driving the code button. It is replaced on each successful send, and the old
     * one is cancelled first so two timers never write to the same button.
     */
    private MyCount mMyCount;
    /**
     * These view fields are filled by ForgetPasswordActivity_ViewBinding. They are package-private
     * so that class, in the same package, can assign them.
     */
    EditText phoneNum;
    EditText et_yzm;
    Button but_get_yzm;
    EditText et_password;
    EditText et_password_true;
    /**
     * Number captured when a code was requested; the SMS callbacks send to this value, while
     * submitPassword re-reads the text field, so the two can differ if the user edits it in
     * between.
     */
    private String phoneNumStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fotget_password);
        // ButterKnife.bind creates ForgetPasswordActivity_ViewBinding, which looks the views up in
        // the inflated layout, so it must come after setContentView.
        ButterKnife.bind(this);
    }

    /**
     * Click handler for the code button. Only the trimmed length is checked: any 11 characters go
     * on to isStartImage, while 10 or 12 show a toast and send nothing.
     */
    public void getCode(View v) {
        phoneNumStr = phoneNum.getText().toString().trim();
        if (phoneNumStr.length() != 11) {
            ToastUtils.showToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
        } else {
            isStartImage();
        }
    }

    //先查询验证是否开启：未开启直接发送验证码；开启时次数未超过限制则计数加一后发送，超过则先进行验证
    private void isStartImage() {

        // Tagged with the activity so onDestroy can cancel it. convertResponse parses the body,
        // and onSuccess then picks between a direct send and the verification step.
        OkGo.<StartPhotoValidationBean>post(ConfigServerInterface.getIntances().PHOTO_VALIDATION)//
                .tag(this)//
                .execute(new Callback<StartPhotoValidationBean>() {
                    @Override
                    public void onStart(Request<StartPhotoValidationBean, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<StartPhotoValidationBean> response) {
                        //验证开启
                        if (response.body().getAuth().equals("1")) {
                            //获取当次验证次数
                            int validation = PreferenceHelper.getInt(ConfigServerInterface.NUMVALIDATION, 1);
                            // The stored counter starts at 1 when absent. With a limit of "3", the
                            // first three taps store 2, 3 and 4 and send directly; the fourth sees
                            // 4 > 3 and goes to startImage, which does not change the counter.
                            if (validation > Integer.parseInt(response.body().getNum())) {
                                startImage();
                            } else {
                                //验证加一
                                PreferenceHelper.putInt(ConfigServerInterface.NUMVALIDATION, validation + 1);
                                //发送验证码
                                getMsg(phoneNumStr);
                            }
                        }
                        //验证未开启
                        else {
                            //发送验证码
                            getMsg(phoneNumStr);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<StartPhotoValidationBean> response) {

                    }

                    @Override
                    public void onError(Response<StartPhotoValidationBean> response) {
                        // A failed lookup sends no code; the user has to tap again.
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

                    @Override
                    public StartPhotoValidationBean convertResponse(okhttp3.Response response) throws Throwable {
                        // Reads the whole body as a string and maps it with Gson; if this throws,
                        // OkGo reports onError instead of onSuccess.
                        return new Gson().fromJson(response.body().string(), StartPhotoValidationBean.class);
                    }
                });
    }

    /**
     * Only a passed check sends the SMS to phoneNumStr. Fail and cancel do nothing, so the user
     * must tap the code button again.
     */
    public  void startImage(){
        YidunUtil.makeVertify(this, new YidunUtil.YidunListener() {
            @Override
            public void success() {
                getMsg(phoneNumStr);
            }

            @Override
            public void fail() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Asks the server to text a code to the given number, with type fixed to "2". The button
     * countdown starts only when the server reports success.
     */
    private void getMsg(String mobile) {
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().SENDMSG)//
                .tag(this)//

                .params("mobile", mobile)//
                .params("type", "2")//
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        // On failure, the server's own error text is shown and the button stays
                        // usable.
                        if (response.body().isSucc()) {
                            ToastUtils.showToast(getApplicationContext(), "\u53d1\u9001\u6210\u529f");
                            if (mMyCount != null) {
                                mMyCount.cancel();
                            }
                            // 60 * 1000 ms with 1000 ms ticks: the button is disabled and
                            // relabelled about once a second for one minute, then re-enabled by
                            // MyCount.onFinish.
                            mMyCount = new MyCount(60 * 1000, 1000, but_get_yzm);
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

                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }
                });
    }

    /**
     * The checks run in order, and the first one that fails shows a toast and stops: password
     * mismatch, then empty phone, then empty code. For example, "abc" and "abd" give the mismatch
     * toast even when the phone field is empty.
     */
    public void submitPassword(View v) {
        String first = et_password.getText().toString().trim();
        String second = et_password_true.getText().toString().trim();
        String tel = phoneNum.getText().toString().trim();
        String code = et_yzm.getText().toString().trim();
        if (!second.equals(first)) {
            ToastUtils.showToast(this, "\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u6837\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01");
            return;
        }
        if (StringUtils.isEmpty(tel)) {
            ToastUtils.showToast(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
            return;
        }
        // The phone number is re-read from the field here, not taken from phoneNumStr, and both
        // password entries are sent so the server gets n_password and s_password.
        forgetPassword(tel,code,first,second);
    }

    /**
     * Posts the reset to FORGETPWD, tagged with the activity like the other requests.
     */
    private void forgetPassword(String tel,String code,String n_password,String s_password) {
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().FORGETPWD)//
                .tag(this)//
                .params("mobile", tel)//
                .params("code", code)//
                .params("n_password", n_password)//
                .params("s_password", s_password)//
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {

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

                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        if (response.body().isSucc()) {
                            ToastUtils.showToast(ForgetPasswordActivity.this, "\u5bc6\u7801\u4fee\u6539\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            // On success, finish closes this screen and returns to the activity
                            // underneath.
                            finish();
                        } else {
                            ToastUtils.showToast(ForgetPasswordActivity.this, response.body().getError());
                        }
                    }
                });
    }

    /**
     * 该类为实现获取验证按钮倒计时的功能类
     */
    public class MyCount extends CountDownTimer {
        /**
         * Button whose label and clickability the countdown drives; it is passed in by getMsg.
         */
        private Button btn;

        public MyCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59400 ms left shows 59. Clickability is turned off again
            // on every tick, so taps are ignored for the whole countdown.
            btn.setText("\u8bf7\u7b49\u5f85" + millisUntilFinished / 1000 + "\u79d2");
            btn.setClickable(false);
            isTime = true;
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the button be tapped again once the countdown ends.
            btn.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
            btn.setClickable(true);
            isTime = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any in-flight request tagged with this activity so its callbacks do not run
        // against a destroyed screen. The timer is cancelled for the same reason, since its ticks
        // would still touch the button.
        OkGo.getInstance().cancelTag(this);
        if (mMyCount != null) {
            mMyCount.cancel();
            mMyCount = null;
        }
        super.onDestroy();
    }

    /**
     * Click handler for the back view; closes the screen without sending anything.
     */
    public void goBack(View v) {
        finish();
    }
}
