/*
 * Provides the form for creating or editing one bank account of the stored uid. onCreate takes the
 * mode and account id from the launching intent, or from saved state after recreation, and in edit
 * mode getAccountInfo fills the form from the server. The holder-name field is read-only.
 * Submitting checks that all four fields are non-blank, then add_edit_Account posts them with the
 * id. On success it posts AddAccountEvent so the account list reloads, and closes.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.AddAccountEvent;
import com.milarix.meishuango2oshop.response.AccountInfoResponse;
import com.milarix.meishuango2oshop.utils.NameUtils;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import butterknife.BindView;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AddAccountActivity extends BaseActivity {

    @BindView(R.id.et_tx_bank)
    EditText et_tx_bank;

    @BindView(R.id.et_tx_bank_zh)
    EditText et_tx_bank_zh;

    @BindView(R.id.et_tx_bank_num)
    EditText et_tx_bank_num;

    @BindView(R.id.et_tx_name)
    EditText et_tx_name;

    @BindView(R.id.but_add)
    Button but_add;


    /**
     * Holds 'add' or 'edit'. It is read in onCreate and saved in onSaveInstanceState.
     */
    private String type = "";
    /**
     * Id of the account being edited. It is empty in add mode and sent as the 'id' parameter in
     * both modes.
     */
    private String accountId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A null bundle means a fresh start, so the intent supplies both values. After recreation
        // the bundle written in onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            type = intent.getStringExtra("type");
            accountId = intent.getStringExtra("accountId");
        } else {
            type = savedInstanceState.getString("type");
            accountId = savedInstanceState.getString("accountId");
        }

        // Only edit mode fetches existing data. Add mode keeps the form blank apart from the name.
        if (type.equals("edit")) {
            //修改账号获取账号信息
            getAccountInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both values lets onCreate restore the mode and id after the activity is
        // recreated.
        outState.putString("type", type);
        outState.putString("accountId", accountId);
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_add_account;
    }

    @Override
    protected void initViews() {

        setTitleMiddleText("添加银行卡");

        but_add.setOnClickListener(this);

        String name = PreferenceHelper.getString("userrealname", "");

        // The name field is disabled so it cannot be typed in. It is filled from the
        // 'userrealname' preference passed through NameUtils.handle.
        et_tx_name.setEnabled(false);
        et_tx_name.setText(NameUtils.handle(name));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Fields are checked in the order bank, branch, card number, name. The first blank
            // one, whitespace-only included, shows a toast and stops submission. The checks trim
            // the text, while add_edit_Account sends the untrimmed text.
            case R.id.but_add:
                //添加,修改账号

                if (et_tx_bank.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请填写收款银行");
                    return;
                }
                if (et_tx_bank_zh.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请填写开户行");
                    return;
                }
                if (et_tx_bank_num.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请填写银行卡卡号");
                    return;
                }
                if (et_tx_name.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请填写姓名");
                    return;
                }

                add_edit_Account();

                break;
            default:
                break;
        }
    }

    /**
     * 添加修改账号
     */
    private void add_edit_Account() {
        // Both modes post to the same endpoint; only the 'id' value differs: empty for add, the
        // account's id for edit. The loading hub opened in onStart is closed in onFinish.
        OkGo
                .<BaseResponse>post(ConfigServerInterface.getIntances().SAVEACCOUNTS)
                .tag(this)
                .params("id", accountId)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("account_bank", et_tx_bank.getText().toString())
                .params("account_branck", et_tx_bank_zh.getText().toString())
                .params("make_accounts", et_tx_bank_num.getText().toString())
                .params("accounts_uname", et_tx_name.getText().toString())
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                        showLodingHub("正在提交");
                    }

                    @Override
                    public BaseResponse convertResponse(Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {
                        if (response.body().isSucc()) {
                            // AccountListActivity subscribes to AddAccountEvent and reloads from
                            // page 1. The event is posted before finish, while this screen is
                            // still open.
                            EventBus.getDefault().post(new AddAccountEvent(""));
                            ToastUtils.showToast(getApplicationContext(), "提交成功");
                            finish();

                        } else {
                            // On a refusal the screen stays open with the entered values, so the
                            // user can correct them and resubmit.
                            ToastUtils.showToast(getApplicationContext(), response.body()
                                    .getError());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseResponse> response) {
                        ToastUtils.showToast(getApplicationContext(), "提交失败，请稍后重试");
                    }

                    @Override
                    public void onFinish() {
                        // Closes the hub that onStart opened.
                        cancelHub();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<BaseResponse>
                                                       response) {
                    }
                });
    }

    /**
     * 获取账号信息
     */
    private void getAccountInfo() {
        // Loads the stored account by id and uid and copies its bank, branch and card number into
        // the form. The holder name also goes through NameUtils.handle, as in initViews.
        OkGo
                .<AccountInfoResponse>post(ConfigServerInterface.getIntances().GETACCOUNTINFO)
                .tag(this)
                .params("id", accountId)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .execute(new Callback<AccountInfoResponse>() {
                    @Override
                    public void onStart(Request<AccountInfoResponse, ? extends Request> request) {
                        showLodingHub("正在加载");
                    }

                    @Override
                    public AccountInfoResponse convertResponse(Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(),
                                AccountInfoResponse.class);
                    }

                    @Override
                    public void onSuccess(
                            com.lzy.okgo.model.Response<AccountInfoResponse> response) {
                        if (response.body().isSucc()) {
                            et_tx_bank.setText(response.body().getAccount_bank());
                            et_tx_bank_zh.setText(response.body().getAccount_branck());
                            et_tx_bank_num.setText(response.body().getMake_accounts());
                            // This replaces the preference-based name set in initViews with the
                            // account's stored holder name.
                            et_tx_name.setText(NameUtils.handle(response.body()
                                    .getAccounts_uname()));
                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body()
                                    .getError());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<AccountInfoResponse> response) {
                        // On failure the form keeps whatever it already shows.
                        ToastUtils.showToast(getApplicationContext(), "加载账号信息失败，请稍后重试");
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
                    public void onCacheSuccess(com.lzy.okgo.model.Response<AccountInfoResponse>
                                                       response) {
                    }
                });

    }
}
