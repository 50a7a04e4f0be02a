/*
 * Lets the shop cancel one order with a typed reason. The order id comes from the launching intent
 * and survives recreation through the saved state. The button handler checks the reason first, and
 * only then does refuse() post it. On a server success, refuse() broadcasts an OrderEvent, closes
 * any open order detail screen and then closes this one.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.OrderEvent;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.StringUtils;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RefuseOrderActivity extends BaseActivity {

    @BindView(R.id.et_jj_ll)
    EditText et_jj_ll;
    @BindView(R.id.but_jj)
    Button but_jj;

    /**
     * Filled in onCreate; a launch without an "orderId" extra leaves it null, and that value is
     * then sent as the id parameter.
     */
    private String orderId = "";

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_refuse_yy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A fresh launch reads the intent, while a recreation reads the value onSaveInstanceState
        // stored under the same key.
        if (savedInstanceState == null) {
            orderId = intent.getStringExtra("orderId");
        } else {
            orderId = savedInstanceState.getString("orderId");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderId", orderId);
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("取消预约订单");
        // The activity itself is the listener, so every click goes through onClick's switch on the
        // view id.
        but_jj.setOnClickListener(this);
    }

    /**
     * 拒绝
     */
    private void refuse() {
        // Posts op "0" with the stored uid (an empty string if none is saved), the order id and
        // the raw, untrimmed reason text. tag(this) groups the request under this activity so it
        // can be cancelled by tag.
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().OPERATIONoRDER)
                .tag(this)
                .params("op", "0")
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("id", orderId)
                .params("reason", et_jj_ll.getText().toString())
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                        showLodingHub("正在处理");
                    }

                    @Override
                    public BaseResponse convertResponse(Response response) throws Throwable {

                        // Parses the whole body with Gson into a BaseResponse; the body stream can
                        // be read only once.
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {
                        // A reply can arrive over HTTP and still be refused by the server; then
                        // its error text is shown and the screen stays open for another try.
                        if (response.body().isSucc()) {
                            ToastUtils.showToast(getApplicationContext(), "提交成功");
                            EventBus.getDefault().post(new OrderEvent(""));
                            // The static reference is null-checked because the detail screen may
                            // not be open; finishing it closes the detail page of the order just
                            // cancelled.
                            if (OrderDetailActivity.orderDetailActivity != null) {
                                OrderDetailActivity.orderDetailActivity.finish();
                            }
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
                        ToastUtils.showToast(getApplicationContext(), "提交失败，请检查网络后重试");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either success or error, so the hud opened in onStart is
                        // dismissed on both paths.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_jj:
                // Only a fully empty field is rejected here; text of spaces alone passes, while
                // the next check looks at the trimmed text.
                if (et_jj_ll.getText().toString().equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "请输入取消理由");
                    return;
                }
                // A result above 5 from StringUtils.getNumAndChatSize blocks submission with a
                // centered warning: 6 stops here, while 5 goes on to refuse().
                if (StringUtils.getNumAndChatSize(et_jj_ll.getText().toString().trim()) > 5) {
                    showCentreToastByLayout("取消理由中可能包含联系方式等信息,请重新填写");
                    return;
                }
                refuse();

                break;
        }
    }


}
