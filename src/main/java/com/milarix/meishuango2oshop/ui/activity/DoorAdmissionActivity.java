/*
 * Runs the on-site admission form: it collects profile fields, a region, service items and four
 * photos, and posts them to the ADDSHOP endpoint. On launch, getInfo sends op=1 to fetch
 * audit-button labels and a price. When the launch state is non-empty, that same response also
 * pre-fills the form from an earlier application. The region comes back from SelectAddressMapAty
 * as a CityEvent on EventBus, and services come from AdmissionBottomDialog. Photos come through an
 * ActionSheet plus GalleryFinal. The Baidu location listener writes coordinates into preferences,
 * and Admission later reads them when it builds the op=2 submission. Each photo field holds either
 * a server URL, which is sent as is, or a local file path, which is sent base64-encoded.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.MainActivity;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.CityEvent;
import com.milarix.meishuango2oshop.response.China_cityResponse;
import com.milarix.meishuango2oshop.response.DoorAdmissionInfoResponse;
import com.milarix.meishuango2oshop.response.FastAdmissionResponse;
import com.milarix.meishuango2oshop.ui.widget.AdmissionBottomDialog;
import com.milarix.meishuango2oshop.utils.ImageUtils;
import com.milarix.meishuango2oshop.utils.LogUtils;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ThreadUtils;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can report grant and deny results back here.
 */
