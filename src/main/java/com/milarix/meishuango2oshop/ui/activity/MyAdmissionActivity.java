/*
 * Lets a shop view and edit its certification details: business hours, the cities it serves, an
 * introduction text and up to four photos. initViews loads the province, city and district table
 * from an asset file, attaches both list adapters and calls getInfo to fill the form from the
 * server. Two parallel lists, list for row labels and ssqBeen for ids, hold one entry per city
 * row. this_pic holds the photos and oldimage the server keys of remote ones. On submit, onClick
 * checks the form and runs Admission on a background thread, which encodes local photos and posts
 * everything back.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.DB.DBHelper;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.MyEvent;
import com.milarix.meishuango2oshop.response.China_cityResponse;
import com.milarix.meishuango2oshop.response.MyAdmissionInfoResponse;
import com.milarix.meishuango2oshop.response.SSQBean;
import com.milarix.meishuango2oshop.ui.widget.MyListView;
import com.milarix.meishuango2oshop.ui.widget.TimeBottomDialog;
import com.milarix.meishuango2oshop.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.milarix.meishuango2oshop.ui.widget.pickerview.builder.TimePickerBuilder;
import com.milarix.meishuango2oshop.ui.widget.pickerview.listener.OnTimeSelectListener;
import com.milarix.meishuango2oshop.ui.widget.wheel.listener.OnItemSelectedListener;
import com.milarix.meishuango2oshop.ui.widget.wheel.view.WheelView;
import com.milarix.meishuango2oshop.utils.ImageUtils;
import com.milarix.meishuango2oshop.utils.LogUtils;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ThreadUtils;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so the camera and storage permission results reach
 * onPermissionsGranted and onPermissionsDenied.
 */
