/*
 * Checks the order detail screen across order states, using the orders helpers detail, order, str
 * and admin. It covers opening from the list with the countdown and reloading on an update
 * broadcast. It also checks status-driven buttons and texts, accepting, map navigation and calling
 * with and without the phone permission. The last tests cover urging payment, replying, appealing
 * and the complaint photo viewer.
 */
package com.milarix.meishuango2oshop.orders;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.OrderDetailActivity;
import com.milarix.meishuango2oshop.ui.activity.PhotoPicActivity;
import com.milarix.meishuango2oshop.ui.fragment.OrderListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 44 (from the detail), 47 to 51: an order's detail screen. */
public class OrderDetailTest extends OrdersTest {

    @Test
    public void anOrderOpensFromTheListWithItsStatusAndCountdown() throws Exception {
        OrderListFragment tab = ordersTab();
        click(row(tab, 0), R.id.item_order_layout);
        OrderDetailActivity detail = shown(follow(screenAfter(tab.getActivity())));
        View screen = detail.getWindow().getDecorView();
        assertEquals("MS73102013", text(screen, R.id.tv_order_num));
        assertEquals("新订单", text(screen, R.id.tv_order_state));
        assertEquals("请在", text(screen, R.id.start_hint));
        assertTrue(visible(screen, R.id.timer_order) && visible(screen, R.id.action_pay));
        String left = text(screen, R.id.times_count_);
        // The countdown must read from 24:00 to 25:59.
        assertTrue(left, left.matches("2[45]:\\d\\d"));

        // The main looper is advanced 61 seconds so the timer ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // "24:30" gives 24 × 60 + 30 = 1470 seconds; after 61 seconds the timer should read 1409,
        // that is "23:29".
        int before = Integer.parseInt(left.substring(0, 2)) * 60 + Integer.parseInt(left.substring(3));
        String now = text(screen, R.id.times_count_);
        // The delta of 1 allows for the timer being one tick early or late.
        assertEquals(before - 61, Integer.parseInt(now.substring(0, 2)) * 60 + Integer.parseInt(now.substring(3)), 1);
    }

    @Test
    public void anUpdateBroadcastReloadsTheOpenDetail() {
        OrderDetailActivity detail = detail("2010");
        assertEquals("等待用户付款", text(detail.getWindow().getDecorView(), R.id.tv_order_state));
        // Sets status 3 and served false on the fourth stored order, which this test expects to be
        // order 2010.
        admin("__set?area=orders&path=orders.3.status&value=3");
        admin("__set?area=orders&path=orders.3.served&value=false");

        // An explicit broadcast to the receiver class makes the open detail reload.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.ReceiverUpdateOrder.class));
        waitFor("the paid order", () -> text(detail.getWindow().getDecorView(), R.id.tv_order_state).equals("用户已付款"));
        assertEquals("上传退款凭证", text(detail.getWindow().getDecorView(), R.id.reminder_btn));
    }

    @Test
    public void theStatusDecidesTheButtonsAndTextsOfAnOrder() {
        View screen = detail("2010").getWindow().getDecorView(); // accepted, the wait to urge is over
        assertTrue(visible(screen, R.id.reminder_action) && !visible(screen, R.id.action_pay));
        assertEquals("催单", text(screen, R.id.reminder_btn));

        screen = detail("2009").getWindow().getDecorView(); // accepted a minute ago
        // Order 2009's timer must show one or two minutes left; tapping early gives the
        // three-minute toast.
        assertTrue(text(screen, R.id.reminder_btn), text(screen, R.id.reminder_btn).matches("0[12]:\\d\\d秒后可催单"));
        click(screen, R.id.reminder_btn);
        assertEquals("请于三分钟后方可催单", waitForToast());

        screen = detail("2008").getWindow().getDecorView(); // paid, to serve
        // The state and button texts are joined so one assert checks both.
        assertEquals("用户已付款 上传退款凭证", text(screen, R.id.tv_order_state) + " " + text(screen, R.id.reminder_btn));
        screen = detail("2007").getWindow().getDecorView(); // served, refund proof sent
        assertEquals("服务已完成 查看退款凭证", text(screen, R.id.tv_order_state) + " " + text(screen, R.id.reminder_btn));

        screen = detail("2005").getWindow().getDecorView(); // reviewed and replied
        // A replied review shows its reply and hides the reply action.
        assertTrue(visible(screen, R.id.evaluate_model) && visible(screen, R.id.huifu_content) && !visible(screen, R.id.huifu_action));
        assertEquals("商家回复：感谢您的信任，有问题随时联系我们", text(screen, R.id.reply_content));

        screen = detail("2003").getWindow().getDecorView(); // complaint already appealed
        assertTrue(visible(screen, R.id.complaint_model) && visible(screen, R.id.appeal_content) && !visible(screen, R.id.complaint_action));

        screen = detail("2001").getWindow().getDecorView(); // refused by the shop
        assertTrue(visible(screen, R.id.cancel_model) && !visible(screen, R.id.action_pay) && !visible(screen, R.id.reminder_action));
        assertEquals("超出服务范围，无法上门", text(screen, R.id.cancel_type));
    }

