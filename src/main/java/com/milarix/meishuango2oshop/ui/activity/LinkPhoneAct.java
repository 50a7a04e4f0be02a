/*
 * Links a user who arrives with unionid, headimgurl and nickname intent extras to a mobile number.
 * getMsg asks the server to send a verification code and, once it succeeds, starts a 60-second
 * countdown on the code button. http_link posts the phone number, code and profile to the bind
 * endpoint. On success it stores the login details, posts a WXLogResultEvent and opens
 * ShopManagementAty or MainActivity before finishing. onDestroy cancels the OkGo requests tagged
 * with this activity and stops the countdown.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.MyApp;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.base.LinkBean;
import com.milarix.meishuango2oshop.base.LinkBean2;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtil;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.milarix.meishuango2oshop.wxapi.WXLogResultEvent;
import com.milarix.meishuango2oshop.wxapi.WxLogBean2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LinkPhoneAct extends BaseActivity {


    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.but_get_yzm)
    Button butGetYzm;
    @BindView(R.id.but_login)
    Button but_login;
    /**
     * Kept so a resend can cancel the old timer and onDestroy can stop it.
     */
    private MyCount mMyCount;
    /**
     * Set to true on each tick and to false when the countdown ends.
     */
    private boolean isTime = false;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_link_ph;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("绑定手机");

        but_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                http_link();

            }
        });


    }

    @OnClick(R.id.but_get_yzm)
    public void onViewClicked() {
        getMsg();
    }

    /**
     * Posts the typed mobile number with type "3". The countdown starts only when the server
     * reports success, so after a failed send the button stays clickable.
     */
    private void getMsg() {
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().SENDMSG)
                .tag(this)
                .params("mobile",etTel.getText().toString())
                .params("type","3")
                .execute(new Callback<BaseResponse>() {
                             @Override
                             public void onStart(Request<BaseResponse, ? extends Request> request) {

                             }

                             @Override
                             public BaseResponse convertResponse(Response response) throws Throwable {
                                 Gson gson = new Gson();
                                 BaseResponse baseResponse = gson.fromJson(response.body().string(), BaseResponse.class);

                                 return baseResponse;
                             }

                             @Override
                             public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {
                                 if (response.body().isSucc()){
                                     ToastUtils.showToast(getApplicationContext(),"发送成功");
                                     // Cancels the earlier timer so two countdowns never write to
                                     // the same button.
                                     if (mMyCount != null) {
                                         mMyCount.cancel();
                                     }
                                     // 60000 ms in 1000 ms steps: the label counts down one second
                                     // at a time until onFinish restores the original text.
                                     mMyCount = new MyCount(60000, 1000, butGetYzm);
                                     mMyCount.start();    //开始计时
                                 }else {
                                     ToastUtils.showToast(UIUtils.getContext(),response.body().getError());
                                 }
                             }

                             @Override
                             public void onCacheSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {

                             }

                             @Override
                             public void onError(com.lzy.okgo.model.Response<BaseResponse> response) {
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
                         }
                );
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity so their callbacks do not run against a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        if (mMyCount != null) {
            mMyCount.cancel();
            mMyCount = null;
        }
        super.onDestroy();
    }

    /**
     * 计时类
     */
    public class MyCount extends CountDownTimer {

        private Button btn;

        public MyCount(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59999 ms left shows as 59. Turning off
            // clicks on each tick blocks a second code request during the countdown.
            btn.setText("请等待" + millisUntilFinished / 1000 + "秒");
            btn.setClickable(false);
            isTime = true;
        }

        @Override
        public void onFinish() {
            btn.setText("获取验证码");
            btn.setClickable(true);
            isTime = false;
        }
    }

    /**
     * Builds its own OkHttpClient for each call and posts a form. The unionid, headimgurl and
     * nickname extras must be present, because the form builder needs non-null values.
     */
    public void http_link(){
        String url = MyApp.BASE_COM_URL2+"index.php?s=/Home/User/bind_mobile_login.html";
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("deviceToken", PreferenceHelper.getString("userToken",""))
                .add("unionid",getIntent().getStringExtra("unionid"))
                .add("mobile",etTel.getText().toString().trim())
                .add("mcode",etYzm.getText().toString().trim())
                .add("headimgurl",getIntent().getStringExtra("headimgurl"))
                .add("nickname",getIntent().getStringExtra("nickname"))
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(LinkPhoneAct.this,"出现了错误！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in s and parsed up to twice below.
                String s = response.body().string();
                Log.e("linkphonphonphone:",s);
                String msg = "";
                try{
                    LinkBean2 bean = new Gson().fromJson(s,LinkBean2.class);
                    msg = bean.getMsg();
                    // A null result means the server refused the bind: only its message is shown,
                    // and nothing is stored or opened.
                    if (bean.getResult() == null) {
                        ToastUtil.show(LinkPhoneAct.this, msg);
                        return;
                    }

                    // Saves name, uid, avatar and api_token before the EventBus post, so subscribers
                    // read the new values.
                    PreferenceHelper.putString("username", bean.getResult().getNick());
                    PreferenceHelper.putString("uid", bean.getResult().getUid()+"");
                    PreferenceHelper.putString("userAvatar", bean.getResult().getHead());
                    PreferenceHelper.putString("api_token", bean.getResult().getApi_token());
                    EventBus.getDefault().post(new WXLogResultEvent(true, new WxLogBean2()));
                    // Type 0 opens ShopManagementAty with state "0"; any other type opens
                    // MainActivity. finish() does not return, so the toast at the end still shows
                    // msg after a successful bind.
                    if (bean.getResult().getType()==0){
                        Intent intent = new Intent(LinkPhoneAct.this,ShopManagementAty.class);
                        intent.putExtra("state",bean.getResult().getType()+"");
                        startActivity(intent);
                    }else {
                        startActivity(new Intent(LinkPhoneAct.this, MainActivity.class));
                    }
                    finish();

                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    try {
                        LinkBean bean = new Gson().fromJson(s,LinkBean.class);
                        msg = bean.getMsg();
                    } catch (JsonSyntaxException e2) {
                        e2.printStackTrace();
                    }

                }

                // Reached after a successful bind and after parse failures; the early return for a
                // null result skips it.
                ToastUtil.show(LinkPhoneAct.this, msg);
            }
        });
    }
}
