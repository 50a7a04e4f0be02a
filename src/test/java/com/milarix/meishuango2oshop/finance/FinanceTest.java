package com.milarix.meishuango2oshop.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milarix.meishuango2oshop.AppTest;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.ui.activity.MyMoneyAty;
import com.milarix.meishuango2oshop.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.milarix.meishuango2oshop.ui.widget.wheel.view.WheelView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;

/** Helpers of the finance tests: the walk begins at the wallet (the home grid's 财务 entry is another area's). */
public abstract class FinanceTest extends AppTest {

    @Before
    public void session() {
        loggedIn();
    }

    /** The wallet once the stand-in's MYCENTER answer is shown. */
    protected static MyMoneyAty wallet() {
        MyMoneyAty w = open(MyMoneyAty.class);
        waitFor("the wallet", () -> !text(w, R.id.total_cny).equals("0.00"));
        return w;
    }


    /** The entry of the finance list whose field has the value, or null. */
    protected static JsonObject entry(String list, String field, String value) {
        for (JsonElement e : state("finance").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    /** Clicks an entry of the screen and starts the screen it asks for. */
    protected static <T extends Activity> T go(Activity from, int id, Class<T> expected) throws Exception {
        click(from, id);
        Intent next = nextScreen(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return follow(next);
    }

    /** Like follow, keeping the controller so the screen can be left and come back to. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** The row view at the adapter position (after the list is laid out). */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks year and month in the month picker that is showing and confirms. */
    protected static void pickMonth(int year, int month) throws Exception {
        View root = waitForDialog("the month picker").getWindow().getDecorView();
        List<View> wheels = views(root, v -> v instanceof WheelView);
        turn((WheelView) wheels.get(0), year + "年");
        turn((WheelView) wheels.get(1), String.format("%02d月", month));
        tapText(root, "确定");
    }

    protected static List<View> views(View root, Predicate<View> which) {
        List<View> out = new ArrayList<>();
        if (which.test(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), which));
        }
        return out;
    }

    /** Turns the wheel to the item showing the text. */
    protected static void turn(WheelView wheel, String item) throws Exception {
        ArrayWheelAdapter<?> items = wheel.getAdapter();
        for (int i = 0; i < items.getItemsCount(); i++) {
            if (items.getItemText(i).equals(item)) {
                turn(wheel, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Turns the wheel to the item as a finger does: a tap on the item above or below the middle, step by step. */
    protected static void turn(WheelView wheel, int index) throws Exception {
        Method m = WheelView.class.getDeclaredMethod("itemHeight");
        m.setAccessible(true);
        float itemH = (Float) m.invoke(wheel);
        while (wheel.getCurrentItem() != index) {
            float y = wheel.getHeight() / 2f + (index > wheel.getCurrentItem() ? itemH : -itemH);
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        }
    }
}
