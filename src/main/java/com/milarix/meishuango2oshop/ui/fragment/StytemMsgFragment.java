/*
 * Shows the latest system message and latest order message, each with its time, title and unread
 * count. getMsg fetches them through NetFactoryUtils and parses them with Gson into MyMsgResponse.
 * The data reloads when the view is set up, whenever the fragment is shown again, and whenever a
 * MsgEvent arrives on the default EventBus. Row taps open StytemOrderListActivity with op "1" for
 * system messages or "2" for order messages. StytemMsgFragment_ViewBinding fills the TextView
 * fields and wires both taps, so the fields are usable only after binding.
 */
package com.milarix.meishuango2oshop.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseFragment;
import com.milarix.meishuango2oshop.event.MsgEvent;
import com.milarix.meishuango2oshop.net.JsonCallBack;
import com.milarix.meishuango2oshop.net.NetFactoryUtils;
import com.milarix.meishuango2oshop.response.MyMsgResponse;
import com.milarix.meishuango2oshop.ui.activity.StytemOrderListActivity;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StytemMsgFragment extends BaseFragment {
    TextView tv_xt_msg_time;
    TextView tv_xt_msg_content;
    TextView tv_xt_news_num;
    TextView tv_order_msg_time;
    TextView tv_order_msg_content;
    TextView tv_order_news_num;
    @Override
    protected int getChildInflateLayout() {
        return R.layout.fragment_stytem_msg;
    }

    @Override
    protected boolean isUseDefaultTitleLayout() {
        return false;
    }

    @Override
    protected void initViews() {
        // EventBus register throws if this object is already registered, so initViews must run
        // only once per instance. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        getMsg();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            if (mContext != null){
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again, so hiding it sends no request.
        if (!hidden){
            getMsg();
        }
    }

    /**
     * Delivered on the main thread. The event's contents are not read; any non-null MsgEvent
     * triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MsgEvent msgEvent) {
        if (msgEvent != null){
            getMsg();
        }
    }

    /**
     * Bound to the system message row. It passes op "1", while the order row below passes "2".
     */
    public void doSystemMsg(View view) {
        Intent i = new Intent(mContext, StytemOrderListActivity.class);
        i.putExtra("op","1");
        mContext.startActivity(i);
    }

    public void doOrderMsg(View view) {
        Intent i2 = new Intent(mContext, StytemOrderListActivity.class);
        i2.putExtra("op","2");
        mContext.startActivity(i2);
    }

    /**
     * 获取我的消息
     */
    private void getMsg() {
        NetFactoryUtils netFactoryUtils=new NetFactoryUtils();
        netFactoryUtils.getSystemMsg(true,getContext(),new JsonCallBack(){
            @Override
            public void success(String response) {
                Gson gson=new Gson();
                MyMsgResponse orderResponse=gson.fromJson(response,MyMsgResponse.class);
                // When isSucc is false, only the error toast shows and the previously shown texts
                // stay.
                if(orderResponse.isSucc()){
                    tv_xt_msg_time.setText(orderResponse.getSystemTime());
                    tv_xt_msg_content.setText(orderResponse.getSystemTitle());
                    // Counts arrive as Strings: "0" hides the badge and empties it, and any other
                    // value, e.g. "3", is shown as it is.
                    if(!orderResponse.getSystemCount().equals("0")){
                        tv_xt_news_num.setVisibility(View.VISIBLE);
                        tv_xt_news_num.setText(orderResponse.getSystemCount());
                    }else{
                        tv_xt_news_num.setVisibility(View.GONE);
                        tv_xt_news_num.setText("");
                    }
                    tv_order_msg_time.setText(orderResponse.getOrderTime());
                    tv_order_msg_content.setText(orderResponse.getOrderTitle());
                    if(!orderResponse.getOrderCount().equals("0")){
                        tv_order_news_num.setVisibility(View.VISIBLE);
                        tv_order_news_num.setText(orderResponse.getOrderCount());
                    }else{
                        tv_order_news_num.setVisibility(View.GONE);
                        tv_order_news_num.setText("");
                    }
                }else{
                    ToastUtils.showToast(UIUtils.getContext(),orderResponse.getError());

                }
            }

            // A failed request leaves every view unchanged.
            @Override
            public void error() {

            }
        });
    }
    /**
     * Unregistering before super pairs with the register in initViews, so the bus holds no
     * reference to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