    @Test
    public void acceptingFromTheDetailReopensItWaitingForPayment() throws Exception {
        OrderDetailActivity detail = detail("2012");
        click(detail.getWindow().getDecorView(), R.id.but_order_agree);
        confirm();
        Intent next = screenAfter(detail);
        // Accepting finishes this detail and starts a new one for the same orderId, now waiting
        // for payment.
        assertTrue(detail.isFinishing());
        assertEquals("2012", next.getStringExtra("orderId"));
        View screen = shown(follow(next)).getWindow().getDecorView();
        assertEquals("等待用户付款", text(screen, R.id.tv_order_state));
        assertTrue(visible(screen, R.id.reminder_action) && !visible(screen, R.id.action_pay));
    }

    @Test
    public void navigatingToTheCustomerOpensTheChosenMapApp() {
        // A package record is installed for the second map app; the first choice below then
        // reports the app as missing.
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        tencent.applicationInfo = new ApplicationInfo();
        tencent.applicationInfo.packageName = tencent.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tencent);
        OrderDetailActivity detail = detail("2013");

        click(detail.getWindow().getDecorView(), R.id.tv_dh);
        tapInDialog("高德地图");
        assertEquals("您尚未安装高德地图或地图版本过低！", waitForToast());
        click(detail.getWindow().getDecorView(), R.id.tv_dh);
        tapInDialog("腾讯地图");
        Intent map = screenAfter(detail);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The route starts at coordinate 0,0 with an empty destination name and the customer's
        // coordinates; startsWith lets more parameters follow.
        assertTrue(map.getDataString(), map.getDataString().startsWith("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=0,0&to=&tocoord=28.2196,112.8889"));
    }

    @Test
    public void callingTheCustomerTakesThePhonePermission() {
        OrderDetailActivity detail = detail("2010");
        // The screen asks for the phone permission when it opens.
        assertTrue(shadowOf(detail).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CALL_PHONE));
        click(detail.getWindow().getDecorView(), R.id.iv_phone);
        confirm();
        // While the permission is missing, confirming must start nothing.
        assertTrue("no call without the permission", started(detail).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail.getWindow().getDecorView(), R.id.iv_phone);
        // The confirm dialog shows the number as its message, and the call goes to the same number
        // as a tel: URI.
        assertEquals("13907310004", text(confirm().getWindow().getDecorView(), android.R.id.message));
        Intent call = started(detail).get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13907310004", call.getDataString());
    }

    @Test
    public void urgingPaymentLocksTheButtonForGood() {
        OrderDetailActivity detail = detail("2010");
        click(detail.getWindow().getDecorView(), R.id.reminder_btn);
        assertEquals("已催单", text(detail.getWindow().getDecorView(), R.id.reminder_btn));
        // The button stays disabled, and the urge is stored as "1", so a freshly opened detail
        // shows the same label.
        assertFalse(detail.findViewById(R.id.reminder_btn).isEnabled());
        waitFor("the urge kept", () -> str(order("2010"), "urge_pay_shop").equals("1"));
        assertEquals("已催单", text(detail("2010").getWindow().getDecorView(), R.id.reminder_btn));
    }

    @Test
    public void aReplyShowsUnderTheReview() {
        OrderDetailActivity detail = detail("2006");
        click(detail.getWindow().getDecorView(), R.id.huifu);
        send("感谢好评，欢迎再次预约");
        waitFor("the reply", () -> visible(detail.getWindow().getDecorView(), R.id.huifu_content));
        assertEquals("商家回复：感谢好评，欢迎再次预约", text(detail.getWindow().getDecorView(), R.id.reply_content));
        assertFalse(visible(detail.getWindow().getDecorView(), R.id.huifu_action));
    }

    @Test
    public void anAppealShowsUnderTheComplaint() {
        OrderDetailActivity detail = detail("2004");
        click(detail.getWindow().getDecorView(), R.id.complaint_action);
        send("已于次日免费返工，用户已确认");
        waitFor("the appeal", () -> visible(detail.getWindow().getDecorView(), R.id.appeal_content));
        assertEquals("商家申诉：已于次日免费返工，用户已确认", text(detail.getWindow().getDecorView(), R.id.appeal_content));
        assertFalse(visible(detail.getWindow().getDecorView(), R.id.complaint_action));
        // The appeal text is stored inside the order's complaint object.
        assertEquals("已于次日免费返工，用户已确认", str(order("2004").getAsJsonObject("complaint"), "appeal"));
    }

    @Test
    public void complaintPhotosOpenFullScreenAtTheTappedOne() throws Exception {
        OrderDetailActivity detail = detail("2004");
        click(detail.getWindow().getDecorView(), R.id.complaint_icon_2);
        PhotoPicActivity photos = follow(screenAfter(detail));
        // The second photo was tapped, so the pager opens at index 1, with two dots for two
        // photos.
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(2, ((LinearLayout) photos.findViewById(R.id.dot_horizontal)).getChildCount());
        assertTrue(photos.getIntent().getStringArrayListExtra("picPathList").get(1).endsWith("/files/complaint_2004_2.png"));
        click(photos.getWindow().getDecorView(), R.id.back_cancel);
        assertTrue(photos.isFinishing());
    }

    /** Types the text into the reply/appeal pop-up and sends it. */
    private static void send(String content) {
        // The reply and appeal share one pop-up, found as the latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.complaint_content)).setText(content);
        click(popup, R.id.send_action);
    }
}
