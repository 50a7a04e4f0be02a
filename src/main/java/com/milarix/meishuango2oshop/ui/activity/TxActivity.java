/*
 * Withdrawal form: the user enters an amount, picks a payout account and accepts the agreement,
 * and then the amount is posted to the WITHDRAWALS endpoint. At start the activity registers on
 * the default EventBus and calls getAllAccounts, which fills min_fee and the input hint. A chosen
 * account arrives as an AccountEvent, which sets accountId and the shown account text. The
 * register in initViews is paired with the unregister in onDestroy.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.AccountEvent;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TxActivity extends BaseActivity {
    EditText et_tx_num;
    TextView tv_account;
    Button but_add_account;
    CheckBox cb_tx_xy;
    TextView tv_tx_xy;
    Button but_tx;
    /**
     * Empty until an AccountEvent arrives; whatever value it holds is sent as aid.
     */
    private String accountId = "";
    /**
     * Minimum amount. It stays 0 until getAllAccounts succeeds, so before then every parsed amount
     * passes the check in sendTX.
     */
    private double min_fee = 0;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_tx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void initViews() {
        // EventBus does not deliver to this activity any AccountEvent posted before this
        // registration.
        EventBus.getDefault().register(this);
        setTitleMiddleText("提现");
        // All four clicks are handled by this activity's onClick.
        but_add_account.setOnClickListener(this);
        but_tx.setOnClickListener(this);
        tv_account.setOnClickListener(this);
        tv_tx_xy.setOnClickListener(this);
        getAllAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AccountEvent event) {
        if (event == null) return;
        tv_account.setText(event.getAccountNum());
        accountId = event.getAccountId();//选择了银行卡
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_add_account: //添加银行卡
                Intent intent = new Intent(this, AddAccountActivity.class);
                // Opens the account form in add mode with an empty account id.
                intent.putExtra("type", "add");
                intent.putExtra("accountId", "");
                startActivity(intent);
                break;
            case R.id.tv_account:
                startActivity(new Intent(this, AccountListActivity.class));
                break;
            case R.id.but_tx: //提现
                // Two checks run before sending: blank or whitespace-only input first, then the
                // agreement box; either failure shows a toast and stops.
                if (et_tx_num.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请输入提现金额");
                    return;
                }
                if (!cb_tx_xy.isChecked()) {
                    ToastUtils.showToast(getApplicationContext(), "请勾选并同意提现协议!");
                    return;
                }
                sendTX();
                break;
            case R.id.tv_tx_xy:
                Intent intent1 = new Intent(this, WebActivity.class);
                // Type "2" makes WebActivity show the withdrawal agreement page.
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;
        }
    }

    private void sendTX() {
        double fee;
        try {
            // Text that is not a number, such as "12a", lands in the catch and gets the same
            // prompt as an empty field.
            fee = Double.parseDouble(et_tx_num.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showToast(getApplicationContext(), "请输入提现金额");
            return;
        }
        // With min_fee 100, an input of "99.5" is rejected with a long toast naming the minimum;
        // "100" passes.
        if (fee < min_fee) {
            Toast.makeText(this, "最低提现金额为" + min_fee + "元，请重输提现金额！", Toast.LENGTH_LONG).show();
            return;
        }
        // The fee parameter is the text as typed, not the parsed double, so "100.50" reaches the
        // server as "100.50". The request is tagged with this activity so OkGo can find it by that
        // tag.
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().WITHDRAWALS).tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("fee", et_tx_num.getText().toString())
                .params("aid", accountId)
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                        showLodingHub("正在提现");
                    }

                    @Override
                    public BaseResponse convertResponse(Response response) throws Throwable {
                        // Gson turns the raw body into a BaseResponse, which is the object
                        // onSuccess receives.
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {
                        // Only a successful result closes the screen; a refusal keeps the form as
                        // filled and shows the server's message.
                        if (response.body().isSucc()) {
                            ToastUtils.showToast(getApplicationContext(), "操作成功");
                            finish();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseResponse> response) {
                        ToastUtils.showToast(getApplicationContext(), "提现失败，请稍后重试");
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading hub opened in onStart, whether the request succeeded
                        // or failed.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

    private void getAllAccounts() {
        // Only result and min_fee are read from this reply; the account label is set separately,
        // through AccountEvent.
        OkGo.<String>post(ConfigServerInterface.getIntances().AllACCOUNTS).tag(this).params("id", PreferenceHelper.getString("uid", "")).execute(new Callback<String>() {
                          @Override
                          public void onStart(Request<String, ? extends Request> request) {

                          }

                          @Override
                          public String convertResponse(Response response) throws Throwable {
                              return response.body().string();
                          }

                          @Override
                          public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                              try {
                                  JSONObject jsonObject = new JSONObject(response.body());
                                  // Only result 1 updates the minimum; any other result leaves
                                  // min_fee and the hint as they were.
                                  if (jsonObject.getInt("result") == 1) {
                                      // min_fee is read as an int and widened to double, so a
                                      // reply of 50 shows "50" in the hint and becomes 50.0 for
                                      // the check in sendTX.
                                      int min_feel = jsonObject.getInt("min_fee");
                                      et_tx_num.setHint(min_feel + "元以上可提现");
                                      min_fee = min_feel;
                                  }

                              } catch (Exception e) {
                                  // JSON errors, such as a missing min_fee key, are printed and
                                  // otherwise dropped.
                                  e.printStackTrace();
                              }
                          }

                          @Override
                          public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {

                          }

                          @Override
                          public void onError(com.lzy.okgo.model.Response<String> response) {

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

}
