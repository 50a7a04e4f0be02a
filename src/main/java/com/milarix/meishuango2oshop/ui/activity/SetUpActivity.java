/*
 * Runs the shop settings screen. On create it reads the `state` code from the saved bundle or the
 * launching intent, loads the user's nickname and avatar, and starts fetching the shop examine
 * record into `shopExamineResponse`. The authentication and agreement taps read `state` to choose
 * a screen, and the review-progress routes also need that examine record. Because the record
 * arrives asynchronously, each tap handler checks for it first and, if it is missing, requests it
 * again. `onRestart` reloads the user info and overwrites `state`, and `onSaveInstanceState` keeps
 * that updated value across recreation. Logging out clears the stored login preferences and
 * restarts at the login screen with a fresh task.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;
import com.milarix.meishuango2oshop.response.MyInfoResponse;
import com.milarix.meishuango2oshop.response.SetShopState;
import com.milarix.meishuango2oshop.response.ShopExamineResponse;
import com.milarix.meishuango2oshop.response.UserNikeNameAndIcon;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.TokenUtils;

public class SetUpActivity extends BaseActivity {
    TextView tv_bbh;
    TextView userNike;
    Switch switchBusiness;
    /**
     * Routing code for the tap handlers. "2" and "4" open the management or signing screens, "1",
     * "3" and "5" open review progress, and any other value opens the auth dialog. It is replaced
     * by the server's user type in onRestart.
     */
    private String state = "";
    private String coverId;
    private String userIconPath;

    private boolean isOpenBusiness = false;
    private AlertView mAlertView;
    SimpleDraweeView userPic;
    /**
     * Stays null until the first getShopExamine callback succeeds. The review-progress routes read
     * its getData() fields to fill their extras.
     */
    private ShopExamineResponse shopExamineResponse;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_setup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A saved bundle wins over the intent, so a value refreshed by onRestart survives
        // recreation instead of falling back to the original extra.
        if (savedInstanceState == null) {
            state = intent.getStringExtra("state");
        } else {
            state = savedInstanceState.getString("state");
        }
        // Asynchronous call. On success it records the cover path and id and fills the avatar and
        // name views. On error the views keep whatever the layout shows.
        NetFactoryUtils.getUserNikeAndIcon(true, this, new JsonCallBack() {
            @Override
            public void success(String jo) {
                UserNikeNameAndIcon nike = new Gson().fromJson(jo, UserNikeNameAndIcon.class);
                userIconPath = nike.getData().getCover();
                coverId = nike.getData().getCover_id();
                userPic.setImageURI(userIconPath);
                userNike.setText(nike.getData().getName());
            }
            @Override
            public void error() {

            }
        });

        // Fetched up front so the examine data is usually ready before the user taps an
        // authentication or agreement row.
        getShopExamine();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so onCreate can restore it when the activity is recreated.
        outState.putString("state", state);
    }

    @Override
    protected void initViews() {
        // The installed versionName gets a "V" prefix, so "2.1.0" shows as "V2.1.0".
        tv_bbh.setText("V" + getVersionName());
        setTitleMiddleText("设置");

        String auth = getIntent().getStringExtra("is_success_service");

        // The switch is checked only when the "is_success_service" extra is exactly "1". Any other
        // value leaves it unchecked, and isOpenBusiness gets the same result.
        switchBusiness.setChecked(auth.equals("1"));
        isOpenBusiness = auth.equals("1");

        // The listener is attached after setChecked, so the initial programmatic check does not
        // reach it.
        switchBusiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

    }

    private void setShopStatus(String status) {
        NetFactoryUtils.setShopState(this, status, new JsonCallBack() {
            @Override
            public void success(String jo) {

                SetShopState setShopState = new Gson().fromJson(jo, SetShopState.class);
                if (setShopState.isSucc()) {
                    showCentreToast("修改成功");
                } else {
                    showCentreToast("修改失败");
                }

            }

            @Override
            public void error() {
                showCentreToast("修改失败");
            }
        });
    }

    /**
     * Asks the PackageManager for this app's own PackageInfo with flags 0 and returns its
     * versionName.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    public void changePwd(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    public void changeUserInfo(View view) {
    }

    public void bindPhone(View view) {
        startActivity(new Intent(this, BindTelActivity.class));
    }

    /**
     * Example with state "3": if the examine record has examine "0", ReviewProgressAty opens with
     * "si" false; any other examine value sends "si" true. Both cases pass create_time,
     * examine_status and reason. States "2" and "4" instead open ShopManagementAty with the state
     * attached.
     */
    public void myAuthentication(View view) {

        if (state.equals("2") || state.equals("4")) {
            startActivity(new Intent(this, ShopManagementAty.class).putExtra("state", state));
        } else if(state.equals("5") || state.equals("1") || state.equals("3")){
            // If the examine data has not arrived, this tap only re-requests it and returns, so
            // the user has to tap again once it loads.
            if (shopExamineResponse == null || shopExamineResponse.getData() == null) { getShopExamine(); return; }

            if (shopExamineResponse.getData().getExamine().equals("0")) {
                startActivity(new Intent(this, ReviewProgressAty.class).putExtra("time", shopExamineResponse.getData().getCreate_time()).putExtra("si", false).putExtra("examine_status", shopExamineResponse.getData().getExamine_status()).putExtra("reason", shopExamineResponse.getData().getReason()));
            }else {
                startActivity(new Intent(this, ReviewProgressAty.class).putExtra("time",shopExamineResponse.getData().getCreate_time()).putExtra("si", true).putExtra("examine_status", shopExamineResponse.getData().getExamine_status()).putExtra("reason", shopExamineResponse.getData().getReason()));
            }

        } else {
            showAuthDialog();
        }
    }

    public void aboutUs(View view) {
        Intent intent = new Intent(this, CommonWebViewAct.class);
        // The token is appended with "&", so the configured ABOUTUS address is expected to already
        // carry a query string.
        intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().ABOUTUS + "&token=" + new TokenUtils().getToken());
        intent.putExtra(CommonWebViewAct.TITLE, "关于我们");

        startActivity(intent);
    }

    public void customQuestion(View view) {
        Intent intent = new Intent(this, CommonWebViewAct.class);
        // Built the same way as aboutUs, using the FAQ address and its own title.
        intent.putExtra(CommonWebViewAct.Url, ConfigServerInterface.getIntances().FAQ + "&token=" + new TokenUtils().getToken());
        intent.putExtra(CommonWebViewAct.TITLE, "常见问题");

        startActivity(intent);
    }

    public void exitApp(View view) {
        // The dialog has a cancel label plus one other button, and only position 0, that button,
        // leads to logout.
        mAlertView = new AlertView("提示", "确认退出登录？", "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // Login fields are overwritten with empty strings, while the four agreement
                    // flags are removed outright.
                    PreferenceHelper.putString("uid", "");
                    PreferenceHelper.putString("userType", "");
                    PreferenceHelper.putString("username", "");
                    PreferenceHelper.putString("usernick", "");
                    PreferenceHelper.putString("userAvatar", "");
                    PreferenceHelper.putString("RongYunToken", "");
                    PreferenceHelper.remove("pwd_agreement");
                    PreferenceHelper.remove("user_agreement");
                    PreferenceHelper.remove("fee_agreement");
                    PreferenceHelper.remove("abide_rule");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the whole back stack, so Back
                    // cannot return to screens from the logged-in session. finish() then closes
                    // this screen as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
        mAlertView.show();

    }

    /**
     * Routes like myAuthentication, except that states "2" and "4" open SelfHelpSigningAty with
     * "signed_agreement" set to "signed".
     */
    public void SignedAgreementAction(View view) {

        if (state.equals("2") || state.equals("4")) {
            startActivity(new Intent(this, SelfHelpSigningAty.class).putExtra("signed_agreement", "signed"));
        } else if (state.equals("5") || state.equals("1") || state.equals("3")) {
            // Same guard as in myAuthentication: a missing examine record triggers a refetch and
            // the tap is dropped.
            if (shopExamineResponse == null || shopExamineResponse.getData() == null) { getShopExamine(); return; }

            if (shopExamineResponse.getData().getExamine().equals("0")) {
                startActivity(new Intent(this, ReviewProgressAty.class).putExtra("time", shopExamineResponse.getData().getCreate_time()).putExtra("si", false).putExtra("examine_status", shopExamineResponse.getData().getExamine_status()).putExtra("reason", shopExamineResponse.getData().getReason()));
            }else {
                startActivity(new Intent(this, ReviewProgressAty.class).putExtra("time",shopExamineResponse.getData().getCreate_time()).putExtra("si", true).putExtra("examine_status", shopExamineResponse.getData().getExamine_status()).putExtra("reason", shopExamineResponse.getData().getReason()));
            }

        } else {
            showAuthDialog();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the user comes back to this screen. It refreshes the name and avatar and
        // replaces `state` with the server's type, so later taps route on the current value.
        new NetFactoryUtils().getUserInfo(true, this, new JsonCallBack() {
            @Override
            public void success(String jo) {
                MyInfoResponse response = new Gson().fromJson(jo, MyInfoResponse.class);
                state = response.getType();
                userIconPath = response.getHead();
                userNike.setText(response.getName());
                userPic.setImageURI(userIconPath);

            }

            @Override
            public void error() {

            }
        });
    }


    /**
     * Builds the auth dialog from auth_dialog_layout. The dismiss button closes it, and the action
     * button either opens a screen chosen by `state` or does nothing, then closes the dialog.
     */
    private void showAuthDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.auth_dialog_layout, null);
        dialog.setContentView(view);
        view.findViewById(R.id.dismiss_auth_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.auth_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State "0" opens ShopManagementAty and finishes this activity, so returning skips
                // the settings screen.
                if (state.equals("0")) {
                    startActivity(new Intent(SetUpActivity.this, ShopManagementAty.class).putExtra("state", state));
                    finish();
                } else if(state.equals("1") || state.equals("3") || state.equals("5")){

                    if (shopExamineResponse.getData().getExamine().equals("0")) {
                        startActivity(new Intent(SetUpActivity.this, ReviewProgressAty.class).putExtra("time", shopExamineResponse.getData().getCreate_time()).putExtra("si", false).putExtra("examine_status", shopExamineResponse.getData().getExamine_status()).putExtra("reason", shopExamineResponse.getData().getReason()));
                    }else {
                        startActivity(new Intent(SetUpActivity.this, ReviewProgressAty.class).putExtra("time",shopExamineResponse.getData().getCreate_time()).putExtra("si", true).putExtra("examine_status", shopExamineResponse.getData().getExamine_status()).putExtra("reason", shopExamineResponse.getData().getReason()));
                    }

                }
                // Reached after either branch, and also when no branch matched, so the dialog
                // always closes on the action tap.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The window size is set after show(), and the layout params are written back through
        // setAttributes.
        dialog.show();

        // dialog takes 80% of the screen width
        int width = getWindowManager().getDefaultDisplay().getWidth();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is 80% of the display width truncated to an int, so a 1080-pixel display gives
        // 864. The height wraps the content.
        attributes.width = (int) (width * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(attributes);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * 获取店铺申请信息
     */
    private void getShopExamine() {
        // Any earlier value is overwritten only on success. An error leaves the field as it was,
        // which is null before the first success.
        NetFactoryUtils.getShopExamine(mContext,new JsonCallBack() {
            @Override
            public void success(String jo) {
                shopExamineResponse = new Gson().fromJson(jo, ShopExamineResponse.class);
            }

            @Override
            public void error() {

            }
        });
    }
}
