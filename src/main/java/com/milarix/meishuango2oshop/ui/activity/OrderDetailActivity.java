/*
 * Shows one order's details to the shop side and lets it act on the order: accept, cancel, urge
 * payment, open the refund screens, reply or appeal, call the customer and navigate to the service
 * address. getOrderDetail fetches the order by orderId and, in its success callback, picks which
 * panels to show from the status type, fills the text and image views, and may start the status
 * countdown (timer) or the reminder cooldown (timer2). Accepting reopens the screen and appeals
 * reload the order; pull-to-refresh and the ReceiverUpdateOrder broadcast go through updateOrder,
 * which cancels both timers before calling getOrderDetail. The static action field lets the
 * broadcast receiver reach the most recently created instance, and the reminder button's visible
 * text doubles as its state for showReminderAction. Two location listeners both write startLatlng,
 * while the destination endLatlng comes from the order's own coordinates and feeds the map-app
 * launchers.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.response.OrderInfoResponse;
import com.milarix.meishuango2oshop.ui.action.OrderDetailAction;
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView;
import com.milarix.meishuango2oshop.utils.LocationManager;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.SimpleObserver;
import com.milarix.meishuango2oshop.utils.StringUtils;
import com.milarix.meishuango2oshop.utils.ToastUtil;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the action-sheet listener for the map picker, OrderDetailAction so the static
 * broadcast receiver can call updateOrder, and the refresh listener for pull-down reloading.
 */
public class OrderDetailActivity extends BaseActivity implements ActionSheet.ActionSheetListener, OrderDetailAction, OnRefreshListener {