public class DoorAdmissionActivity  extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.iv_cover)  ImageView iv_cover;
    @BindView(R.id.iv_id_a)  ImageView iv_id_a;
    @BindView(R.id.iv_id_b)  ImageView iv_id_b;
    @BindView(R.id.iv_id_c)  ImageView iv_id_c;
    @BindView(R.id.et_nick)  EditText et_nick;
    @BindView(R.id.et_realname)  EditText et_realname;
    @BindView(R.id.et_id_card)  EditText et_id_card;
    @BindView(R.id.cb_man)  CheckBox cb_man;
    @BindView(R.id.cb_woman)  CheckBox cb_woman;
    @BindView(R.id.et_door_address)  EditText et_door_address;
    @BindView(R.id.tv_ssq)  TextView tv_ssq;
    @BindView(R.id.tv_ffxm)  TextView tv_ffxm;
    @BindView(R.id.ll_up)  LinearLayout ll_up;
    @BindView(R.id.tv_pt_sh)  TextView tv_pt_sh;
    @BindView(R.id.tv_vip_sh)  TextView tv_vip_sh;


    /**
     * Selects which photo slot the next picked image fills: "0" cover, "1" iv_id_a/reverse, "2"
     * iv_id_b/positive, "3" iv_id_c/other. onClick sets it before the action sheet opens, and the
     * GalleryFinal callback reads it later.
     */
    private String imageType = "";
    /**
     * "1" when cb_man was checked and "2" for cb_woman; it is also set from the server's sex value
     * during pre-fill.
     */
    private String sex = "";
    /**
     * The three parsed city lists are only checked for emptiness before the map picker opens.
     */
    private List<China_cityResponse.OneBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * The three values hold whatever CityEvent or the server supplies for province, city and area,
     * and tv_ssq displays them directly.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    /**
     * Only Event sets this, as the three region values joined with no separator, so it stays empty
     * after a pre-fill from the server.
     */
    private String p_c_a = "";
    private China_cityResponse china_cityResponse;
    /**
     * Either the id from the service dialog or the server's distinguish string, which getInfo
     * treats as a comma-separated id list.
     */
    private String classId = "";

    // 请求CODE
    private final int REQUEST_CODE_CAMERA = 1000;
    /**
     * The two codes are passed to GalleryFinal and compared in onHanlderSuccess to tell gallery
     * results from camera results.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Kept in a field because the action-sheet listeners use it after showActionSheet has
     * returned.
     */
    public FunctionConfig functionConfig;
    private AdmissionBottomDialog admissionBottomDialog;
    /**
     * True only when every permission in getPermission's list is held; the camera option checks it
     * before opening.
     */
    private boolean is_CAMERA = false;

    /**
     * Comes from the launching intent, or from the saved bundle after recreation. A non-empty
     * value makes getInfo pre-fill the form, and "2" hides ll_up.
     */
    private  String state = "";
    /**
     * An empty string means no photo has been chosen for that slot; otherwise it holds an http(s)
     * URL from the server or a local file path.
     */
    private String cover = "" , reverse = "" , positive = "" , other = "";
    private  LocationClient mLocationClient;

    private BDLocationListener myListener = new DoorAdmissionActivity.MyLocationListener();
    /**
     * Taken from the first audit statement's amount and passed to HHTPayActivity for a fast
     * review.
     */
    private String price = "";
    private String order = "";
    /**
     * Set when the server reports examine_status "1" and pay_status "1". A fast submission then
     * skips the pay screen and goes straight to MainActivity.
     */
    private boolean is_pay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null bundle means a fresh launch, so the state comes from the intent; after
        // recreation, onSaveInstanceState has put it in the bundle.
        if (savedInstanceState == null) {
            state = intent.getStringExtra("state");
        } else {
            state = savedInstanceState.getString("state");
        }

        // The null check is needed because getStringExtra returns null when the extra is absent.
        if (state != null && !state.equals("")){
            if (state.equals("2")){
                ll_up.setVisibility(View.GONE);
            }
        }
        // Fires the op=1 request. Its callback fills labels and, for a non-empty state, the form
        // fields.
        getInfo();
    }

    /**
     * Reads an asset file line by line and joins the lines with no newline separators. On an
     * IOException it prints the trace and returns whatever text was read so far, which may be
     * empty. The finally block closes the reader whether or not reading failed.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves state so onCreate can restore it from the bundle when the activity is recreated.
        outState.putString("state", state);

    }

    /**
     * Re-evaluates is_CAMERA against all five permissions; holding only some of them counts as not
     * granted. With is_dialog true it also asks the system for the missing ones. The later
     * callbacks pass false, so they only refresh the flag without prompting again.
     */
    private void getPermission(boolean is_dialog) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已经打开权限
            LogUtils.v("有权限");
            is_CAMERA = true;
        } else {
            is_CAMERA = false;
            LogUtils.v("没权限");
            //没有打开相关权限、申请权限
            if (is_dialog) {
                EasyPermissions.requestPermissions(this, "需要拍照权限", 0, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so EasyPermissions can dispatch to onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //成功打开权限
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.v("权限被授予");
        // Rechecks all five permissions, because a grant callback can cover only part of the list.
        getPermission(false);
    }

    //用户未同意权限
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog");
        //用户点击拒绝并不在询问时候调用
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            //这里的requestCode就是传入的AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE
            LogUtils.v("从设置页面返回");
        }
        // Runs for every request code, so returning from the settings page or from any other
        // result refreshes is_CAMERA.
        getPermission(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Covers the return from system settings opened outside this screen, where the user may
        // have changed permissions.
        getPermission(false);
    }


    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_door_admission;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("上门入驻");
        // Prompts for permissions once here; every later check is silent.
        getPermission(true);
        // Registering here lets the CityEvent posted from SelectAddressMapAty reach Event;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Parses the china_city.json asset into three lists that only gate the tv_ssq click.
        china_cityResponse = new Gson().fromJson(getJson("china_city.json", this), China_cityResponse.class);
        options1Items.addAll(china_cityResponse.getOne());
        options2Items.addAll(china_cityResponse.getTwo());
        options3Items.addAll(china_cityResponse.getThree());
        tv_pt_sh.setOnClickListener(this);
        tv_vip_sh.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        iv_id_a.setOnClickListener(this);
        iv_id_b.setOnClickListener(this);
        iv_id_c.setOnClickListener(this);
        cb_man.setOnClickListener(this);
        cb_woman.setOnClickListener(this);
        tv_ssq.setOnClickListener(this);
        tv_ffxm.setOnClickListener(this);
        // The application context is used so the location client does not hold this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
        // Starts periodic fixes; each fix reaches MyLocationListener, which stores the coordinates
        // in preferences.
        mLocationClient.start();
        //开始定位



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_man:
                // Checking one box unchecks the other, so the pair behaves as a single choice. A
                // tap that unchecks a box leaves sex unchanged, and the submit checks then fail on
                // the "no sex chosen" test.
                if (cb_man.isChecked()){
                    cb_man.setChecked(true);
                    cb_woman.setChecked(false);
                    sex = "1";
                }
                break;
            case R.id.cb_woman:
                if (cb_woman.isChecked()){
                    cb_woman.setChecked(true);
                    cb_man.setChecked(false);
                    sex = "2";
                }
                break;
            case R.id.iv_cover:
                imageType = "0";
                // Only the cover offers both gallery and camera; the three ID photos use
                // showActionSheet(false), which offers camera only.
                showActionSheet(true);
             break;
            case R.id.iv_id_a:
                imageType = "1";
                showActionSheet(false);
                break;
            case R.id.iv_id_b:
                imageType = "2";
                showActionSheet(false);
                break;
            case R.id.iv_id_c:
                imageType = "3";
                showActionSheet(false);
                break;
            case R.id.tv_pt_sh:
                // The checks run in order, and the first one that fails shows its toast and stops.
                // For example, with the nick filled but the real name empty, only "请输入姓名" shows.
                // The request is sent only when every field and all four photos are set.
                if (et_nick.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请输入昵称");
                }else if (et_realname.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请输入姓名");
                }else if (!(cb_man.isChecked() ||cb_woman.isChecked() )){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择性别");
                }else if (et_id_card.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请输入身份证号码");
                }else if (tv_ssq.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择入驻地区");
                }else if (tv_ffxm.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择服务项目");
                }else if (cover.equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择封面主图");
                }else if (reverse.equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择身份证正面");
                }else if (positive.equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择身份证反面");
                }else if (other.equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请上传手持身份证照");
                }else {
                    // Shows the loading hub before handing off. Admission base64-encodes local
                    // images, so it runs off the main thread, and the request callbacks dismiss
                    // the hub.
                    showLodingHub("正在提交");
                    ThreadUtils.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            // "0" is sent as examine_status, which the success handler treats as a
                            // normal review.
                            Admission("0");
                        }
                    });
                    
                }
                break;
            case R.id.tv_vip_sh:
                // Same validation chain as the normal-review button; only the examine_status
                // passed to Admission differs.
                if (et_nick.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请输入昵称");
                }else if (et_realname.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请输入姓名");
                }else if (!(cb_man.isChecked() ||cb_woman.isChecked() )){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择性别");
                }else if (et_id_card.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请输入身份证号码");
                }else if (tv_ssq.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择入驻地区");
                }else if (tv_ffxm.getText().toString().equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择服务项目");
                }else if (cover.equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择封面主图");
                }else if (reverse.equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择身份证正面");
                }else if (positive.equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请选择身份证反面");
                }else if (other.equals("")){
                    ToastUtils.showToast(UIUtils.getContext(), "请上传手持身份证照");
                }else {
                    showLodingHub("正在提交");
                    ThreadUtils.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            // "1" marks a fast review, which leads to HHTPayActivity unless is_pay
                            // is already true.
                            Admission("1");
                        }
                    });
                }
                break;
            case R.id.tv_ssq:
                // Returns without opening the map if any of the parsed city lists is empty. The
                // region chosen on the map arrives later through Event, not as an activity result.
                if (options1Items.size() == 0 ||options2Items.size() == 0 ||options3Items.size() == 0){
                     return;
                }else {
                    Intent intent = new Intent(DoorAdmissionActivity.this , SelectAddressMapAty.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_ffxm:
                // A new dialog is built on every tap. Its callback replaces tv_ffxm's text and
                // classId with the single chosen service, then dismisses the dialog.
                admissionBottomDialog = new AdmissionBottomDialog(DoorAdmissionActivity.this , "0" , "0");
                admissionBottomDialog.show();
                admissionBottomDialog.setOnClicklistener(new AdmissionBottomDialog.OnClickListenerInterface() {
                    @Override
                    public void setClass(String serviceName , String id) {
                        tv_ffxm.setText(serviceName);
                        classId = id;
                        admissionBottomDialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * Builds the op=2 form post from the current fields and sends it asynchronously, with the
     * activity as the OkGo tag. The lng and lat values are whatever MyLocationListener last
     * stored, or empty after a failed fix.
     */
    private void Admission(final String examine_status) {
        PostRequest request = OkGo.<FastAdmissionResponse>post(ConfigServerInterface.getIntances().ADDSHOP)
                .tag(this)
                .params("op","2")
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("name" , et_nick.getText().toString())
                .params("realname" , et_realname.getText().toString())
                .params("sex" , sex)
                .params("ids" , et_id_card.getText().toString())
                .params("p_c_a" , p_c_a)
                .params("province", provinceCode)
                .params("city", cityCode)
                .params("area", areaCode)
                .params("address" , et_door_address.getText().toString())
                .params("lng" , PreferenceHelper.getString("longitude", ""))
                .params("lat" ,  PreferenceHelper.getString("latitude", ""))
                .params("distinguish" , classId)
                .params("s_type" , "0")
                .params("examine_status" , examine_status);

        if (cover.contains("http://") || cover.contains("https://")) //是否为网络URL
        {
            request.params("cover" , cover);
        }else {
            request.params("cover" ,  "data:image/png;base64," + ImageUtils.bitmapToString(cover));
        }

        if (reverse.contains("http://") || reverse.contains("https://")) //是否为网络URL
        {
            request.params("reverse" , reverse);
        }else {
            request.params("reverse" ,  "data:image/png;base64," + ImageUtils.bitmapToString(reverse));
        }

        if (positive.contains("http://") || positive.contains("https://")) //是否为网络URL
        {
            request.params("positive" , positive);
        }else {
            request.params("positive" ,  "data:image/png;base64," + ImageUtils.bitmapToString(positive));
        }

        if (other.contains("http://") || other.contains("https://")) //是否为网络URL
        {
            // The handheld-ID photo, kept in the other field, is sent under the parameter name
            // "side".
            request.params("side" , other);
        }else {
            request.params("side" ,  "data:image/png;base64," + ImageUtils.bitmapToString(other));
        }
        request.execute(new Callback<FastAdmissionResponse>() {
            @Override
            public FastAdmissionResponse convertResponse(Response response) throws Throwable {
                // Converts the raw body to FastAdmissionResponse with Gson on OkGo's side of the
                // call; onSuccess then receives the parsed object.
                return new Gson().fromJson(response.body().string() , FastAdmissionResponse.class);
            }

            @Override
            public void onStart(Request<FastAdmissionResponse, ? extends Request> request) {

            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<FastAdmissionResponse> response) {
                if (response.body().isSucc()){
                    // The real name is stored in preferences only when the server reports success.
                    PreferenceHelper.putString("userrealname" , et_realname.getText().toString());
                    // On success the branch depends on the review type. "0" goes to MainActivity
                    // with a cleared task. "1" either opens payment with the price and the
                    // returned order number, or, when is_pay is set, also goes to MainActivity.
                    if (examine_status.equals("0")){//普通申请
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(UIUtils.getContext(), "提交成功");
                                Intent intent = new Intent(DoorAdmissionActivity.this , MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes every activity in the
                                // task, so back cannot return to this form.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }else {
                        if (!is_pay){
                            Intent intent = new Intent(DoorAdmissionActivity.this , HHTPayActivity.class);
                            intent.putExtra("price" , price);
                            intent.putExtra("order" , response.body().getOrder_number());
                            startActivity(intent);
                        }else {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(UIUtils.getContext(), "提交成功");
                                    Intent intent = new Intent(DoorAdmissionActivity.this , MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                }else {
                    // Hides the hub and shows the server's error text when the response reports
                    // failure.
                    cancelHub();
                    ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<FastAdmissionResponse> response) {
                cancelHub();
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the hub is always dismissed once the
                // request ends.
                cancelHub();
            }

            @Override
            public void uploadProgress(Progress progress) {

            }

            @Override
            public void downloadProgress(Progress progress) {

            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<FastAdmissionResponse> response) {

            }
        });
    }

    /**
     * Sends op=1 with the stored uid. The response supplies the audit-button labels and price
     * every time; it pre-fills the form only when state is non-empty.
     */
    private void getInfo() {
        PostRequest request = OkGo.<DoorAdmissionInfoResponse>post(ConfigServerInterface.getIntances().ADDSHOP)
                .tag(this)
                .params("op","1")
                .params("uid", PreferenceHelper.getString("uid", ""));
        request.execute(new Callback<DoorAdmissionInfoResponse>() {
            @Override
            public DoorAdmissionInfoResponse convertResponse(Response response) throws Throwable {
                return new Gson().fromJson(response.body().string() , DoorAdmissionInfoResponse.class);
            }

            @Override
            public void onStart(Request<DoorAdmissionInfoResponse, ? extends Request> request) {
                // Shows the hub when the request starts; onFinish hides it again.
                showLodingHub("请稍后");
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<DoorAdmissionInfoResponse> response) {
                if (response.body().isSucc()){
                    // Only the first audit statement is used. Its ordinary and fast values go into
                    // the button labels, and its amount becomes price.
                    if (response.body().getAuditStatement().size() > 0){
                        tv_pt_sh.setText("普通审核("+response.body().getAuditStatement().get(0).getOrdinary()+")");
                        tv_vip_sh.setText("快速审核("+response.body().getAuditStatement().get(0).getFast()+")");
                        price = response.body().getAuditStatement().get(0).getAmount();
                    }
                    if (state != null && !state.equals("")){
                        // When the earlier application is a paid fast review, the normal-review
                        // button is hidden and is_pay routes the next fast submission straight to
                        // MainActivity.
                        if (response.body().getExamine_status().equals("1")&&response.body().getPay_status().equals("1")){
                            is_pay = true;
                            tv_pt_sh.setVisibility(View.GONE);
                        }
                        et_nick.setText(response.body().getName());//昵称
                        et_realname.setText(response.body().getRealname());//真实姓名
                        // Any sex value other than "1" checks cb_woman and sets sex to "2".
                        if (response.body().getSex().equals("1")){
                            cb_man.setChecked(true);
                            sex = "1";
                        }else {
                            cb_woman.setChecked(true);
                            sex = "2";
                        }
                        et_id_card.setText(response.body().getIds());//身份证
                        provinceCode = response.body().getProvince();
                        cityCode = response.body().getCity();
                        areaCode = response.body().getArea();
                        // Shows the server's province, city and area joined by single spaces;
                        // p_c_a is not set on this path.
                        tv_ssq.setText(provinceCode +" " + cityCode +" " + areaCode);
                        classId = response.body().getDistinguish();
                        et_door_address.setText(response.body().getAddress());
                        // Appends the title of every service whose id appears in the comma-split
                        // distinguish string, each followed by "/". For example, distinguish "3,7"
                        // with services 3, 5 and 7 gives "A/C/", which the next step trims to
                        // "A/C". The titles are appended to tv_ffxm's existing text.
                        for (int i = 0 ; i < response.body().getService().size() ; i++){
                            if (Arrays.asList(response.body().getDistinguish().split(",")).contains(response.body().getService().get(i).getId())) {
                                tv_ffxm.setText(tv_ffxm.getText() + response.body().getService().get(i).getTitle()+"/");
                            }
                        }
                        // Removes the trailing "/" only when at least one title was added, so an
                        // empty result stays empty.
                        if (tv_ffxm.getText().length() > 0) {
                            tv_ffxm.setText(tv_ffxm.getText().toString().substring(0 , tv_ffxm.getText().toString().length()-1 ));//服务项目
                        }
                        Glide.with(DoorAdmissionActivity.this).load(response.body().getCover().getPath()).placeholder(R.drawable.img_sctp).error(R.drawable.img_sctp).into(iv_cover);//封面主图
                        // Server paths are stored so Admission sees http(s) values and sends them
                        // back unchanged, unless the user picks a new photo.
                        cover = response.body().getCover().getPath();
                        Glide.with(DoorAdmissionActivity.this).load(response.body().getReverse()).placeholder(R.mipmap.id_front).error(R.mipmap.id_front).into(iv_id_a);
                        reverse = response.body().getReverse();//身份证封面
                        Glide.with(DoorAdmissionActivity.this).load(response.body().getPositive()).placeholder(R.mipmap.id_bg).error(R.mipmap.id_bg).into(iv_id_b);//身份证背面
                        positive = response.body().getPositive();
                        Glide.with(DoorAdmissionActivity.this).load(response.body().getSide()).placeholder(R.mipmap.id_hand).error(R.mipmap.id_hand).into(iv_id_c);//手持身份证照
                        other = response.body().getSide();

                    }
                }else {
                    cancelHub();
                    ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<DoorAdmissionInfoResponse> response) {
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

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<DoorAdmissionInfoResponse> response) {

            }
        });
    }
    /**
     * select image from gallery or Camera ( support single choice)
     */
    private void showActionSheet(boolean is_select){
        // Limits the picker to one image, with the camera and preview enabled and editing and
        // cropping disabled. The callback reads only the first result in any case.
        functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .build();

        /**
         *   图库 + 拍照，或仅拍照
         */
        if (is_select) {
            // With the gallery option present, index 0 opens the album and index 1 the camera.
            ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("打开相册","拍照").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    switch (index) {
                        case 0://打开相册
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                            break;
                        case 1://拍摄照片
                            // The camera opens only when is_CAMERA says all permissions are held;
                            // otherwise the user is told to enable them in settings.
                            if (is_CAMERA) {
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "您还没开启拍照权限,请去设置中心开启");
                            }

                            break;
                    }
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }
            }).show();

        }else {
            // The camera-only sheet has a single button, so index 0 is the camera here.
            ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("拍照").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    Log.e("tags","-->“当前选中了：”"+index);
                    switch (index) {

                        case 0://拍摄照片
                            if (is_CAMERA) {
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "您还没开启拍照权限,请去设置中心开启");
                            }

                            break;
                    }
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }
            }).show();
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // An empty result list is ignored; otherwise only the first photo is used. The gallery
            // and camera branches perform the same slot update.
            if (resultList.size()>0){
                //  1001  ：从相册返回  1000 ：从相机返回
                if (reqeustCode == REQUEST_CODE_GALLERY){
                    if (imageType.equals("0")){
                        Glide.with(DoorAdmissionActivity.this).load("file://"+resultList.get(0).getPhotoPath()).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(iv_cover);
                        cover = resultList.get(0).getPhotoPath();
                    }else if (imageType.equals("1")){
                        Glide.with(DoorAdmissionActivity.this).load("file://"+resultList.get(0).getPhotoPath()).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(iv_id_a);
                        reverse = resultList.get(0).getPhotoPath();
                    }else if (imageType.equals("2")){
                        Glide.with(DoorAdmissionActivity.this).load("file://"+resultList.get(0).getPhotoPath()).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(iv_id_b);
                        positive = resultList.get(0).getPhotoPath();
                    }else if (imageType.equals("3")){
                        Glide.with(DoorAdmissionActivity.this).load("file://"+resultList.get(0).getPhotoPath()).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(iv_id_c);
                        other = resultList.get(0).getPhotoPath();
                    }
                }else if (reqeustCode == REQUEST_CODE_CAMERA){
                    if (imageType.equals("0")){
                        Glide.with(DoorAdmissionActivity.this).load("file://"+resultList.get(0).getPhotoPath()).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(iv_cover);
                        cover = resultList.get(0).getPhotoPath();
                    }else if (imageType.equals("1")){
                        Glide.with(DoorAdmissionActivity.this).load("file://"+resultList.get(0).getPhotoPath()).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(iv_id_a);
                        reverse = resultList.get(0).getPhotoPath();
                    }else if (imageType.equals("2")){
                        Glide.with(DoorAdmissionActivity.this).load("file://"+resultList.get(0).getPhotoPath()).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(iv_id_b);
                        positive = resultList.get(0).getPhotoPath();
                    }else if (imageType.equals("3")){
                        Glide.with(DoorAdmissionActivity.this).load("file://"+resultList.get(0).getPhotoPath()).placeholder(R.mipmap.local_image).error(R.mipmap.local_image).into(iv_id_c);
                        other = resultList.get(0).getPhotoPath();
                    }
                }

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows GalleryFinal's error message as a short toast.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    private void initLocation(){
        // initViews calls this before mLocationClient.start(), so these options apply from the
        // first fix.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度

        option.setCoorType("bd09ll");
//设置返回经纬度坐标类型：百度经纬度坐标

        option.setScanSpan(5000);
//设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);
//设置需要地址信息，BDLocation.getAddrStr()才会有信息

        option.setOpenGps(true);
//设置使用gps

        option.setLocationNotify(true);
//设置当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);
//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

        option.setIsNeedLocationPoiList(true);
//设置需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);
//设置是否在stop的时候杀死定位SDK的service进程

        option.SetIgnoreCacheException(false);
//设置是否收集Crash信息，参数为false即收集

        option.setEnableSimulateGps(false);
//设置是否需要过滤GPS仿真结果，参数为false即过滤

        mLocationClient.setLocOption(option);
//将配置好的LocationClientOption对象传递给LocationClient对象使用
    }

    /**
     * Turns each fix into the longitude and latitude preferences that Admission sends.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 62、63、67 以及 162~167 视为定位失败
            if (62 != location.getLocType() && 63 != location.getLocType() && 67 != location.getLocType()
                    && (161 >= location.getLocType() || location.getLocType() >= 168)) {
                PreferenceHelper.putString("longitude", String.valueOf(location.getLongitude()));
                PreferenceHelper.putString("latitude", String.valueOf(location.getLatitude()));
                Log.v("定位", "成功" + "longitude=" + location.getLongitude() + "latitude=" + location.getLatitude());
            } else {
                // On failure the stored coordinates are cleared, so a later submission sends empty
                // lng and lat instead of an older position.
                PreferenceHelper.putString("longitude", "");
                PreferenceHelper.putString("latitude", "");
                Log.v("定位", "失败");
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stopping the client ends the periodic fixes and the preference writes tied to this
            // screen.
            mLocationClient.stop();
        }
        // Guarded with isRegistered, so teardown only unregisters when initViews actually
        // registered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final CityEvent event) {
        // Region text shows the three values separated by two spaces.
        tv_ssq.setText(event.getPro()+"  "+event.getName()+"  "+event.getArea());
        et_door_address.setText(event.getInfo()+"   "+event.getWhere());
        provinceCode = event.getPro();
        cityCode = event.getName();
        areaCode = event.getArea();
        // Joins the three values with no separator; for example, values "A", "B" and "C" give
        // "ABC".
        p_c_a = event.getPro()+event.getName()+event.getArea();
        // Overwrites the address set two lines earlier, so the final text joins info and where
        // with no spaces.
        et_door_address.setText(event.getInfo()+event.getWhere());
    }
}
