package com.milarix.meishuango2oshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milarix.meishuango2oshop.MyApp;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this screen with the answer to a payment (PayReq sent by FWZXAct, ShopPayActivity, HHTPayActivity).
 * It tells the user the result and closes; on success it sets pref "wxautophone", which FWZXAct reads in onResume
 * to show its success popup.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (MyApp.mWxApi == null || !MyApp.mWxApi.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PreferenceHelper.putBoolean("wxautophone", true);
                ToastUtils.showToast(this, "支付成功");
            } else {
                ToastUtils.showToast(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败");
            }
        }
        finish();
    }
}
