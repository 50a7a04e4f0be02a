/*
 * Changes the signed-in user's password. The one button checks that the old, new and repeat fields
 * are filled and that new and repeat match. It then sends all three through
 * NetFactoryUtils.changePassword. A successful reply clears the stored session and restarts at
 * LoginActivity on a fresh task. A refused reply shows the server's error text, and a failed call
 * shows a generic message.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;

import butterknife.BindView;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_qr_new_password)
    EditText et_qr_new_password;
    @BindView(R.id.but_up)
    Button but_up;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_change_password;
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
        setTitleMiddleText("修改密码");
        but_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_up:
                // Each value is trimmed before it is checked and sent, so leading or trailing
                // spaces never reach the server.
                String old_password = et_old_password.getText().toString().trim();
                if (old_password.equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请填写原密码");
                    return;
                }
                String new_password = et_new_password.getText().toString().trim();
                if (new_password.equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请填写新密码");
                    return;
                }
                String qr_new_password = et_qr_new_password.getText().toString().trim();
                if (qr_new_password.equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请确认新密码");
                    return;
                }
                // Compares the trimmed strings, so "abc " and "abc" count as a match and both are
                // sent as "abc".
                if (!new_password.equals(qr_new_password)) {
                    ToastUtils.showToast(getApplicationContext(), "两次密码输入不一致");
                    return;
                }
                changePassword(old_password, new_password, qr_new_password);
                break;
        }
    }

    private void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        // Passes true and this activity straight to NetFactoryUtils. The JSON reply is parsed as a
        // BaseResponse in success.
        new NetFactoryUtils().changePassword(true, this, oldPassword, newPassword, confirmPassword, new JsonCallBack() {

            @Override
            public void success(String json) {
                BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
                if (response.isSucc()) {
                    // Six session strings are blanked. userPhone and the agreement flags are left
                    // as they are, unlike on the phone rebinding screen.
                    PreferenceHelper.putString("uid", "");
                    PreferenceHelper.putString("userType", "");
                    PreferenceHelper.putString("username", "");
                    PreferenceHelper.putString("usernick", "");
                    PreferenceHelper.putString("userAvatar", "");
                    PreferenceHelper.putString("RongYunToken", "");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // Clearing the task keeps back from leading to screens of the old session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), response.getError());
                }
            }

            @Override
            public void error() {
                ToastUtils.showToast(getApplicationContext(), "修改失败，请稍后重试");
            }
        });
    }
}