    /**
     * Order key sent as order_id, id or order_sn by the requests below; it comes from the
     * "orderId" intent extra or, after recreation, from the saved state, and is null when that
     * extra is absent.
     */
    private String orderId = "";
    @BindView(R.id.times_count)
    TextView times_count_;
    @BindView(R.id.cancel_order_view)
    LinearLayout cancelOrderView;
    @BindView(R.id.but_order_agree)
    Button but_order_agree;
    @BindView(R.id.but_order_refuse)
    Button but_order_refuse;
    @BindView(R.id.action_pay)
    LinearLayout action_pay;
    @BindView(R.id.safeguard_layout)
    ConstraintLayout safeguard_layout;
    @BindView(R.id.complaint_model)
    LinearLayout complaint_model;
    @BindView(R.id.rc_rating_bar)
    RatingBar rc_rating_bar;
    @BindView(R.id.evaluate_model)
    LinearLayout evaluate_model;
    @BindView(R.id.state_speed)
    LinearLayout state_speed;
    @BindView(R.id.pay_info)
    LinearLayout pay_info;
    @BindView(R.id.cancel_model)
    LinearLayout cancel_model;
    @BindView(R.id.complaint_type)
    TextView complaint_type;
    @BindView(R.id.complaint_coontent)
    TextView complaint_coontent;
    @BindView(R.id.complaint_time)
    TextView complaint_time;
    @BindView(R.id.cancel_type)
    TextView cancel_type;
    @BindView(R.id.cancel_time)
    TextView cancel_time;
    @BindView(R.id.rl_show_login)
    LinearLayout isshow_lijian;
    @BindView(R.id.remarks_ll)
    LinearLayout remarks_ll;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.pay_time_ll)
    LinearLayout pay_time_ll;
    @BindView(R.id.content_comment)
    TextView content_comment;//评论内容
    @BindView(R.id.se_user_iamge)
    CircleImageView circleImageView;//评论人头像
    @BindView(R.id.nike_name_user)
    TextView nike_name_user;//评论人名字
    @BindView(R.id.comment_create_time)
    TextView comment_create_time;//评论创建时间
    @BindView(R.id.order_num)
    TextView tv_order_num;//编号
    @BindView(R.id.user_end_return)
    LinearLayout tv_dh;//导航
    /**
     * Points at the most recently created instance; onDestroy clears it only when it still points
     * at the instance being destroyed, so a newer instance keeps its reference.
     */
    public static Activity orderDetailActivity = null;
    @BindView(R.id.state)
    TextView tv_order_state;//状态分类
    @BindView(R.id.pay_time)
    TextView pay_time;//付款时间
    @BindView(R.id.order_count)
    TextView order_count;//下单数量
    @BindView(R.id.create_time)
    TextView create_time;//创建时间
    @BindView(R.id.order_name)
    TextView tv_smsj;//时间
    @BindView(R.id.reservation_people)
    TextView tv_ydr;//预约人
    @BindView(R.id.taxi_layout)
    LinearLayout taxi_layout;
    @BindView(R.id.carmoney)
    TextView tv_car_money;
    @BindView(R.id.insurance)
    TextView insurance;//保险
    @BindView(R.id.guarantee)
    TextView lijian;
    @BindView(R.id.iv_phone)
    LinearLayout iv_phone;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.service_address)
    TextView tv_smdz;//地址
    @BindView(R.id.goods_name)
    TextView tv_goods_name;//宝贝
    @BindView(R.id.goods_name_money)
    TextView tv_goods_lv;//价钱
    @BindView(R.id.rusubmt)
    Button complaintAction;//申诉
    /**
     * The text of this button decides what showReminderAction does, so any new label set on it
     * must also be handled there.
     */
    @BindView(R.id.remindered)
    Button reminderBtnAction;
    @BindView(R.id.reminder_action)
    LinearLayout reminderAction;
    @BindView(R.id.next_step)
    TextView step_2_text;
    @BindView(R.id.next_step_2)
    TextView step_3_text;
    @BindView(R.id.next_step_3)
    TextView step_4_text;
    @BindView(R.id.next_step_4)
    TextView step_5_text;
    @BindView(R.id.next_step_img)
    ImageView step_2_iv;
    @BindView(R.id.next_step_img2)
    ImageView step_3_iv;
    @BindView(R.id.next_step_img3)
    ImageView step_4_iv;
    @BindView(R.id.next_step_img4)
    ImageView step_5_iv;
    @BindView(R.id.view_4)
    View step_2_v1;
    @BindView(R.id.view_5)
    View step_2_v2;
    @BindView(R.id.view_6)
    View step_3_v1;
    @BindView(R.id.view_7)
    View step_3_v2;
    @BindView(R.id.view_8)
    View step_4_v1;
    @BindView(R.id.view_9)
    View step_4_v2;
    @BindView(R.id.view_10)
    View step_5_v1;
    @BindView(R.id.view_11)
    View step_5_v2;
    @BindView(R.id.service_money)
    TextView tv_fwf;//服务费
    @BindView(R.id.total_money)
    TextView tv_ddzj;//合计
    @BindView(R.id.cus_shopkeeper)
    LinearLayout huiFuAction;
    @BindView(R.id.shopkeeper_reply)
    LinearLayout huifu_content;
    Button huifu;
    @BindView(R.id.replycontent)
    TextView replyContent;
    @BindView(R.id.tv_fwf_scrore_deduction)
    TextView integration;//积分抵扣
    @BindView(R.id.rl_show)
    LinearLayout shifu_;//实付款
    @BindView(R.id.tv_state_hint)
    TextView state_hint;//提示
    /**
     * Raw coordinate strings from the last loaded order; goAddress offers navigation only when
     * both are non-empty.
     */
    String latString, lngString;
    @BindView(R.id.complaint_Icon1)
    RoundedImagView complaintIcon1;
    @BindView(R.id.complaint_Icon2)
    RoundedImagView complaintIcon2;
    @BindView(R.id.complaint_Icon3)
    RoundedImagView complaintIcon3;
    @BindView(R.id.user_icon)
    CircleImageView user_icon;//头像
    @BindView(R.id.use_name)
    TextView use_name;//用户名称
    @BindView(R.id.timerOrder)
    LinearLayout timerOrder;
    @BindView(R.id.startHint)
    TextView startHint;
    @BindView(R.id.endHint)
    TextView endHint;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_order)
    ImageView iv_order;//商品图片
    @BindView(R.id.appeal_content)
    TextView appeal_content;//申诉内容
    /**
     * Parsed destination coordinates; a zero in either one hides the navigation row.
     */
    private double lat;
    private double lon;
    private GeoCoder mSearch = null; // 搜索模块
    /**
     * Current device position, written by both the LocationManager listener from initLatlong and
     * MyLocationListener.
     */
    private LatLng startLatlng = null;
    /**
     * Static so the static ReceiverUpdateOrder can reach an instance; each onCreate overwrites it,
     * so it refers to the newest activity.
     */
    private static OrderDetailAction action;
    /**
     * Destination used by every map launcher; it stays null until an order with both coordinates
     * present has loaded, and the launchers dereference it directly.
     */
    private LatLng endLatlng = null;
    CharSequence charSequence;
    CharSequence replycharSequence;
    private String city = "";
    private String startaddress = "";
    private String endaddress = "";
    private String reminderString = "";
    /**
     * Index of the tapped complaint thumbnail, 0 to 2, passed to the photo viewer as "index".
     */
    private int show_tag = 0;
    private AlertView mAlertView;//弹框
    private PopupWindow popupWindow;
    /**
     * Drives the status countdown created by CountStart; cancelled in agree, updateOrder and
     * onDestroy.
     */
    CountDownTimer timer;
    /**
     * Drives the reminder cooldown created by CountCuiStart; cancelled in updateOrder and
     * onDestroy.
     */
    CountDownTimer timer2;
    /**
     * Created and started in initViews with a one-second scan span, so it keeps reporting until
     * onDestroy stops it.
     */
    private LocationClient mLocationClient;
    /**
     * Complaint images of the last loaded order; replaced on every successful load and read by
     * showBigAction.
     */
    private List<OrderInfoResponse.DataBean.ComplaintBean.CoverGroupBean> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishing the instance right after super.onCreate makes it visible through the static
        // field before the order has loaded.
        orderDetailActivity = this;
        Intent intent = getIntent();
        // A null savedInstanceState means a fresh start, so the id comes from the intent; after
        // recreation the value written in onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            orderId = intent.getStringExtra("orderId");
        } else {
            orderId = savedInstanceState.getString("orderId");
        }
        initLatlong();
        // The request runs asynchronously; the views are filled only inside its success callback,
        // so until then they show their layout defaults.
        getOrderDetail();
        getrxPermissions();
        // Registering this instance as the static action is what lets ReceiverUpdateOrder trigger
        // a reload.
        setAction(this);
        initRefreshLayout();
    }

    private void initRefreshLayout() {

        // The screen shows a single order with no paging, so only pull-down refresh is enabled and
        // it routes to onRefresh.
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setEnableRefresh(true);

        mRefreshLayout.setOnRefreshListener(this);
    }

    private static void setAction(OrderDetailAction action1) {
        // Overwrites any earlier instance, so broadcasts reach only the newest activity.
        action = action1;
    }

    private void getrxPermissions() {
        // Asks for CALL_PHONE up front so callPhone, which checks the grant again before dialing,
        // can place the call directly; the request's result goes to SimpleObserver.
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new SimpleObserver());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the order id under the same key that onCreate reads back when savedInstanceState
        // is not null.
        outState.putString("orderId", orderId);
    }

    @Override
    protected void initViews() {
        setStatusBarShow(false);
        setTitleMiddleText("订单详情");
        // Starts the second location source; its updates continue once a second until onDestroy
        // stops the client.
        initLocationClient();
    }

    @Override
    protected int getChildInflateLayout() {
        return R.layout.order_info_layout;
    }

    @OnClick({R.id.cus_shopkeeper})
    public void huifu(View view) {
        // Opens a bottom popup with a text field for the shop's reply; tapping send closes it,
        // hides the keyboard and submits the trimmed text through appeal with type "1".
        View contentView = getLayoutInflater().inflate(R.layout.complaint_pop_up_dialog, null);
        ButterKnife.bind(contentView, OrderDetailActivity.this);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//注意要加这一句，不然无法获取焦点
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xff0000ff));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        popupWindow.setFocusable(true);
        View rootView = getLayoutInflater().inflate(R.layout.order_info_layout, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Read at click time inside the listener, so the submitted text is whatever the field
        // holds when send is tapped.
        EditText complaintContent = (EditText) contentView.findViewById(R.id.complaint_content);
        View sendAction = contentView.findViewById(R.id.send_action);
        sendAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//开始申诉
                popupWindow.dismiss();//关闭弹窗
                hideInput();
                String complaint = complaintContent.getText().toString().trim();
                // Type "1" is what separates this popup's submission from complaintAction's, which
                // posts the same request with type "0"; blank text is dropped by appeal without a
                // request.
                appeal(complaint, "1");
            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Loads the order and rebuilds the whole screen from it; called at start, after appeals,
        // from updateOrder and when the status countdown ends, so its fill steps must be safe to
        // repeat.
        OkGo.<String>post(ConfigServerInterface.getIntances().ORDERDETAILS).tag(this)//
                .params("order_id", orderId)//
                .execute(new Callback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        // The body is kept as a plain string and parsed in onSuccess, so parse and
                        // missing-field errors land in that method's catch rather than in the
                        // network layer.
                        return response.body().string();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        // The loading hub opened here is closed in onFinish, which runs after
                        // success and error alike.
                        showLodingHub("正在加载", OrderDetailActivity.this);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A malformed body makes Gson throw; the catch below then leaves the
                            // screen as it was, and onFinish still closes the hub and the refresh
                            // indicator.
                            OrderInfoResponse mResponse = new Gson().fromJson(response.body(), OrderInfoResponse.class);
                            // The type picks one branch below; a value outside -1 to 5 skips them
                            // all and only the common fields that follow are filled.
                            int type = mResponse.getData().getStatus().getType();
                            // In types 3, 4 and 5, a refund_status of "0" labels the reminder
                            // button for uploading a refund voucher and any other value for
                            // viewing it; a null value makes equals throw and ends the fill.
                            String refund_status = mResponse.getData().getStatus().getRefund_status();
                            if (type == -1) {//已取消
                                // A cancelled order hides the action, payment, progress and
                                // complaint panels and shows only the cancel view plus, when
                                // present, the reason and time.
                                times_count_.setVisibility(View.GONE);
                                cancelOrderView.setVisibility(View.VISIBLE);
                                safeguard_layout.setVisibility(View.GONE);
                                action_pay.setVisibility(View.GONE);
                                state_speed.setVisibility(View.GONE);
                                pay_info.setVisibility(View.GONE);
                                shifu_.setVisibility(View.GONE);
                                reminderAction.setVisibility(View.GONE);
                                complaint_model.setVisibility(View.GONE);
                                try {
                                    // Reading the reason is wrapped separately so that a failure
                                    // here hides only the cancel block instead of aborting the
                                    // rest of the fill.
                                    cancel_model.setVisibility(TextUtils.isEmpty(mResponse.getData().getStatus().getReason()) && TextUtils.isEmpty(mResponse.getData().getStatus().getReason()) ? View.GONE : View.VISIBLE);
                                    cancel_type.setText(mResponse.getData().getStatus().getReason());
                                    cancel_time.setText(mResponse.getData().getStatus().getRefuse_time());
                                } catch (Exception e) {
                                    cancel_model.setVisibility(View.GONE);
                                }

                            } else if (type == 1) {//待接单
                                // Waiting for acceptance: only the accept/cancel action bar is
                                // shown.
                                action_pay.setVisibility(View.VISIBLE);
                                safeguard_layout.setVisibility(View.GONE);
                                reminderAction.setVisibility(View.GONE);
                                complaint_model.setVisibility(View.GONE);
                            } else if (type == 2) {//待付款
                                action_pay.setVisibility(View.GONE);
                                safeguard_layout.setVisibility(View.GONE);
                                reminderAction.setVisibility(View.VISIBLE);
                                complaint_model.setVisibility(View.GONE);
                                // Reminder state for an unpaid order: urge_pay_shop "1" shows the
                                // disabled urged label; otherwise a positive urge_pay_endtime
                                // starts the cooldown (90 gives a 90-second countdown ending on
                                // "催单"), zero with urge_pay_shop "0" offers the button, and any
                                // other combination falls back to the disabled label.
                                if (mResponse.getData().getOrder().getUrge_pay_shop().equals("1")) {
                                    reminderBtnAction.setText("已催单");
                                    reminderBtnAction.setTextColor(0xffffffff);
                                    reminderBtnAction.setBackgroundResource(R.drawable.order_info_remindered_btn_bg);
                                    reminderBtnAction.setEnabled(false);
                                } else {
                                    if (mResponse.getData().getStatus().getUrge_pay_endtime() > 0) {
                                        CountCuiStart(mResponse.getData().getStatus().getUrge_pay_endtime());
                                    } else {
                                        if (mResponse.getData().getStatus().getUrge_pay_endtime() == 0 && mResponse.getData().getOrder().getUrge_pay_shop().equals("0")) {
                                            reminderBtnAction.setText("催单");
                                            reminderBtnAction.setBackgroundResource(R.drawable.blue_btn_bg);
                                        } else {
                                            reminderBtnAction.setText("已催单");
                                            reminderBtnAction.setTextColor(0xffffffff);
                                            reminderBtnAction.setBackgroundResource(R.drawable.order_info_remindered_btn_bg);
                                            reminderBtnAction.setEnabled(false);
                                        }
                                    }
                                }

                                // Lights only the second progress step.
                                setPaymentStep();
                            } else if (type == 3) {//待服务
                                times_count_.setVisibility(View.VISIBLE);
                                action_pay.setVisibility(View.GONE);
                                reminderAction.setVisibility(View.VISIBLE);
                                safeguard_layout.setVisibility(View.VISIBLE);
                                // The same insurance text is written again for every type further
                                // down.
                                insurance.setText("-¥" + "" + mResponse.getData().getOrder().getInsurance());
                                complaint_model.setVisibility(View.GONE);
                                // This label is replaced a few steps later by the status category,
                                // and then by the countdown if a timeout is set.
                                times_count_.setText("待评价");
                                // The category string splits type 3 into two progress levels:
                                // exactly "待服务" lights steps 2 and 3, any other value lights steps
                                // 2 to 4; a null category throws.
                                if (mResponse.getData().getStatus().getCate().equals("待服务")) {
                                    setServiceStep();//待服务
                                } else {
                                    setEvaluateStep();//待评价
                                }
                                if (refund_status.equals("0")) {//退款
                                    reminderBtnAction.setText("上传退款凭证");
                                } else {
                                    reminderBtnAction.setText("查看退款凭证");
                                }
                                // The paid-amount row appears only when the server sent a last
                                // price.
                                shifu_.setVisibility(StringUtils.isEmpty(mResponse.getData().getOrder().getLast_price()) ? View.GONE : View.VISIBLE);

                            } else if (type == 4) {//已评价
                                times_count_.setVisibility(View.VISIBLE);
                                times_count_.setText("已评价");
                                action_pay.setVisibility(View.GONE);
                                reminderAction.setVisibility(View.VISIBLE);
                                if (refund_status.equals("0")) {
                                    reminderBtnAction.setText("上传退款凭证");
                                } else {
                                    reminderBtnAction.setText("查看退款凭证");
                                }
                                complaint_model.setVisibility(View.GONE);
                                safeguard_layout.setVisibility(View.VISIBLE);
                                insurance.setText("-¥" + "" + mResponse.getData().getOrder().getInsurance());
                                // Lights all five steps and labels the last one as evaluated.
                                setcompletedStep("已评价");
                                evaluate_model.setVisibility(View.VISIBLE);
                                shifu_.setVisibility(StringUtils.isEmpty(mResponse.getData().getOrder().getLast_price()) ? View.GONE : View.VISIBLE);
                                // Each comment field is written only when non-empty, so an empty
                                // field leaves the view's previous text; a null comment object
                                // hides the comment panel instead.
                                OrderInfoResponse.DataBean.CommentBean commentBean = mResponse.getData().getComment();

                                if (commentBean != null) {
                                    if (!TextUtils.isEmpty(commentBean.getContent())) {
                                        content_comment.setText(commentBean.getContent());
                                    }
                                    if (!TextUtils.isEmpty(commentBean.getNickname())) {
                                        nike_name_user.setText(commentBean.getNickname());
                                    }
                                    if (!TextUtils.isEmpty(commentBean.getStar())) {
                                        // Float.valueOf throws on a non-numeric star value, which
                                        // ends the fill through the outer catch.
                                        rc_rating_bar.setRating(Float.valueOf(commentBean.getStar()));
                                    }
                                    if (!TextUtils.isEmpty(commentBean.getCreate_time())) {
                                        comment_create_time.setText(commentBean.getCreate_time());
                                    }
                                    Glide.with(OrderDetailActivity.this).load(commentBean.getUser_cover()).error(R.mipmap.default_image).error(R.mipmap.default_image).into(circleImageView);
                                    // is_reply 1 means the shop already replied: the reply button
                                    // hides and the reply shows as HTML with a coloured prefix;
                                    // any other value shows only the reply button.
                                    if (mResponse.getData().getComment().getIs_reply() == 1) {
                                        huiFuAction.setVisibility(View.GONE);
                                        huifu_content.setVisibility(View.VISIBLE);
                                        String str = "<font color = '#1A66FF'>商家回复：</font>" + mResponse.getData().getComment().getReply_comment();
                                        // The flags overload of Html.fromHtml exists from API 24,
                                        // so older devices fall back to the single-argument form.
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                            replycharSequence = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
                                        } else {
                                            replycharSequence = Html.fromHtml(str);
                                        }
                                        replyContent.setText(replycharSequence);
                                    } else {
                                        huifu_content.setVisibility(View.GONE);
                                        huiFuAction.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Without a comment, the comment panel and both reply views
                                    // are hidden.
                                    evaluate_model.setVisibility(View.GONE);
                                    huifu_content.setVisibility(View.GONE);
                                    replyContent.setVisibility(View.GONE);
                                }//没有评论
                            } else if (type == 5) {//投诉中
                                // Under complaint: the complaint panel, insurance row and reminder
                                // button are shown, and the last progress step is labelled as
                                // complained about.
                                complaint_model.setVisibility(View.VISIBLE);
                                action_pay.setVisibility(View.GONE);
                                safeguard_layout.setVisibility(View.VISIBLE);
                                insurance.setText("-¥" + "" + mResponse.getData().getOrder().getInsurance());
                                reminderAction.setVisibility(View.VISIBLE);
                                if (refund_status.equals("0")) {
                                    reminderBtnAction.setText("上传退款凭证");

                                } else {
                                    reminderBtnAction.setText("查看退款凭证");
                                }
                                times_count_.setText("被投诉");
                                setcompletedStep("被投诉");
                                shifu_.setVisibility(StringUtils.isEmpty(mResponse.getData().getOrder().getLast_price()) ? View.GONE : View.VISIBLE);
                            }
                            // From here on every type runs the same steps; the discount row's
                            // visibility depends on cutfee while its amount comes from coupon_fee.
                            isshow_lijian.setVisibility(StringUtils.isEmpty(mResponse.getData().getOrder().getCutfee()) ? View.GONE : View.VISIBLE);
                            String coupon_fee = mResponse.getData().getOrder().getCoupon_fee();
                            if (TextUtils.isEmpty(coupon_fee)) {
                                lijian.setText("-¥0.00");
                            } else {
                                // Formats to two decimals, e.g. coupon_fee "12.5" becomes
                                // "-¥12.50"; a non-numeric value throws into the outer catch.
                                DecimalFormat df = new DecimalFormat("0.00");
                                lijian.setText("-¥" + df.format(Double.valueOf(coupon_fee)));
                            }
                            // The status category replaces whatever label the branches above
                            // wrote.
                            times_count_.setText(mResponse.getData().getStatus().getCate());
                            // A positive timeout, in seconds, starts the status countdown; zero or
                            // less leaves the category text in place.
                            if (mResponse.getData().getStatus().getTimeout() > 0) {
                                CountStart(mResponse.getData().getStatus().getTimeout());
                            }
                            // Type 4 always shows the evaluated title; other types show the server
                            // title only when it is non-empty, keeping the previous text
                            // otherwise.
                            if (type == 4) {
                                tv_order_state.setText("已评价");
                            } else if (!StringUtils.isEmpty(mResponse.getData().getStatus().getTitle())) {
                                tv_order_state.setText(mResponse.getData().getStatus().getTitle());
                            }
                            // The response must carry a complaint object for every order: it is
                            // read here and in several later steps without a null check, and a
                            // missing one ends the fill in the outer catch.
                            complaint_time.setText(mResponse.getData().getComplaint().getCreate_time());
                            OrderInfoResponse.DataBean.ComplaintBean complaintBean = mResponse.getData().getComplaint();
                            // Complaint type and content are written only when a complaint type is
                            // present, so orders without a complaint keep the layout's text.
                            if (complaintBean != null && !StringUtils.isEmpty(complaintBean.getType())) {
                                if (!StringUtils.isEmpty(complaintBean.getType())) {
                                    complaint_type.setText("投诉类型：" + complaintBean.getType());
                                }
                                if (!StringUtils.isEmpty(complaintBean.getContent())) {
                                    complaint_coontent.setText(complaintBean.getContent());
                                }
                                if (complaintBean.getCreate_time() != null) {
                                    complaint_coontent.setText(complaintBean.getContent());
                                }
                            }
                            // e.g. total_count 3 shows "x3".
                            order_count.setText("x" + mResponse.getData().getOrder().getTotal_count());
                            pay_time_ll.setVisibility(StringUtils.isEmpty(mResponse.getData().getOrder().getPay_time()) ? View.GONE : View.VISIBLE);
                            pay_time.setText(mResponse.getData().getOrder().getPay_time());
                            tv_order_num.setText(mResponse.getData().getOrder().getOrder_number());
                            create_time.setText(mResponse.getData().getOrder().getCreate_time());
                            tv_smsj.setText(mResponse.getData().getOrder().getGo_time());
                            tv_ydr.setText(mResponse.getData().getOrder().getUser_name());
                            insurance.setText("-¥" + mResponse.getData().getOrder().getInsurance());
                            // The taxi row is shown when the fare parses to more than zero; a null
                            // or non-numeric fare throws and ends the fill.
                            if (0 < Double.parseDouble(mResponse.getData().getOrder().getTaxi_money())) {
                                taxi_layout.setVisibility(View.VISIBLE);
                                tv_car_money.setText("¥" + mResponse.getData().getOrder().getTaxi_money());
                            }
                            // Phone and remark rows hide when the corresponding field is empty;
                            // the phone text is also what callPhone dials.
                            iv_phone.setVisibility(StringUtils.isEmpty(mResponse.getData().getOrder().getUser_phone()) ? View.GONE : View.VISIBLE);
                            remarks_ll.setVisibility(StringUtils.isEmpty(mResponse.getData().getOrder().getUser_remark()) ? View.GONE : View.VISIBLE);
                            tv_phone.setText(mResponse.getData().getOrder().getUser_phone());
                            tv_smdz.setText(mResponse.getData().getOrder().getUser_address());
                            tv_goods_name.setText(mResponse.getData().getGoods().getName());
                            tv_goods_lv.setText(mResponse.getData().getGoods().getPrice());
                            // The appeal text is shown, with a coloured prefix, only when the
                            // complaint flag is "1" and an appeal exists; the same flag hides the
                            // complaint button below.
                            if (mResponse.getData().getComplaint().getComplaint().equals("1") && mResponse.getData().getComplaint().getAppeal() != null) {
                                String str = "<font color = '#1E81D2'>商家申诉：</font>" + mResponse.getData().getComplaint().getAppeal();
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                    charSequence = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
                                } else {
                                    charSequence = Html.fromHtml(str);
                                }
                                appeal_content.setVisibility(View.VISIBLE);
                                appeal_content.setText(charSequence);
                            }
                            Glide.with(OrderDetailActivity.this).load(mResponse.getData().getGoods().getCover()).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).into(iv_order);
                            Glide.with(OrderDetailActivity.this).load(mResponse.getData().getComplaint().getUser_head()).error(R.mipmap.default_image).into(user_icon);
                            // Reset on every load so showBigAction never shows images left from an
                            // earlier load; the server list replaces it when one exists.
                            imageList=new ArrayList<>();
                            if (mResponse.getData().getComplaint().getCover_group() != null) {
                                imageList = mResponse.getData().getComplaint().getCover_group();
                            }
                            // A complaint flag of "1" hides the complaint button; any other value
                            // shows it.
                            complaintAction.setVisibility(mResponse.getData().getComplaint().getComplaint().equals("1") ? View.GONE : View.VISIBLE);
                            tv_remarks.setText("" + mResponse.getData().getOrder().getUser_remark());
                            use_name.setText(mResponse.getData().getComplaint().getUser_name() == null ? "" : mResponse.getData().getComplaint().getUser_name());
                            if (mResponse.getData().getComplaint().getCover_group() != null) {
                                // One thumbnail is loaded per image for one to three images; with
                                // zero or more than three none are loaded here, though imageList
                                // still holds them all for the viewer.
                                switch (mResponse.getData().getComplaint().getCover_group().size()) {
                                    case 1:
                                        Glide.with(OrderDetailActivity.this).load(mResponse.getData().getComplaint().getCover_group().get(0).getImg_src()).error(R.mipmap.appeal_defalut_icon).placeholder(R.mipmap.appeal_defalut_icon).into(complaintIcon1);
                                        complaintIcon1.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        Glide.with(OrderDetailActivity.this).load(mResponse.getData().getComplaint().getCover_group().get(0).getImg_src()).error(R.mipmap.appeal_defalut_icon).placeholder(R.mipmap.appeal_defalut_icon).into(complaintIcon1);
                                        complaintIcon1.setVisibility(View.VISIBLE);
                                        Glide.with(OrderDetailActivity.this).load(mResponse.getData().getComplaint().getCover_group().get(1).getImg_src()).error(R.mipmap.appeal_defalut_icon).placeholder(R.mipmap.appeal_defalut_icon).into(complaintIcon2);
                                        complaintIcon2.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        Glide.with(OrderDetailActivity.this).load(mResponse.getData().getComplaint().getCover_group().get(0).getImg_src()).error(R.mipmap.appeal_defalut_icon).placeholder(R.mipmap.appeal_defalut_icon).into(complaintIcon1);
                                        complaintIcon1.setVisibility(View.VISIBLE);
                                        Glide.with(OrderDetailActivity.this).load(mResponse.getData().getComplaint().getCover_group().get(1).getImg_src()).error(R.mipmap.appeal_defalut_icon).placeholder(R.mipmap.appeal_defalut_icon).into(complaintIcon2);
                                        complaintIcon2.setVisibility(View.VISIBLE);
                                        Glide.with(OrderDetailActivity.this).load(mResponse.getData().getComplaint().getCover_group().get(2).getImg_src()).error(R.mipmap.appeal_defalut_icon).placeholder(R.mipmap.appeal_defalut_icon).into(complaintIcon3);
                                        complaintIcon3.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            latString = mResponse.getData().getOrder().getLatitude();
                            lngString = mResponse.getData().getOrder().getLongitude();
                            // Coordinates are parsed only when both strings are present; otherwise
                            // lat, lon and endLatlng keep the values from any earlier load.
                            if (!TextUtils.isEmpty(latString) && !StringUtils.isEmpty(lngString)) {
                                lat = Double.valueOf(mResponse.getData().getOrder().getLatitude());
                                lon = Double.valueOf(mResponse.getData().getOrder().getLongitude());
                                // A zero latitude or longitude hides the navigation row, though
                                // endLatlng is still built from the zero values.
                                if (lon == 0 || lat == 0) {
                                    tv_dh.setVisibility(View.GONE);
                                }
                                endLatlng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
                            }


                            // Service fee, points deduction and total are shown as received,
                            // prefixed with the currency sign.
                            tv_fwf.setText("¥" + mResponse.getData().getOrder().getServe_price());
                            integration.setText("-¥" + mResponse.getData().getOrder().getScoreFee());
                            tv_ddzj.setText("¥" + mResponse.getData().getOrder().getLast_price());
                            if (!StringUtils.isEmpty(mResponse.getData().getStatus().getPrompt())) {
                                // A prompt containing "{time}" is split around the placeholder
                                // into two labels with the countdown row between them; 6 is the
                                // placeholder's length, so "Pay within {time} please" gives "Pay
                                // within " and " please". Without it the whole prompt goes to the
                                // single hint line.
                                if (mResponse.getData().getStatus().getPrompt().indexOf("{time}") != -1) {
                                    state_hint.setVisibility(View.GONE);
                                    startHint.setText(mResponse.getData().getStatus().getPrompt().substring(0, mResponse.getData().getStatus().getPrompt().indexOf("{time}")));
                                    endHint.setText(mResponse.getData().getStatus().getPrompt().substring(mResponse.getData().getStatus().getPrompt().indexOf("{time}") + 6));
                                    timerOrder.setVisibility(View.VISIBLE);
                                } else {
                                    state_hint.setText(mResponse.getData().getStatus().getPrompt());
                                    state_hint.setVisibility(View.VISIBLE);
                                    timerOrder.setVisibility(View.GONE);
                                }
                            }
                            // onFinish also finishes the refresh, so this only matters for ending
                            // it as soon as the fill succeeds.
                            mRefreshLayout.finishRefresh();//刷新完成，更新界面
                        } catch (Exception e) {
                            // An exception stops the fill where it occurs; views updated before
                            // that point keep their new values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {

                    }

                    @Override
                    public void onFinish() {
                        cancelHub();
                        // Finishing the refresh here as well covers network errors and failed
                        // fills, where onSuccess never reaches its own call.
                        mRefreshLayout.finishRefresh();//刷新完成，更新界面

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * Offers three map apps in an action sheet when the order carried coordinates; the choice
     * arrives in onOtherButtonClick by index in the listed order, and outside taps do not dismiss
     * the sheet.
     */
    public void goAddress(View view) {
        if (!StringUtils.isEmpty(latString) && !StringUtils.isEmpty(lngString)) {
            ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                    .setOtherButtonTitles("腾讯地图", "高德地图", "百度地图")
                    .setCancelableOnTouchOutside(false).setListener(this).show();
        } else {
            showCentreToast("地址信息有误");
        }
    }

    @OnClick({R.id.iv_phone})
    public void callPhone(View v) {
        // The confirmation shows the number currently in tv_phone; the single extra button arrives
        // as position 0.
        new AlertView("提醒", tv_phone.getText().toString(), "取消", new String[]{"拨打"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // The call is placed only when CALL_PHONE is granted; without it, tapping the
                    // button does nothing.
                    Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_phone.getText().toString().trim()));
                    //开启系统拨号器
                    if (ActivityCompat.checkSelfPermission(OrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(dialIntent);
                    }
                }
            }
        }).show();
    }

    /**
     * Accepts the order with op "1" for the uid stored in preferences; on success it stops the
     * status countdown, reopens this screen for the same order and finishes, so the new instance
     * loads the updated status, and on failure the server's error is shown.
     */
    private void agree() {
        // op 1 同意接单
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().OPERATIONoRDER).tag(this)//
                .params("op", "1")//
                .params("uid", PreferenceHelper.getString("uid", ""))//
                .params("id", orderId)//
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }


                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                        showLodingHub("正在处理");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        if (response == null) {
                            return;
                        }
                        // The toast text is chosen once: a fixed success message or the server's
                        // error string.
                        String info = response.body().isSucc() ? "接单成功!" : response.body().getError();
                        if (response.body().isSucc()) {
                            // Cancelling first keeps the countdown's onFinish from reloading on an
                            // activity that is about to finish.
                            if (timer != null) {
                                timer.cancel();
                            }
                            ToastUtils.showToast(getApplicationContext(), info);
                            // The new instance runs onCreate and overwrites the static references,
                            // which is why onDestroy compares identity before clearing
                            // orderDetailActivity.
                            Intent intent = new Intent(OrderDetailActivity.this, OrderDetailActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            finish();

                        }else{
                            ToastUtils.showToast(getApplicationContext(), info);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<BaseResponse> response) {

                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        // Network failures only show a toast; the order is not reloaded.
                        ToastUtils.showToast(getApplicationContext(), "接单失败，请检查网络");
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
                });
    }

    /**
     * @param appeal_content 申诉内容
     */
    private void appeal(String appeal_content, String type) {
        // Text that StringUtils treats as empty is ignored without contacting the server; both
        // callers pass trimmed text.
        if (StringUtils.isEmpty(appeal_content)) {
            return;
        }
        // Sends the text with order_sn set to orderId and the caller's type, under the uid stored
        // in preferences.
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().APPEAL).tag(this)//
                .params("uid", PreferenceHelper.getString("uid", ""))//
                .params("order_sn", orderId)//
                .params("type", type)//
                .params("appeal_content", appeal_content)
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }

                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                        showLodingHub("正在申诉");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        // The toast shows success or the server's error, and the order is reloaded
                        // in both cases so the appeal or reply appears.
                        ToastUtils.showToast(getApplicationContext(), response.body().isSucc() ? "提交成功" : response.body().getError());
                        //申诉后，更新页面
                        getOrderDetail();
                    }

                    @Override
                    public void onCacheSuccess(Response<BaseResponse> response) {

                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        ToastUtils.showToast(getApplicationContext(), "提交失败，请检查网络");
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
                });
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

    }


    /**
     * @param str 需要验证的包名表示“com.android.settings"
     * @return true 安装，false 未安装
     */
    private boolean isInstallByread(String str) {
        // Reports whether a directory named after the package exists under /data/data.
        return new File("/data/data/" + str).exists();
    }

    private String getLatLngStr(LatLng latlng) {
        // Formats a position as "latitude,longitude", e.g. "31.2,121.5".
        return latlng.latitude + "," + latlng.longitude;
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public boolean isAvilible(String packageName) {
        //获取packagemanager
        final PackageManager packageManager = getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Copies every installed package name into a list and tests membership; a null package
            // list gives an empty list and therefore false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    private void initLatlong() {
        // Registers through the app's LocationManager helper; each non-null fix updates the start
        // address, start position and city.
        LocationManager.getmInstance().initLocation(OrderDetailActivity.this, new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    startaddress = location.getAddrStr();
                    startLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                    city = location.getCity();
                }
            }
        });
    }

    /**
     * @param str 处理地址
     */
    private String handleAddress(String str) {
        // When one of the four municipality names appears exactly twice, e.g. "上海市上海市浦东新区", the
        // first three characters are dropped, giving "上海市浦东新区"; other addresses come back
        // unchanged.
        if (countStr(str, "北京市") == 2 || countStr(str, "天津市") == 2 || countStr(str, "上海市") == 2 || countStr(str, "重庆市") == 2) {
            return str.substring(3);
        }
        return str;
    }

    public int countStr(String str, String key) {
        int count = 0;

        // Counts non-overlapping occurrences recursively: each hit cuts the string after the match
        // and adds one to the count of the rest, so "ABAB" with key "AB" gives 2 and a missing key
        // gives 0.
        if (str.indexOf(key) != -1) {

            str = str.substring(str.indexOf(key) + key.length());

            count = countStr(str, key) + 1;
        }
        return count;
    }

    private void initLocationClient() {


        // A second location source besides initLatlong; its listener keeps startLatlng current.
        mLocationClient = new LocationClient(getApplicationContext());

        mLocationClient.setLocOption(initLocationClientOption());
        MyLocationListener myListener = new MyLocationListener();

        /**
         * 注册定位监听器
         */
        mLocationClient.registerLocationListener(myListener);


        /**
         * 开启定位
         */
        mLocationClient.start();
    }

    private LocationClientOption initLocationClientOption() {
        LocationClientOption option = new LocationClientOption();

        // High-accuracy mode with GPS enabled, bd09ll coordinates, and address and POI data
        // requested with each fix.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setOpenGps(true);

        option.setCoorType("bd09ll");

        // A 1000 ms span asks for a fix every second for as long as the client runs.
        option.setScanSpan(1000);

        option.setIsNeedAddress(true);

        option.setIsNeedLocationPoiList(true);

        return option;
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indices follow the button order set in goAddress; any other index is ignored.
        switch (index) {
            case 0:
                openTencent();
                break;
            case 1:
                startNaviGao();
                break;
            case 2:
                startNavi();
                break;
        }
    }

    /**
     * Opens the first listed map app's driving route to endLatlng when its package is installed,
     * otherwise shows a toast; endLatlng must be set, which holds when goAddress found both
     * coordinate strings.
     */
    private void openTencent() {
        if (isAvilible("com.tencent.map")) {//传入指定应用包名

            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=0,0&to=" + endaddress + "&tocoord=" + endLatlng.latitude + "," + endLatlng.longitude + "&policy=1&referer=myapp"));

            startActivity(intent);//启动调用
        } else {//未安装

            //市场上没有安装地图类应用

            ToastUtils.showToast(getApplicationContext(), "您尚未安装腾讯地图或地图版本过低！");

        }


    }

    /**
     * 打开百度
     */
    public void startNavi() {
        // Opens the third listed map app's driving directions to endAddress and endLatlng when its
        // package is installed, otherwise shows a toast.
        if (isAvilible("com.baidu.BaiduMap")) {//传入指定应用包名

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + endaddress + "|latlng:" + endLatlng.latitude + "," + endLatlng.longitude + "&mode=driving&sy=0&index=0&target=1"));
            startActivity(intent);//启动调用
        } else {//未安装
            ToastUtils.showToast(getApplicationContext(), "您尚未安装百度地图或地图版本过低！");


        }


    }

    /**
     * 打开高德
     */
    public void startNaviGao() {
        // Opens the second listed map app's route to endLatlng when its package is installed,
        // otherwise shows a toast.
        if (isAvilible("com.autonavi.minimap")) {//传入指定应用包名
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Setting the package restricts the intent to that one app instead of letting the
            // system choose a handler.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + getString(R.string.app_name) + "&sname=我的位置&dlat=" + endLatlng.latitude + "&dlon=" + endLatlng.longitude + "&dname=" + endaddress + "&dev=0&m=0&t=0"));
            startActivity(intent);//启动调用
        } else {//未安装
            ToastUtils.showToast(getApplicationContext(), "您尚未安装高德地图或地图版本过低！");

        }


    }

    /**
     * 打开谷歌
     */
    public void startNaviGoogle() {
        // Starts turn-by-turn navigation to endLatlng in the app with this package name when it is
        // installed, otherwise shows a toast.
        if (isAvilible("com.google.android.apps.maps")) {
            //传入指定应用包名
            Uri mUri = Uri.parse("google.navigation:q=" + endLatlng.latitude + "," + endLatlng.longitude);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            mIntent.setPackage("com.google.android.apps.maps");
            //启动调用
            startActivity(mIntent);


        } else {//未安装
            ToastUtils.showToast(getApplicationContext(), "您尚未安装谷歌地图或地图版本过低");


        }


    }

    public static class ReceiverUpdateOrder extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads whichever instance last ran onCreate; the static action field starts null,
            // so this relies on an OrderDetailActivity having been created.
            action.updateOrder();
        }
    }

    @Override
    public void updateOrder() {
        // Both timers are cancelled before reloading so the reload's new countdowns do not run
        // alongside the old ones on the same views.
        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
        getOrderDetail();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down refresh follows the same path as a broadcast update.
        updateOrder();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if no newer instance has replaced the reference, as happens when agree
        // reopens the screen.
        if (orderDetailActivity == this) {
            orderDetailActivity = null;
        }
        if (mLocationClient != null) {
            // Stops the periodic updates started in initLocationClient.
            mLocationClient.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
        super.onDestroy();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            // Each fix replaces startLatlng with the device's current position.
            startLatlng = new LatLng(location.getLatitude(), location.getLongitude());
            DistanceUtil.getDistance(startLatlng, endLatlng);
        }
    }

    public void showReminderAction(View view) {
        // The button's label is its state: the reminder label sends a reminder, the two refund
        // labels open refund screens, and anything else, such as a cooldown countdown, only shows
        // a wait message.
        String content = reminderBtnAction.getText().toString().trim();
        if ("催单".equals(content)) {
            // The button is marked urged and disabled locally before the request is sent, and it
            // stays that way even if the request fails.
            reminderBtnAction.setText("已催单");
            reminderBtnAction.setTextColor(0xffffffff);
            reminderBtnAction.setBackgroundResource(R.drawable.order_info_remindered_btn_bg);
            reminderBtnAction.setEnabled(false);
            ToastUtil.show(this, "您已成功催单，请耐心等待用户付款");
            reminder();
        } else if ("上传退款凭证".equals(content)) {
            Intent intent = new Intent(this, RefundApplyActivity.class);
            // The refund screens receive the order under the key "orderID", unlike the "orderId"
            // key this activity reads.
            intent.putExtra("orderID", orderId);
            startActivity(intent);
        } else if ("查看退款凭证".equals(content)) {
            Intent intent = new Intent(this, RefundResultActivity.class);
            intent.putExtra("orderID", orderId);
            startActivity(intent);
        } else {
            ToastUtil.show(this, "请于三分钟后方可催单");
        }
    }

    /**
     * 确认接单
     */
    @OnClick(R.id.cancel)
    public void ShowCancel(View v) {
        // Asks to confirm accepting the order and calls agree when the only extra button, position
        // 0, is tapped.
        mAlertView = new AlertView("温馨提示", "是否确认接单?", "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    agree();
                }
            }
        });
        mAlertView.show();
    }

    @OnClick({R.id.cancel_yuyue})
    public void cancelYuYue(View v) {
        // Asks to confirm cancelling, then opens RefuseOrderActivity with the order id; the order
        // itself is not changed on this screen.
        mAlertView = new AlertView("提示", " 是否确认取消订单？", "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    Intent intent = new Intent(OrderDetailActivity.this, RefuseOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        });
        mAlertView.show();
    }

    /**
     * Converts the server's seconds to milliseconds and ticks once a second, writing the remaining
     * time into the status label; the new timer replaces whatever the timer field held.
     */
    public void CountStart(long count_time) {

        long timer_long = (count_time * 1000);
        timer = new CountDownTimer(timer_long, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // e.g. 125000 ms left gives minute 2 and second 5, shown as "02:05"; 725000 gives
                // "12:05"; 45000 gives minute 0 and "00:45".
                long minute = millisUntilFinished / 60000;
                long second = (millisUntilFinished % 60000) / 1000;
                if (minute >= 10) {
                    if (second >= 10) {
                        times_count_.setText(minute + ":" + second);
                    } else {
                        times_count_.setText(minute + ":0" + second);
                    }
                } else if (1 <= minute && minute < 10) {
                    if (second >= 10) {
                        times_count_.setText("0" + minute + ":" + second);
                    } else {
                        times_count_.setText("0" + minute + ":0" + second);
                    }
                } else {
                    if (second >= 10) {
                        if (second >= 10) {
                            times_count_.setText("0" + minute + ":" + second);
                        } else {
                            times_count_.setText("0" + minute + ":0" + second);
                        }
                    } else {
                        if (second >= 10) {
                            times_count_.setText("00:" + second);
                        } else {
                            times_count_.setText("00:0" + second);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // At zero the order is reloaded to pick up the status the server has moved it to.
                getOrderDetail();
                cancel();
            }
        }.start();
    }

    /**
     * Shows a reminder cooldown on the button: the background switches at once, the label counts
     * down each second, and at the end it becomes "催单", which showReminderAction treats as
     * permission to send a reminder.
     */
    public void CountCuiStart(long count_time) {
        reminderBtnAction.setBackgroundResource(R.drawable.blue_btn_bg);
        long timer_long = (count_time * 1000);
        timer2 = new CountDownTimer(timer_long, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // e.g. 65000 ms left gives minute 1 and second 5, labelled "01:05" followed by the
                // wait suffix.
                long minute = millisUntilFinished / 60000;
                long second = (millisUntilFinished % 60000) / 1000;
                if (minute >= 10) {
                    if (second >= 10) {
                        reminderBtnAction.setText("请与" +minute + ":" + second + "秒后可催单");
                    } else {
                        reminderBtnAction.setText(minute + ":0" + second + "秒后可催单");
                    }
                } else if (1 <= minute && minute < 10) {
                    if (second >= 10) {
                        reminderBtnAction.setText("0" + minute + ":" + second + "秒后可催单");
                    } else {
                        reminderBtnAction.setText("0" + minute + ":0" + second + "秒后可催单");
                    }
                } else {
                    if (second >= 10) {
                        if (second >= 10) {
                            reminderBtnAction.setText("0" + minute + ":" + second + "秒后可催单");
                        } else {
                            reminderBtnAction.setText("0" + minute + ":0" + second + "秒后可催单");
                        }
                    } else {
                        if (second >= 10) {
                            reminderBtnAction.setText("00:" + second + "秒后可催单");
                        } else {
                            reminderBtnAction.setText("00:0" + second + "秒后可催单");
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                reminderBtnAction.setText("催单");
                cancel();
            }
        }.start();
    }

    //进度条
    public void setPaymentStep() {
        //当前步骤
        step_2_iv.setImageResource(R.mipmap.choose_step);
        // Marks the second step reached by recolouring its icon, text and both connector lines;
        // the step methods build on each other, each calling the previous one.
        step_2_text.setTextColor(0xffffffff);
        step_2_v1.setBackgroundColor(0xffffffff);
        step_2_v2.setBackgroundColor(0xffffffff);
    }

    public void setServiceStep() {
        // Lights step 2 first, then step 3.
        setPaymentStep();
        step_3_iv.setImageResource(R.mipmap.choose_step);
        step_3_text.setTextColor(0xffffffff);
        step_3_v1.setBackgroundColor(0xffffffff);
        step_3_v2.setBackgroundColor(0xffffffff);
    }

    public void setEvaluateStep() {
        // Lights steps 2 and 3 through setServiceStep, then step 4.
        setServiceStep();
        step_4_iv.setImageResource(R.mipmap.choose_step);
        step_4_text.setTextColor(0xffffffff);
        step_4_v1.setBackgroundColor(0xffffffff);
        step_4_v2.setBackgroundColor(0xffffffff);
    }

    public void setcompletedStep(String str) {
        // Lights steps 2 to 4 first, so after this call all five steps show as reached.
        setEvaluateStep();
        step_5_iv.setImageResource(R.mipmap.choose_step);
        step_5_text.setTextColor(0xffffffff);
        step_5_v1.setBackgroundColor(0xffffffff);
        step_5_v2.setBackgroundColor(0xffffffff);
        // The last step's label takes the caller's text, e.g. the evaluated or complained-about
        // wording.
        step_5_text.setText(str);

    }


    /**
     * Sends the payment reminder for orderId without a loading hub; only a server refusal or a
     * network error produces a message, since showReminderAction has already updated the button.
     */
    public void reminder() {
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().SUGGESTION_PAY).tag(this)
                .params("order_id", orderId)
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {

                    }

                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        BaseResponse baseResponse = new Gson().fromJson(response.body().string(), BaseResponse.class);
                        return baseResponse;
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        if (!response.body().isSucc()) {
                            ToastUtil.show(OrderDetailActivity.this, response.body().getError());
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        ToastUtils.showToast(getApplicationContext(), "催付失败，请检查网络");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void onCacheSuccess(Response<BaseResponse> response) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }


    /**
     * 投诉
     */
    public void complaintAction(View view) {
        // Opens the same bottom text popup as the reply button, but submits through appeal with
        // type "0".
        View contentView = getLayoutInflater().inflate(R.layout.complaint_pop_up_dialog, null);
        ButterKnife.bind(contentView, OrderDetailActivity.this);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//注意要加这一句，不然无法获取焦点
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xff0000ff));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        popupWindow.setFocusable(true);
        View rootView = getLayoutInflater().inflate(R.layout.order_info_layout, null);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        EditText complaintContent = (EditText) contentView.findViewById(R.id.complaint_content);
        View sendAction = contentView.findViewById(R.id.send_action);
        sendAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//开始申诉
                popupWindow.dismiss();//关闭弹窗
                hideInput();
                String complaint = complaintContent.getText().toString().trim();
                appeal(complaint, "0");
            }
        });
    }


    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window's decor view does not exist yet, in which
        // case there is no keyboard to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showBigAction1(View view) {
        // Each thumbnail handler records its own index before opening the viewer.
        show_tag = 0;
        showBigAction();
    }

    public void showBigAction2(View view) {
        show_tag = 1;
        showBigAction();
    }

    public void showBigAction3(View view) {
        show_tag = 2;
        showBigAction();
    }

    private void showBigAction() {
        // Collects the URL of every complaint image and opens PhotoPicActivity at show_tag;
        // imageList is assigned by the order load, so this needs a load that got that far.
        ArrayList<String> picPathList = new ArrayList<>();
        for (OrderInfoResponse.DataBean.ComplaintBean.CoverGroupBean ComplaintImageBean : imageList)
            picPathList.add(ComplaintImageBean.getImg_src());
        startActivity(new Intent(this, PhotoPicActivity.class).putExtra("picPathList", picPathList).putExtra("index", show_tag)
        );
    }


}