public class MyAdmissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    MyListView mlv_ssq;
    EditText et_js;
    MyListView mlv_js_image;
    TextView tv_up;
    TextView tv_public_title_right;
    TextView tv_start_end;
    private OptionsPickerView pvOptions;
    Button but_add_ssq;
    private DBHelper helper;
    private SQLiteDatabase m_Db;
    /**
     * Shows the city rows. It is built over the same list object as the activity's list field, so
     * adding to or removing from list changes what it shows.
     */
    private MyAdmissionAddressAdapter myAdmissionAddressAdapter;
    //地址的数据
    private List<China_cityResponse.OneBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private GridImageAdapter adapter;
    public FunctionConfig functionConfig;
    /**
     * Both request codes go to GalleryFinal and come back in mOnHanlderResultCallback02, where
     * they tell a gallery pick from a camera shot.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * True only while camera, write-storage and read-storage permissions are all granted;
     * getPermission sets it each time it runs.
     */
    private boolean is_CAMERA = false;
    /**
     * Controls the title-bar right button: any value except "0" lets it open ShopManagementAty
     * with this value passed on.
     */
    private String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // On a fresh start the value comes from the launching intent. After recreation it comes
        // from the bundle written in onSaveInstanceState, so the title button keeps working after
        // a process restart.
        if (savedInstanceState == null) {
            state = intent.getStringExtra("state");
        } else {
            state = savedInstanceState.getString("state");

        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves state under the same key onCreate reads back.
        outState.putString("state", state);
    }

    /**
     * Checks all three permissions together. Only when isfirst is true does it also ask the user.
     * The other callers pass false, so they just refresh is_CAMERA without showing the system
     * prompt again.
     */
    private void getPermission(boolean isfirst) {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            LogUtils.v("有权限");
            is_CAMERA = true;
        } else {
            LogUtils.v("没权限");
            is_CAMERA = false;
            if (isfirst){
                // 0b0 is request code 0; the rationale text is shown if the system decides the
                // user needs an explanation first.
                EasyPermissions.requestPermissions(this, "需要拍照权限", 0b0, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result on to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.v("权限被授予");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog");
        // The settings dialog appears only when at least one permission was denied with "don't ask
        // again". A plain denial just logs.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            LogUtils.v("从设置页面返回");

        }
        // Runs for every request code, not only the settings screen, so is_CAMERA is rechecked
        // after any returning activity.
        getPermission(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the permission flag when the user comes back to this screen, for example after
        // changing permissions in system settings.
        getPermission(false);
    }




    /**
     * Public method taking a View, in the form a layout click handler uses; it opens the half-hour
     * business-hours wheel dialog.
     */
    public void selectTime(View view) {
        showTimeDialog();
    }

    /**
     * Tracks which end of the range the showTime picker is collecting: true means the next
     * selection is the start time.
     */
    boolean isFirst = true;
    String timeTitle = "请选择开始时间";
    private TimeBottomDialog timeBottomDialog;
    /**
     * Passed to the picker's setType. Only the fourth and fifth entries are true.
     */
    private boolean[] dataTime = new boolean[]{false, false, false, true, true, false};

    /**
     * Filled as "HH:mm" strings by showTime and getInfo. Admission overwrites both from
     * tv_start_end before sending, so the text view is what actually gets submitted.
     */
    String start_time = "";
    String end_time = "";

    /**
     * Two-step time picker. The first confirmed selection stores start_time and opens a second
     * picker for the end. The second stores end_time.
     */
    private void showTime() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        selectedDate.setTime(new Date());
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                // showTime() is called before timeTitle changes, so the second picker is built
                // with whatever title was current when the first selection arrived.
                if (isFirst) {
                    showTime();
                    isFirst = false;
                    start_time = sdf.format(date);
                    timeTitle = "请选择结束时间";
                } else {
                    end_time = sdf.format(date);
                }
                // Once both strings are non-empty, each selection flips isFirst. After a start and
                // then an end, it returns to true, and the next round starts with the start time
                // again.
                if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
                    LogUtils.e("添加处理结果");
                    timeTitle = "请选择结束时间";
                    isFirst = !isFirst;

                }
            }
        })
                .setRangDate(selectedDate, Calendar.getInstance())
                .setType(dataTime)
                .setCancelText("取消").setSubmitText("确定").setTitleSize(12).setTitleText(timeTitle)
                .setTitleColor(Color.RED)
                .setTextColorCenter(Color.parseColor("#1A66FF"))//滚轮文字
                .setDividerColor(Color.parseColor("#F0F0F0"))
                .setLineSpacingMultiplier(2.0f)
                .setOutSideCancelable(false)
                .setTitleBgColor(Color.WHITE)
                .setContentTextSize(16)//设置滚轮文字大小
                .isCyclic(false)//是否循环滚动

                .setDate(Calendar.getInstance())
                .setTextColorOut(Color.BLACK)//滚轮两端的文字的颜色
                .setSubCalSize(13)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#1A66FF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Shown as a full-width bottom view rather than a dialog, since isDialog is false. Outside
        // taps do not cancel it.
        builder.show();


    }

    /**
     * Defaults match the initial wheel positions in showTimeDialog: index 16 is "08:00" and index
     * 0 is "00:00". If the user confirms without scrolling, these values are used.
     */
    private String startHoursTime = "08:00";
    private String endHourTime = "00:00";
    /**
     * Sent as is_tomorrow: "1" when the closing time falls on the next day, "0" otherwise. It is
     * set only by the confirm button in showTimeDialog.
     */
    private String tag = "0";

    /**
     * Bottom dialog with two wheels of 48 half-hour slots each. Confirm writes "start~end" into
     * tv_start_end and adds a next-day marker when the end is not after the start.
     */
    private void showTimeDialog() {
        View mView = getLayoutInflater().inflate(R.layout.choose_business_hours, null, false);
        final List<String> startHourData = addHours();
        WheelView mStartHour = (WheelView) mView.findViewById(R.id.start_hours);
        WheelView mEndHour = (WheelView) mView.findViewById(R.id.end_hour);
        //门店营业时间
        ArrayWheelAdapter<String> startHourAdapter = new ArrayWheelAdapter<String>(startHourData);
        // Both wheels get identical 48-item lists from separate addHours calls, so an index means
        // the same time on either wheel.
        ArrayWheelAdapter<String> endHourAdapter = new ArrayWheelAdapter<String>(addHours());//结束时间

        //门店营业时间
        mStartHour.setAdapter(startHourAdapter);
        mEndHour.setAdapter(endHourAdapter);

        mStartHour.setCyclic(false);
        mEndHour.setCyclic(false);

        mStartHour.setTextColorCenter(Color.BLACK);
        mEndHour.setTextColorCenter(Color.BLACK);

        mStartHour.setDividerColor(Color.parseColor("#F0F0F0"));
        mEndHour.setDividerColor(Color.parseColor("#F0F0F0"));

        mStartHour.setTextSize(16);
        mEndHour.setTextSize(16);

        // addHours puts two entries per hour, so index 16 is 8 × 2, which is "08:00".
        mStartHour.setCurrentItem(16);
        mEndHour.setCurrentItem(0);

        final Dialog dialog = new Dialog(this, R.style.custom_dialog2);
        dialog.setContentView(mView);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.setCanceledOnTouchOutside(false);
        // Compares the hour parts first, then the minute parts. For example, 22:00 and 06:00 gives
        // 22 > 6, so the text becomes "22:00~ (次日)06:00" and tag is "1". For 09:00 and 18:00 no
        // branch matches, so it shows "09:00~18:00" with tag "0".
        mView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 结束早于开始（或相同）时视为次日
                if (Integer.parseInt(startHoursTime.split(":")[0]) > Integer.parseInt(endHourTime.split(":")[0])) {
                    tv_start_end.setText(startHoursTime + "~ (次日)" + endHourTime);
                    tag = "1";
                } else {
                    // Same hour with a later start minute, such as 08:30 and 08:00, is treated as
                    // ending next day.
                    if (Integer.parseInt(startHoursTime.split(":")[1]) > Integer.parseInt(endHourTime.split(":")[1]) && Integer.parseInt(startHoursTime.split(":")[0]) == Integer.parseInt(endHourTime.split(":")[0])) {
                        tv_start_end.setText(startHoursTime + "~ (次日)" + endHourTime);
                        tag = "1";

                    } else {
                        // Equal times, such as 08:00 and 08:00, count as a full day running into
                        // the next day.
                        if (startHoursTime.equals(endHourTime)) {
                            tv_start_end.setText(startHoursTime + "~ (次日)" + endHourTime);
                            tag = "1";
                        } else {
                            tv_start_end.setText(startHoursTime + "~" + endHourTime);
                            tag = "0";
                        }

                    }
                }
                // Dismisses only if still showing, so a repeated tap does not dismiss twice.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        mView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // The listeners are attached after show. The selected times change only when a wheel
        // actually moves, so an untouched wheel keeps the previous field value.
        mStartHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startHoursTime = startHourData.get(index);
            }
        });
        mEndHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Reads from startHourData even for the end wheel; both adapters hold the same 48
                // strings, so the index maps to the same time.
                endHourTime = startHourData.get(index);
            }
        });

    }

    /**
     * Current hour of day in 0–23 from the default-locale calendar.
     */
    private int getNowHour() {
        //本地为24小时制
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * Current minute, 0–59.
     */
    private int getNowMin() {
        Calendar calendar = Calendar.getInstance();
        int minutes = calendar.get(Calendar.MINUTE);

        return minutes;
    }

    /**
     * Builds 48 labels, "00:00", "00:30", "01:00" and so on through "23:30", zero-padded by the
     * "00" pattern.
     */
    private List<String> addHours() {

        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            DecimalFormat df = new DecimalFormat("00");
            hours.add(df.format(i) + ":00");
            hours.add(df.format(i) + ":30");
        }
        return hours;
    }

    /**
     * Keeps only multiples of 30 below 60, returning exactly "00" and "30".
     */
    private List<String> addMin() {
        List<String> mins = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i % 30 == 0) {
                DecimalFormat df = new DecimalFormat("00");
                mins.add(df.format(i));
            }
        }
        return mins;
    }


    @Override
    protected int getChildInflateLayout() {
        // Layout that BaseActivity inflates for this screen.
        return R.layout.activity_my_admission;
    }

    /**
     * Row labels for the city list, either "province-city-district" or the grey placeholder text.
     * Index i always pairs with ssqBeen index i.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * Ids for each city row. An SSQBean with an empty province id marks a row the user has not
     * picked yet.
     */
    private List<SSQBean> ssqBeen = new ArrayList<>();
    private List<PhotoInfo> this_pic = new ArrayList<>();
    /**
     * Server image keys for the remote photos, added in the same order as getInfo adds them to
     * this_pic, and sent joined by commas as img_str.
     */
    private List<String> oldimage = new ArrayList<>();

    @Override
    protected void initViews() {
        setTitleMiddleText("店铺管理");
        showTitleRightBtn("认证信息", 0);
        // Passing true lets the first check ask the user for any missing permission.
        getPermission(true);
        Gson gson = new Gson();
        // Parses the bundled city table. If the asset cannot be read, getJson returns an empty or
        // partial string, so Gson may produce null and the addAll calls below would fail.
        china_cityResponse = gson.fromJson(getJson("china_city.json", this), China_cityResponse.class);
        options1Items.addAll(china_cityResponse.getOne());
        options2Items.addAll(china_cityResponse.getTwo());
        options3Items.addAll(china_cityResponse.getThree());
        but_add_ssq.setOnClickListener(this);
        tv_up.setOnClickListener(this);
        tv_public_title_right.setOnClickListener(this);
        // The adapter gets the activity's own list, so later list.add and list.set calls show up
        // after notifyDataSetChanged.
        myAdmissionAddressAdapter = new MyAdmissionAddressAdapter(this, list);
        mlv_ssq.setAdapter(myAdmissionAddressAdapter);
        adapter = new GridImageAdapter(this, this_pic);
        mlv_js_image.setAdapter(adapter);
        // Starts the asynchronous fetch; the form is filled when the response arrives.
        getInfo();

    }


    //解析json数据
    private China_cityResponse china_cityResponse;

    /**
     * Reads an asset text file line by line into one string. Line breaks are dropped, which is
     * fine for JSON. On an IOException it logs the error and returns whatever was read, possibly
     * "". The reader is closed in finally on both paths.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_add_ssq:
                // Adds a placeholder row and its empty id bean together, keeping the two lists the
                // same length.
                list.add("请选择开通的城市");
                ssqBeen.add(new SSQBean("", "", ""));

                myAdmissionAddressAdapter.notifyDataSetChanged();

                break;
            case R.id.tv_up:
                // Fewer than two parts around "~" means no range has been chosen, because every
                // range written by showTimeDialog or loaded with a "~" yields two parts.
                if (tv_start_end.getText().toString().split("~").length < 2) {
                    ToastUtils.showToast(UIUtils.getContext(), "请设置营业时间");
                } else {
                    // Only the first row is checked. Later unfilled rows pass here and are dropped
                    // in Admission because their province id is empty.
                    if (ssqBeen.size() > 0 && ssqBeen.get(0).getProvinceid().equals("")) {
                        ToastUtils.showToast(UIUtils.getContext(), "请添加城市");
                    } else {
                        if (et_js.getText().toString().equals("")) {
                            ToastUtils.showToast(UIUtils.getContext(), "请输入介绍内容");
                        } else {
                            // At least one photo, local or remote, is required.
                            if (this_pic.size() == 0) {
                                ToastUtils.showToast(UIUtils.getContext(), "请选择介绍图片");

                            } else {
                                showLodingHub("正在提交");
                                // Admission reads files and base64-encodes bitmaps, so it runs off
                                // the main thread. The loading hub shown here is closed by the
                                // request callbacks.
                                ThreadUtils.runOnSubThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Admission();
                                    }
                                });

                            }

                        }
                    }
                }
                break;
            case R.id.tv_public_title_right:
                // Any value except "0" opens the shop management screen and passes the state on.
                if (!state.equals("0")) {
                    startActivity(new Intent(this, ShopManagementAty.class).putExtra("state", state));
                }
                break;

        }
    }

    /**
     * Builds and posts the certification form. start_time and end_time come from the text view.
     * For "22:00~ (次日)06:00", end_time is " (次日)06:00". Because "(次日)" then sits at index 1, the
     * end_time parameter becomes " 次日06:00". A same-day "09:00~18:00" sends "18:00" unchanged.
     */
    private void Admission() {
        end_time = tv_start_end.getText().toString().split("~")[1];
        start_time = tv_start_end.getText().toString().split("~")[0];

        photos = "";
        img_str = "";
        // Each local photo becomes "data:image/png;base64,<data>" followed by "|". Remote photos
        // are skipped here because they go through img_str.
        if (this_pic.size() > 0) {
            sb.setLength(0);
            for (int i = 0; i < this_pic.size(); i++) {
                if (!this_pic.get(i).getPhotoPath().contains("http://")) {
                    sb.append("data:image/png;base64," + ImageUtils.bitmapToString(this_pic.get(i).getPhotoPath()) + "|");
                }
            }
            // Drops the trailing "|". If every photo is remote, sb stays empty and photos stays
            // "".
            if (sb.length() > 0) {
                photos = sb.deleteCharAt(sb.length() - 1).toString();
            }
        }
        if (oldimage.size() > 0) {
            sb02.setLength(0);
            for (int i = 0; i < oldimage.size(); i++) {
                sb02.append(oldimage.get(i) + ",");
            }
            // Trims the trailing comma. For keys a and b this gives "a,b". The outer size check
            // keeps the buffer non-empty here.
            img_str = sb02.deleteCharAt(sb02.length() - 1).toString();
        }
        // Rebuilt on every submit, so repeated taps do not pile up entries. Only rows with a
        // chosen province are sent, serialized by Gson as address_str.
        upSsqBeen.clear();
        for (int i = 0; i < ssqBeen.size(); i++) {
            if (!ssqBeen.get(i).getProvinceid().equals("")) {
                upSsqBeen.add(ssqBeen.get(i));
            }
        }


        // The full tv_start_end text is also sent as business_hours, next-day marker included,
        // alongside tag as is_tomorrow.
        OkGo.<BaseResponse>post(ConfigServerInterface.getIntances().MYCERTIFICATION).tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("business_hours", tv_start_end.getText().toString())
                .params("address_str", new Gson().toJson(upSsqBeen))
                .params("introduce", et_js.getText().toString())
                .params("photos", photos)
                .params("img_str", img_str)
                .params("is_tomorrow", tag)
                .params("start_time", start_time)
                .params("end_time", (end_time.indexOf("(次日)") == 1 ? end_time.replace("(次日)", "次日") : end_time))
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {

                    }

                    @Override
                    public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
                        // Reads the raw body and maps it onto BaseResponse with Gson.
                        String data = response.body().string();
                        return new Gson().fromJson(data, BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        // On success the EventBus post lets other screens react, and the activity
                        // closes. The hub is left to onFinish.
                        if (response.body().isSucc()) {
                            ToastUtils.showToast(UIUtils.getContext(), "提交成功");
                            EventBus.getDefault().post(new MyEvent(""));
                            finish();
                        } else {
                            // On a server-side failure the hub is closed here and the server's
                            // error text is shown.
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());

                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<BaseResponse> response) {

                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        cancelHub();

                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the loading hub is always closed when
                        // the request ends.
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
     * Adapter for the city rows. Each row has a label that opens the city picker and a delete icon
     * guarded by a confirmation alert.
     */
    class MyAdmissionAddressAdapter extends BaseAdapter {
        private Context context;
        private List<String> listitem = new ArrayList<String>();
        private LayoutInflater mInflater;
        private String[] queding = {"确定"};


        public MyAdmissionAddressAdapter(Context con, List<String> list) {
            this.context = con;
            // Keeps the caller's list reference, replacing the empty list created at the field, so
            // edits from both sides affect one list.
            listitem = list;
            mInflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listitem.size();
        }

        @Override
        public Object getItem(int i) {
            return listitem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder {
            TextView tv_ssq;
            ImageView iv_del_ssq;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_my_admission_ssq, null);
                holder = new ViewHolder();

                holder.tv_ssq = (TextView) view.findViewById(R.id.tv_ssq);
                holder.iv_del_ssq = (ImageView) view.findViewById(R.id.iv_del_ssq);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The first row's delete icon is INVISIBLE rather than GONE, so the layout keeps its
            // space and at least one row always stays.
            if (i == 0) {

                holder.iv_del_ssq.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_del_ssq.setVisibility(View.VISIBLE);

            }
            // Placeholder rows are grey; chosen cities use the darker text color.
            if (listitem.get(i).equals("请选择开通的城市")) {
                holder.tv_ssq.setTextColor(Color.parseColor("#808080"));
            } else {
                holder.tv_ssq.setTextColor(Color.parseColor("#ff333333"));

            }
            holder.tv_ssq.setText(listitem.get(i));

            holder.iv_del_ssq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertView("温馨提示", "确定删除此城市？", "取消", queding, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 of the other-buttons array is "确定". The cancel button
                            // reports a different position, so only confirm deletes.
                            if (position == 0) {
                                listitem.remove(i);
                                // Removes the same index from both lists to keep them paired. The
                                // captured i is the position the row was built with.
                                ssqBeen.remove(i);
                                notifyDataSetChanged();
                            }
                        }

                    }).show();
                }
            });

            // A new listener per bind holds this row's position, so a recycled view opens the
            // picker for its current row.
            holder.tv_ssq.setOnClickListener(new listener(i));
            return view;

        }

        /**
         * Click handler holding a row position; tapping the label opens the city picker for that
         * row.
         */
        class listener implements View.OnClickListener {
            int mPosition;

            public listener(int inPosition) {
                mPosition = inPosition;
            }

            @Override
            public void onClick(View v) {
                showAss(mPosition);
            }
        }
    }

    /**
     * Thin wrapper that opens the city picker for the given row.
     */
    private void showAss(final int position) {
        selectAddress(position);
    }


    /**
     * Shows a three-level picker that starts at Beijing. The chosen names are mapped to ids
     * through options1Items, and both lists are written at the given row.
     */
    private void selectAddress(final int position) {
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#1A66FF")
                .cancelTextColor("#1A66FF")
                .province("北京市")
                .city("北京市")
                .district("东城区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        // The listener is set right after show. It only matters once the user confirms, which
        // happens later.
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //地区
                String district = citySelected[2];
                // These stay "" when a name is not found in the table. An empty province id makes
                // Admission drop the row.
                String province02 = "";
                String area02 = "";
                String city02 = "";
                //解析获取id
                for (China_cityResponse.OneBean bean : options1Items) {
                    //当原数据中的省==选中的省 取ID
                    if (bean.getProvince().equals(province)) {
                        province02 = bean.getProvinceid();

                        List<China_cityResponse.OneBean.CityBean> city02_bean = bean.getCity();
                        for (China_cityResponse.OneBean.CityBean bean01 : city02_bean) {
                            if (bean01.getCity().equals(city)) {
                                city02 = bean01.getCityid();

                                List<China_cityResponse.OneBean.CityBean.AreaBean> area = bean01.getArea();
                                for (China_cityResponse.OneBean.CityBean.AreaBean areaBean : area) {
                                    if (areaBean.getArea().equals(district)) {
                                        area02 = areaBean.getAreaid();
                                    }
                                }
                            }
                        }
                    }
                }
                // Label and ids are written at the same index, replacing the placeholder row the
                // user tapped.
                list.set(position, province + "-" + city + "-" + district);
                ssqBeen.get(position).setProvinceid(province02);
                ssqBeen.get(position).setAreaid(area02);
                ssqBeen.get(position).setCityid(city02);

                myAdmissionAddressAdapter.notifyDataSetChanged();
            }
        });
    }


    private String img_str = "";
    private String photos = "";
    /**
     * Reused across submits; Admission clears both with setLength(0) before appending.
     */
    private StringBuffer sb = new StringBuffer();
    private StringBuffer sb02 = new StringBuffer();
    private List<PhotoInfo> temp_pic = new ArrayList<>();
    private String m_Start = "";
    private String m_End = "";

    //商圈地址集合
    private List<SSQBean> upSsqBeen = new ArrayList<>();

    //获取认证信息

    private void getInfo() {

        // Loads the saved certification for the stored uid. The response fills the hours text, the
        // city rows, the photos with their server keys, and the introduction.
        OkGo.<MyAdmissionInfoResponse>post(ConfigServerInterface.getIntances().GETCERTIFICATION).tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .execute(new Callback<MyAdmissionInfoResponse>() {
                    @Override
                    public void onStart(Request<MyAdmissionInfoResponse, ? extends Request> request) {
                        showLodingHub("请稍后");
                    }

                    @Override
                    public MyAdmissionInfoResponse convertResponse(okhttp3.Response response) throws Throwable {
                        String data = response.body().string();
                        return new Gson().fromJson(data, MyAdmissionInfoResponse.class);
                    }

                    @Override
                    public void onSuccess(Response<MyAdmissionInfoResponse> response) {
                        if (response.body().isSucc()) {
                            // start_time and end_time are filled only when the text contains "~";
                            // the text view is set either way.
                            if (response.body().getBusiness_hours().split("~").length > 1) {
                                start_time = response.body().getBusiness_hours().split("~")[0];
                                end_time = response.body().getBusiness_hours().split("~")[1];

                            }
                            tv_start_end.setText(response.body().getBusiness_hours());
                            // Server addresses are appended. The placeholder check below runs only
                            // when the server returned no addresses, so list always gets at least
                            // one row.
                            if (response.body().getAddress().size() > 0) {
                                for (int i = 0; i < response.body().getAddress().size(); i++) {
                                    list.add(response.body().getAddress().get(i).getProvince() + "-" + response.body().getAddress().get(i).getCity() + "-" + response.body().getAddress().get(i).getArea());
                                    ssqBeen.add(new SSQBean(response.body().getAddress().get(i).getProvinceid(), response.body().getAddress().get(i).getCityid(), response.body().getAddress().get(i).getAreaid()));
                                }
                                myAdmissionAddressAdapter.notifyDataSetChanged();
                            } else {
                                // Adds a placeholder only if the user has not already added rows
                                // with the add button before the response arrived.
                                if (list.size() == 0) {
                                    list.add("请选择开通的城市");
                                    ssqBeen.add(new SSQBean("", "", ""));
                                }
                                myAdmissionAddressAdapter.notifyDataSetChanged();
                            }
                            // Each server photo adds its path to this_pic and its img_src key to
                            // oldimage in the same order.
                            if (response.body().getPhotos().size() > 0) {
                                for (int i = 0; i < response.body().getPhotos().size(); i++) {
                                    PhotoInfo info = new PhotoInfo();
                                    info.setPhotoPath(response.body().getPhotos().get(i).getPath());
                                    this_pic.add(info);
                                    oldimage.add(response.body().getPhotos().get(i).getImg_src());
                                }
                                // Detaches and attaches a new adapter rather than notifying, so
                                // the grid redraws with the new count.
                                mlv_js_image.setAdapter(null);
                                adapter = null;
                                adapter = new GridImageAdapter(MyAdmissionActivity.this, this_pic);
                                mlv_js_image.setAdapter(adapter);
                            }
                            et_js.setText(response.body().getIntroduce());
                        } else {
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<MyAdmissionInfoResponse> response) {

                    }

                    @Override
                    public void onError(Response<MyAdmissionInfoResponse> response) {
                        cancelHub();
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
     * Puts a colon into a compact time. "830" becomes "8:30" and "1830" becomes "18:30". Null,
     * empty or any other length returns "".
     */
    private String changeTime(String time) {
        String newStr = "";
        if (time != null && !time.equals("")) {
            StringBuilder sb = new StringBuilder(time);
            if (time.length() == 3) {
                newStr = sb.insert(1, ":").toString();
            } else if (time.length() == 4) {
                newStr = sb.insert(2, ":").toString();
            }
        }
        return newStr;
    }


    /**
     * Photo grid adapter. Besides one cell per photo, it shows an add cell while fewer than four
     * photos exist. Its count and cells read the activity's this_pic directly.
     */
    public class GridImageAdapter extends BaseAdapter {
        Context context;
        List<PhotoInfo> list;
        private LayoutInflater inflater;

        public GridImageAdapter(Context context, List<PhotoInfo> list) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // One extra cell for the add button below four photos. With 2 photos the count is 3.
            // At 4 photos the count stays 4 and no add cell appears.
            if (this_pic.size() < 4) {
                return this_pic.size() + 1;
            }
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_grid_info,
                        parent, false);
                holder = new ViewHolder();
                holder.imgBtn = (ImageView) convertView.findViewById(R.id.btn_add_photo);
                holder.deleteBtn = (Button) convertView.findViewById(R.id.btn_delete_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //如果position小于图片数，则显示删除按钮
            if (position < this_pic.size()) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
            } else {
                holder.deleteBtn.setVisibility(View.INVISIBLE);
            }
            if (position == this_pic.size()) {
                if (this_pic.size() < 4) {
                    holder.imgBtn.setBackgroundResource(R.drawable.img_sctp);
                }
                if (position == 4) {
                    holder.imgBtn.setVisibility(View.GONE);
                }
            } else {
                Uri uri = Uri.parse(this_pic.get(position).getPhotoPath());
                if (uri.toString().contains("http://")) {
                    Glide.with(context).load(uri).into(holder.imgBtn);
                } else {
                    Glide.with(context).load("file://" + uri).into(holder.imgBtn);
                }
            }
            //删除按钮
            holder.deleteBtn.setOnClickListener(new listener(position));
            //添加按钮
            holder.imgBtn.setOnClickListener(new listener2(position));
            return convertView;
        }


        //点击添加图片

        class listener2 implements View.OnClickListener {
            int mPosition;

            public listener2(int inPosition) {
                mPosition = inPosition;
            }

            @Override
            public void onClick(View v) {
                // Only the add cell opens the picker. The multi-select limit fills the gap to
                // four, so with 1 photo up to 3 more can be picked.
                if (mPosition == this_pic.size()) {
                    functionConfig = new FunctionConfig.Builder()
                            .setMutiSelectMaxSize(4 - this_pic.size())
                            .setEnableCamera(true)
                            .setEnableEdit(false)
                            .setEnableRotate(true)
                            .setCropSquare(true)
                            .setEnablePreview(true)
                            .build();
                    ActionSheet.createBuilder(MyAdmissionActivity.this, getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("打开相册", "拍照")//其他按钮
                            .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }


                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                            // Index 0 is the first other button, the album, and index 1 is the
                            // camera. Both return through the same callback with different request
                            // codes.
                            switch (index) {
                                case 0:
                                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback02);
                                    break;
                                case 1:
                                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback02);

                                    break;

                            }

                        }
                    }).show();
                }
            }
        }


        /**
         * Appends the picked or captured photos, then rebuilds the grid adapter so the cell count
         * updates. An empty result changes nothing.
         */
        private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback02 = new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList.size() > 0) {
                    if (reqeustCode == REQUEST_CODE_GALLERY) {
                        this_pic.addAll(resultList);
                        mlv_js_image.setAdapter(null);
                        adapter = new GridImageAdapter(MyAdmissionActivity.this, MyAdmissionActivity.this.this_pic);
                        mlv_js_image.setAdapter(adapter);

                    } else if (reqeustCode == REQUEST_CODE_CAMERA) {
                        this_pic.addAll(resultList);
                        mlv_js_image.setAdapter(null);
                        adapter = new GridImageAdapter(MyAdmissionActivity.this, MyAdmissionActivity.this.this_pic);
                        mlv_js_image.setAdapter(adapter);

                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // Shows GalleryFinal's error text as a short toast.
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        };

        //点击删除图片
        class listener implements View.OnClickListener {
            int mPosition;

            public listener(int inPosition) {
                mPosition = inPosition;
            }

            @Override
            public void onClick(View v) {
                // Removes the photo at the tapped position. A remote photo also drops from
                // oldimage at that same index. With only one photo left, both lists are cleared
                // instead.
                if (this_pic.size() == 1) {
                    if (this_pic.get(mPosition).getPhotoPath().contains("http://")) {
                        oldimage.clear();
                    }
                    this_pic.clear();
                    mlv_js_image.setAdapter(null);
                    adapter = new GridImageAdapter(MyAdmissionActivity.this, MyAdmissionActivity.this.this_pic);
                    mlv_js_image.setAdapter(adapter);
                } else {
                    if (this_pic.get(mPosition).getPhotoPath().contains("http://")) {
                        oldimage.remove(mPosition);
                    }
                    this_pic.remove(mPosition);
                    mlv_js_image.setAdapter(null);
                    adapter = new GridImageAdapter(MyAdmissionActivity.this, MyAdmissionActivity.this.this_pic);
                    mlv_js_image.setAdapter(adapter);

                }

            }

        }

        /**
         * Holds the image and delete views of one grid cell, stored in the view's tag for reuse.
         */
        public class ViewHolder {
            public ImageView imgBtn;
            public Button deleteBtn;

        }
    }

}
