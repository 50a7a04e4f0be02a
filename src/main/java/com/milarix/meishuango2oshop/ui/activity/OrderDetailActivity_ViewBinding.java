/*
 * Wires OrderDetailActivity's order-detail layout to the activity. The constructor looks up each
 * required view by resource id and stores it in a field of the activity. It also attaches
 * debounced click listeners that forward taps to the activity's handler methods. Views that carry
 * a listener are also kept in fields of this binder, so unbind can detach them. The binder holds
 * the activity until unbind, which nulls every bound field and listener and may run only once. The
 * constructor must run after the layout is in place, because any missing id makes the lookup
 * throw.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.widget.RoundedImagView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Unbinder so the owner can release all bound views and click listeners through one
 * unbind call.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views. It is null once unbind has run, which is how a
     * second unbind call is detected.
     */
    private OrderDetailActivity target;
    /**
     * Each view* field keeps a view that was given a click listener, so unbind can clear that
     * listener later. Views bound only as fields need no such copy.
     */
    private View viewIvPhone;
    private View viewTvDh;
    private View viewButOrderRefuse;
    private View viewButOrderAgree;
    private View viewComplaintIcon1;
    private View viewComplaintIcon2;
    private View viewComplaintIcon3;
    private View viewComplaintAction;
    private View viewReminderBtn;
    private View viewHuifu;
    /**
     * Holds the back control. That control is bound only for its click and has no activity field,
     * so this is the one reference unbind can use to detach it.
     */
    private View viewBack;

    /**
     * Binds against the window's decor view, so ids are searched through the whole window,
     * including the content set from the activity's layout.
     */
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id. target is final because the anonymous listeners
     * below capture it directly instead of reading this.target. Views are bound in a fixed
     * sequence. The first missing id or wrong-typed view throws IllegalStateException, and every
     * field after it is left unset.
     */
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        // Scratch variable reused for every view that gets a click handler. It is reassigned
        // before each lookup, and its value is copied into that view's own view* field.
        View view;
        // findRequiredViewAsType finds the view under source and casts it to the given class. The
        // quoted description goes into the error message if the id is absent or the class does not
        // match.
        target.tv_order_num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tv_order_num'", TextView.class);
        target.times_count_ = Utils.findRequiredViewAsType(source, R.id.times_count_, "field 'times_count_'", TextView.class);
        target.pay_time = Utils.findRequiredViewAsType(source, R.id.pay_time, "field 'pay_time'", TextView.class);
        target.create_time = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'create_time'", TextView.class);
        target.state_hint = Utils.findRequiredViewAsType(source, R.id.state_hint, "field 'state_hint'", TextView.class);
        target.content_comment = Utils.findRequiredViewAsType(source, R.id.content_comment, "field 'content_comment'", TextView.class);
        target.remarks_ll = Utils.findRequiredViewAsType(source, R.id.remarks_ll, "field 'remarks_ll'", LinearLayout.class);
        target.tv_order_state = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tv_order_state'", TextView.class);
        target.tv_ydr = Utils.findRequiredViewAsType(source, R.id.tv_ydr, "field 'tv_ydr'", TextView.class);
        target.reminderAction = Utils.findRequiredViewAsType(source, R.id.reminder_action, "field 'reminderAction'", LinearLayout.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.comment_create_time = Utils.findRequiredViewAsType(source, R.id.comment_create_time, "field 'comment_create_time'", TextView.class);
        // Views with a handler are found untyped first and then cast with castView. As a result, a
        // missing-id error names both the field and the method, while a cast error names only the
        // field.
        view = Utils.findRequiredView(source, R.id.iv_phone, "field 'iv_phone' and method 'callPhone'");
        target.iv_phone = Utils.castView(view, R.id.iv_phone, "field 'iv_phone'", LinearLayout.class);
        // Needed because unbind nulls target.iv_phone before it detaches listeners. This separate
        // reference is what lets it still reach the view.
        viewIvPhone = view;
        // DebouncingOnClickListener ignores further clicks until the re-enable it posts after a
        // click has run on the main thread. A rapid double tap therefore reaches callPhone once.
        // doClick receives the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.callPhone(clicked);
            }
        });
        target.action_pay = Utils.findRequiredViewAsType(source, R.id.action_pay, "field 'action_pay'", LinearLayout.class);
        target.tv_smdz = Utils.findRequiredViewAsType(source, R.id.tv_smdz, "field 'tv_smdz'", TextView.class);
        // tv_dh must be a LinearLayout in the layout. A view of any other class with this id makes
        // castView throw.
        view = Utils.findRequiredView(source, R.id.tv_dh, "field 'tv_dh' and method 'goAddress'");
        target.tv_dh = Utils.castView(view, R.id.tv_dh, "field 'tv_dh'", LinearLayout.class);
        viewTvDh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goAddress(clicked);
            }
        });
        target.tv_smsj = Utils.findRequiredViewAsType(source, R.id.tv_smsj, "field 'tv_smsj'", TextView.class);
        target.complaint_time = Utils.findRequiredViewAsType(source, R.id.complaint_time, "field 'complaint_time'", TextView.class);
        target.complaint_coontent = Utils.findRequiredViewAsType(source, R.id.complaint_coontent, "field 'complaint_coontent'", TextView.class);
        target.complaint_type = Utils.findRequiredViewAsType(source, R.id.complaint_type, "field 'complaint_type'", TextView.class);
        target.iv_order = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'iv_order'", ImageView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.nike_name_user = Utils.findRequiredViewAsType(source, R.id.nike_name_user, "field 'nike_name_user'", TextView.class);
        target.tv_goods_lv = Utils.findRequiredViewAsType(source, R.id.tv_goods_lv, "field 'tv_goods_lv'", TextView.class);
        target.tv_fwf = Utils.findRequiredViewAsType(source, R.id.tv_fwf, "field 'tv_fwf'", TextView.class);
        target.tv_ddzj = Utils.findRequiredViewAsType(source, R.id.tv_ddzj, "field 'tv_ddzj'", TextView.class);
        target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
        target.integration = Utils.findRequiredViewAsType(source, R.id.integration, "field 'integration'", TextView.class);
        target.rc_rating_bar = Utils.findRequiredViewAsType(source, R.id.rc_rating_bar, "field 'rc_rating_bar'", RatingBar.class);
        target.step_2_iv = Utils.findRequiredViewAsType(source, R.id.step_2_iv, "field 'step_2_iv'", ImageView.class);
        target.step_3_iv = Utils.findRequiredViewAsType(source, R.id.step_3_iv, "field 'step_3_iv'", ImageView.class);
        target.step_4_iv = Utils.findRequiredViewAsType(source, R.id.step_4_iv, "field 'step_4_iv'", ImageView.class);
        target.step_5_iv = Utils.findRequiredViewAsType(source, R.id.step_5_iv, "field 'step_5_iv'", ImageView.class);
        target.step_2_text = Utils.findRequiredViewAsType(source, R.id.step_2_text, "field 'step_2_text'", TextView.class);
        target.step_3_text = Utils.findRequiredViewAsType(source, R.id.step_3_text, "field 'step_3_text'", TextView.class);
        target.step_4_text = Utils.findRequiredViewAsType(source, R.id.step_4_text, "field 'step_4_text'", TextView.class);
        target.step_5_text = Utils.findRequiredViewAsType(source, R.id.step_5_text, "field 'step_5_text'", TextView.class);
        target.lijian = Utils.findRequiredViewAsType(source, R.id.lijian, "field 'lijian'", TextView.class);
        // The step_*_v* views are bound as plain View with findRequiredView, so any view class is
        // accepted and no cast is done.
        target.step_2_v1 = Utils.findRequiredView(source, R.id.step_2_v1, "field 'step_2_v1'");
        target.step_2_v2 = Utils.findRequiredView(source, R.id.step_2_v2, "field 'step_2_v2'");
        target.step_3_v1 = Utils.findRequiredView(source, R.id.step_3_v1, "field 'step_3_v1'");
        target.step_3_v2 = Utils.findRequiredView(source, R.id.step_3_v2, "field 'step_3_v2'");
        target.step_4_v1 = Utils.findRequiredView(source, R.id.step_4_v1, "field 'step_4_v1'");
        target.step_4_v2 = Utils.findRequiredView(source, R.id.step_4_v2, "field 'step_4_v2'");
        target.step_5_v1 = Utils.findRequiredView(source, R.id.step_5_v1, "field 'step_5_v1'");
        target.step_5_v2 = Utils.findRequiredView(source, R.id.step_5_v2, "field 'step_5_v2'");
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
        target.timerOrder = Utils.findRequiredViewAsType(source, R.id.timer_order, "field 'timerOrder'", LinearLayout.class);
        // The refuse button forwards to cancelYuYue, and the agree button below forwards to
        // ShowCancel. This field-to-method pairing is fixed here by the listener each one gets.
        view = Utils.findRequiredView(source, R.id.but_order_refuse, "field 'but_order_refuse' and method 'cancelYuYue'");
        target.but_order_refuse = Utils.castView(view, R.id.but_order_refuse, "field 'but_order_refuse'", Button.class);
        viewButOrderRefuse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancelYuYue(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.but_order_agree, "field 'but_order_agree' and method 'ShowCancel'");
        target.but_order_agree = Utils.castView(view, R.id.but_order_agree, "field 'but_order_agree'", Button.class);
        viewButOrderAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.ShowCancel(clicked);
            }
        });
        target.cancelOrderView = Utils.findRequiredViewAsType(source, R.id.cancel_order_view, "field 'cancelOrderView'", LinearLayout.class);
        target.state_speed = Utils.findRequiredViewAsType(source, R.id.state_speed, "field 'state_speed'", LinearLayout.class);
        target.complaint_model = Utils.findRequiredViewAsType(source, R.id.complaint_model, "field 'complaint_model'", LinearLayout.class);
        target.evaluate_model = Utils.findRequiredViewAsType(source, R.id.evaluate_model, "field 'evaluate_model'", LinearLayout.class);
        target.pay_time_ll = Utils.findRequiredViewAsType(source, R.id.pay_time_ll, "field 'pay_time_ll'", LinearLayout.class);
        target.pay_info = Utils.findRequiredViewAsType(source, R.id.pay_info, "field 'pay_info'", LinearLayout.class);
        target.isshow_lijian = Utils.findRequiredViewAsType(source, R.id.isshow_lijian, "field 'isshow_lijian'", LinearLayout.class);
        target.shifu_ = Utils.findRequiredViewAsType(source, R.id.shifu_, "field 'shifu_'", LinearLayout.class);
        target.cancel_model = Utils.findRequiredViewAsType(source, R.id.cancel_model, "field 'cancel_model'", LinearLayout.class);
        target.cancel_type = Utils.findRequiredViewAsType(source, R.id.cancel_type, "field 'cancel_type'", TextView.class);
        target.cancel_time = Utils.findRequiredViewAsType(source, R.id.cancel_time, "field 'cancel_time'", TextView.class);
        target.order_count = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'order_count'", TextView.class);
        target.use_name = Utils.findRequiredViewAsType(source, R.id.use_name, "field 'use_name'", TextView.class);
        target.appeal_content = Utils.findRequiredViewAsType(source, R.id.appeal_content, "field 'appeal_content'", TextView.class);
        target.startHint = Utils.findRequiredViewAsType(source, R.id.start_hint, "field 'startHint'", TextView.class);
        target.endHint = Utils.findRequiredViewAsType(source, R.id.end_hint, "field 'endHint'", TextView.class);
        target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", CircleImageView.class);
        // Each of the three complaint images gets its own listener and handler, showBigAction1
        // through showBigAction3. The method that is called therefore already tells which image
        // was tapped.
        view = Utils.findRequiredView(source, R.id.complaint_icon_1, "field 'complaintIcon1' and method 'showBigAction1'");
        target.complaintIcon1 = Utils.castView(view, R.id.complaint_icon_1, "field 'complaintIcon1'", RoundedImagView.class);
        viewComplaintIcon1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showBigAction1(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.complaint_icon_2, "field 'complaintIcon2' and method 'showBigAction2'");
        target.complaintIcon2 = Utils.castView(view, R.id.complaint_icon_2, "field 'complaintIcon2'", RoundedImagView.class);
        viewComplaintIcon2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showBigAction2(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.complaint_icon_3, "field 'complaintIcon3' and method 'showBigAction3'");
        target.complaintIcon3 = Utils.castView(view, R.id.complaint_icon_3, "field 'complaintIcon3'", RoundedImagView.class);
        viewComplaintIcon3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showBigAction3(clicked);
            }
        });
        // Field and handler share the name complaintAction. Java keeps the two apart, and the
        // listener calls the method with the clicked view.
        view = Utils.findRequiredView(source, R.id.complaint_action, "field 'complaintAction' and method 'complaintAction'");
        target.complaintAction = Utils.castView(view, R.id.complaint_action, "field 'complaintAction'", Button.class);
        viewComplaintAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.complaintAction(clicked);
            }
        });
        // reminder_btn binds to reminderBtnAction. That is a different field from reminderAction,
        // the LinearLayout bound earlier from reminder_action.
        view = Utils.findRequiredView(source, R.id.reminder_btn, "field 'reminderBtnAction' and method 'showReminderAction'");
        target.reminderBtnAction = Utils.castView(view, R.id.reminder_btn, "field 'reminderBtnAction'", Button.class);
        viewReminderBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showReminderAction(clicked);
            }
        });
        target.huiFuAction = Utils.findRequiredViewAsType(source, R.id.huifu_action, "field 'huiFuAction'", LinearLayout.class);
        target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
        target.huifu_content = Utils.findRequiredViewAsType(source, R.id.huifu_content, "field 'huifu_content'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // Field and method are both named huifu. This button is a separate view from the
        // huifu_action and huifu_content layouts bound just above.
        view = Utils.findRequiredView(source, R.id.huifu, "field 'huifu' and method 'huifu'");
        target.huifu = Utils.castView(view, R.id.huifu, "field 'huifu'", Button.class);
        viewHuifu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.huifu(clicked);
            }
        });
        target.insurance = Utils.findRequiredViewAsType(source, R.id.insurance, "field 'insurance'", TextView.class);
        // safeguard_layout must be an instance of the support ConstraintLayout class imported
        // here. A view of another class fails the cast.
        target.safeguard_layout = Utils.findRequiredViewAsType(source, R.id.safeguard_layout, "field 'safeguard_layout'", ConstraintLayout.class);
        target.tv_car_money = Utils.findRequiredViewAsType(source, R.id.tv_car_money, "field 'tv_car_money'", TextView.class);
        target.taxi_layout = Utils.findRequiredViewAsType(source, R.id.taxi_layout, "field 'taxi_layout'", LinearLayout.class);
        // The back control is bound for its click only. No activity field is set and no class is
        // checked, so any view with the thisback id is accepted.
        view = Utils.findRequiredView(source, R.id.thisback, "method 'goBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goBack(clicked);
            }
        });
    }

    /**
     * Releases everything the constructor bound. Calling it a second time throws
     * IllegalStateException, because target is already null.
     */
    @Override
    public void unbind() {
        // The field is copied to a local and cleared before anything else. From this point the
        // binder no longer references the activity, and a repeat call fails the null check.
        OrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is reset, so the activity no longer holds views
        // of this layout. Code in the activity that reads one of these fields afterwards gets
        // null.
        target.tv_order_num = null;
        target.times_count_ = null;
        target.pay_time = null;
        target.create_time = null;
        target.state_hint = null;
        target.content_comment = null;
        target.remarks_ll = null;
        target.tv_order_state = null;
        target.tv_ydr = null;
        target.reminderAction = null;
        target.tv_phone = null;
        target.comment_create_time = null;
        target.iv_phone = null;
        target.action_pay = null;
        target.tv_smdz = null;
        target.tv_dh = null;
        target.tv_smsj = null;
        target.complaint_time = null;
        target.complaint_coontent = null;
        target.complaint_type = null;
        target.iv_order = null;
        target.tv_goods_name = null;
        target.nike_name_user = null;
        target.tv_goods_lv = null;
        target.tv_fwf = null;
        target.tv_ddzj = null;
        target.tv_remarks = null;
        target.integration = null;
        target.rc_rating_bar = null;
        target.step_2_iv = null;
        target.step_3_iv = null;
        target.step_4_iv = null;
        target.step_5_iv = null;
        target.step_2_text = null;
        target.step_3_text = null;
        target.step_4_text = null;
        target.step_5_text = null;
        target.lijian = null;
        target.step_2_v1 = null;
        target.step_2_v2 = null;
        target.step_3_v1 = null;
        target.step_3_v2 = null;
        target.step_4_v1 = null;
        target.step_4_v2 = null;
        target.step_5_v1 = null;
        target.step_5_v2 = null;
        target.circleImageView = null;
        target.timerOrder = null;
        target.but_order_refuse = null;
        target.but_order_agree = null;
        target.cancelOrderView = null;
        target.state_speed = null;
        target.complaint_model = null;
        target.evaluate_model = null;
        target.pay_time_ll = null;
        target.pay_info = null;
        target.isshow_lijian = null;
        target.shifu_ = null;
        target.cancel_model = null;
        target.cancel_type = null;
        target.cancel_time = null;
        target.order_count = null;
        target.use_name = null;
        target.appeal_content = null;
        target.startHint = null;
        target.endHint = null;
        target.user_icon = null;
        target.complaintIcon1 = null;
        target.complaintIcon2 = null;
        target.complaintIcon3 = null;
        target.complaintAction = null;
        target.reminderBtnAction = null;
        target.huiFuAction = null;
        target.replyContent = null;
        target.huifu_content = null;
        target.mRefreshLayout = null;
        target.huifu = null;
        target.insurance = null;
        target.safeguard_layout = null;
        target.tv_car_money = null;
        target.taxi_layout = null;

        // Listeners are detached through the binder's own view references. The matching activity
        // fields were nulled above, and the back view never had one. Detaching also drops each
        // listener's captured reference to the activity.
        viewIvPhone.setOnClickListener(null);
        viewIvPhone = null;
        viewTvDh.setOnClickListener(null);
        viewTvDh = null;
        viewButOrderRefuse.setOnClickListener(null);
        viewButOrderRefuse = null;
        viewButOrderAgree.setOnClickListener(null);
        viewButOrderAgree = null;
        viewComplaintIcon1.setOnClickListener(null);
        viewComplaintIcon1 = null;
        viewComplaintIcon2.setOnClickListener(null);
        viewComplaintIcon2 = null;
        viewComplaintIcon3.setOnClickListener(null);
        viewComplaintIcon3 = null;
        viewComplaintAction.setOnClickListener(null);
        viewComplaintAction = null;
        viewReminderBtn.setOnClickListener(null);
        viewReminderBtn = null;
        viewHuifu.setOnClickListener(null);
        viewHuifu = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
