/*
 * Collects a shop's admission application: text fields, a service class chosen in a bottom dialog,
 * a region shown from stored codes, and five photos taken from the gallery or the camera. On
 * creation it fetches the user's existing admission record. When a non-empty state was passed in,
 * it fills the form from that record and keeps remote image URLs in the same fields that later
 * hold local photo paths. Submitting posts the form from a worker thread, sending each image
 * either as its URL or as a base64 data URI, then returns to MainActivity or opens the payment
 * screen for fast review. A location client keeps writing the latest coordinates into preferences,
 * and the submission reads them back from there, while camera permission is cached in one flag
 * that is rechecked whenever the user comes back to this screen.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.milarix.meishuango2oshop.response.China_cityResponse;
import com.milarix.meishuango2oshop.response.FastAdmissionResponse;
import com.milarix.meishuango2oshop.response.ShopAdmissionInfoResponse;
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
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ShopAdmissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    EditText et_shop_name, et_shop_realname, et_shop_tel, et_id_card, et_shop_address;
    TextView tv_ssq, tv_ffxm, tv_pt_sh, tv_vip_sh;
    ImageView iv_cover, iv_id_a, iv_id_b, iv_id_c, iv_yyzz;
    LinearLayout ll_up;
    /**
     * Tells the picker callback which image a pending pick fills: "0" cover, "1" reverse, "2"
     * positive, "4" other, "3" business. It is set on each image tap before the sheet opens, so
     * only the most recent tap decides where a returned photo goes.
     */
    private String imageType = "";
    private China_cityResponse china_cityResponse;
    /**
     * Filled once from the bundled region asset in initViews. codeGeCity walks this province tree
     * to turn stored codes into text, while the two lists below are only checked for emptiness
     * when the region field is tapped.
     */
    private List<China_cityResponse.OneBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Region codes posted as province, city and area; here they are assigned only from the fetched
     * record in getInfo, and otherwise they are posted as "".
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";
    /**
     * Service class sent as "distinguish"; set either from the id chosen in the dialog or from the
     * fetched record, where it is read as a comma-separated id list.
     */
    private String classId = "";
    /**
     * Kept in a field so the selection listener created with it can dismiss it; each tap on the
     * service field replaces it with a new dialog.
     */
    private AdmissionBottomDialog admissionBottomDialog;
    private LocationClient mLocationClient;
    /**
     * The two request codes tell the picker callback whether a result came from the gallery or the
     * camera; both paths store the photo the same way.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * True only when the last getPermission call found all five permissions granted; the camera
     * buttons in both action sheets check it before opening the camera.
     */
    private boolean is_CAMERA = false;
    /**
     * Each image field holds either a remote URL filled by getInfo or a local file path from the
     * picker, and "" means not chosen, which blocks submission. state comes from the intent or the
     * saved bundle; any non-empty value makes getInfo prefill the form, and "4" also hides ll_up.
     */
    private String cover = "", reverse = "", positive = "", other = "", business = "", state = "";
    /**
     * price is the amount from the first audit statement and is handed to the payment screen after
     * a successful fast-review submission.
     */
    private String price = "", order = "";
    /**
     * Set only when the fetched record shows examine_status and pay_status both "1"; a successful
     * fast-review submission then goes straight to MainActivity instead of opening payment.
     */
    private boolean is_pay = false;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_shop_admission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // On a first launch state comes from the intent extra; after recreation it comes from the
        // bundle written in onSaveInstanceState, so the prefill and the hidden section survive a
        // configuration change.
        if (savedInstanceState == null) {
            state = intent.getStringExtra("state");
        } else {
            state = savedInstanceState.getString("state");
        }
        if (state != null && !state.equals("")) {
            if (state.equals("4")) {
                ll_up.setVisibility(View.GONE);
            }
        }
        // getInfo is asynchronous; its callback writes into the view fields and calls codeGeCity
        // over options1Items, so both must already be set up when super.onCreate returns.
        getInfo();
    }

    /**
     * Reads an asset file line by line into one string. Line breaks are dropped, which JSON
     * parsing tolerates because they are only whitespace. On an IOException the stack trace is
     * printed and whatever was read so far is returned, possibly "", and the reader is closed in
     * finally whether or not reading failed.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves state so onCreate can read it back when the activity is recreated.
        outState.putString("state", state);
    }

    /**
     * 获取拍照权限
     */
    private void getPermission(boolean isAlert) {
        // All five permissions must be held for is_CAMERA to become true; missing any one, even a
        // location or storage permission, leaves the camera disabled. Only a call with isAlert
        // true shows the system request; every other caller just refreshes the flag.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            LogUtils.v("有权限");
            is_CAMERA = true;
        } else {
            LogUtils.v("没权限");
            is_CAMERA = false;
            if (isAlert) {
                // The answer comes back through onRequestPermissionsResult, which hands it to
                // EasyPermissions so that onPermissionsGranted or onPermissionsDenied runs.
                EasyPermissions.requestPermissions(this, "需要拍照权限", 0, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.v("权限被授予");
        // Rechecks the full set instead of trusting the granted list, because a partial grant must
        // still leave is_CAMERA false.
        getPermission(false);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog");
        //当权限被拒绝,并选择了不在提示的时候,我们需要在设置界面里面让用户自己手动设置
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }


    /**
     * 返回本页面后重新检查权限
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whether from the settings screen or from anything else started here, ends
        // in a permission recheck so is_CAMERA matches what the user changed elsewhere.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                LogUtils.v("从设置页面返回");
                break;
        }
        getPermission(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Covers returning to this screen by other routes, such as switching back from the system
        // settings app, where no activity result arrives.
        getPermission(false);
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("到店入驻");
        // Asks for permissions once, when the views are set up; later checks only refresh
        // is_CAMERA without prompting.
        getPermission(true);
        String JsonData = getJson("china_city.json", ShopAdmissionActivity.this);//获取assets目录下的json文件数据

        // The asset must exist and hold valid JSON, since the parsed object is used at once to
        // fill the region lists.
        china_cityResponse = new Gson().fromJson(JsonData, China_cityResponse.class);

        options1Items.addAll(china_cityResponse.getOne());
        options2Items.addAll(china_cityResponse.getTwo());
        options3Items.addAll(china_cityResponse.getThree());

        // The activity itself handles these clicks; onClick dispatches on the view id.
        tv_pt_sh.setOnClickListener(this);
        tv_vip_sh.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        iv_id_a.setOnClickListener(this);
        iv_id_b.setOnClickListener(this);
        iv_id_c.setOnClickListener(this);
        iv_yyzz.setOnClickListener(this);
        tv_ssq.setOnClickListener(this);
        tv_ffxm.setOnClickListener(this);

        // Built on the application context rather than the activity. The listener is registered
        // and the options applied before start, and onDestroy stops the client.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
        mLocationClient.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cover:
                // Cover and business images open the two-button sheet with gallery and camera; the
                // three ID photos open a sheet whose only button is the camera.
                imageType = "0";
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
                imageType = "4";
                showActionSheet(false);
                break;
            case R.id.iv_yyzz:
                imageType = "3";
                showActionSheet(true);
                break;
            case R.id.tv_ssq:
                // Ends the click early when the region data has not been loaded.
                if (options1Items.size() == 0 || options2Items.size() == 0 || options3Items.size() == 0) {
                    return;
                }
                break;
            case R.id.tv_ffxm:
                // The selection callback shows the chosen name in tv_ffxm, stores its id in
                // classId and closes the dialog.
                admissionBottomDialog = new AdmissionBottomDialog(this, "1", "0");
                admissionBottomDialog.show();
                admissionBottomDialog.setOnClicklistener(new AdmissionBottomDialog.OnClickListenerInterface() {
                    @Override
                    public void setClass(String name, String id) {
                        tv_ffxm.setText(name);
                        classId = id;
                        admissionBottomDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_pt_sh:
                // Checks run in a fixed order and the first failure shows its toast and stops; of
                // the text fields only the ID number is required. Images are checked through their
                // string fields, so URLs filled by getInfo count as already chosen.
                if (et_id_card.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入身份证号码");
                    return;
                }
                if (tv_ssq.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择商家地址");
                    return;
                }
                if (tv_ffxm.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择服务项目");
                    return;
                }
                if (cover.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择封面主图");
                    return;
                }
                if (reverse.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择身份证正面");
                    return;
                }
                if (positive.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择身份证反面");
                    return;
                }
                if (other.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请上传手持身份证照");
                    return;
                }
                if (business.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择营业执照");
                    return;
                }
                // The hub is shown on the main thread before the worker starts; the request
                // callbacks dismiss it when the request ends.
                showLodingHub("正在提交");
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        // "0" requests ordinary review.
                        Admission("0");
                    }
                });
                break;
            case R.id.tv_vip_sh:
                // Same checks, in the same order, as ordinary review.
                if (et_id_card.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入身份证号码");
                    return;
                }
                if (tv_ssq.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择商家地址");
                    return;
                }
                if (tv_ffxm.getText().toString().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择服务项目");
                    return;
                }
                if (cover.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择封面主图");
                    return;
                }
                if (reverse.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择身份证正面");
                    return;
                }
                if (positive.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择身份证反面");
                    return;
                }
                if (other.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请上传手持身份证照");
                    return;
                }
                if (business.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择营业执照");
                    return;
                }
                showLodingHub("正在提交");
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        // "1" requests fast review, which may lead to the payment screen.
                        Admission("1");
                    }
                });
                break;
        }
    }


    /**
     * 添加入驻信息
     *
     * @param examine_status 0 - 普通审核  1 - 快速审核
     */
    private void Admission(String examine_status) {
        // Builds the POST with op "2", tagged with this activity so OkGo can cancel it by tag. lng
        // and lat are whatever the location listener last stored, or "" if no fix has arrived yet
        // or the last one failed. The region codes are sent as stored, without checking the region
        // text.
        PostRequest<FastAdmissionResponse> request = OkGo.<FastAdmissionResponse>post(ConfigServerInterface.getIntances().ADDSHOP).tag(this)
                .params("op", "2")
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("name", et_shop_name.getText().toString())
                .params("realname", et_shop_realname.getText().toString())
                .params("phone", et_shop_tel.getText().toString())
                .params("ids", et_id_card.getText().toString())
                .params("province", provinceCode)
                .params("city", cityCode)
                .params("area", areaCode)
                .params("address", et_shop_address.getText().toString())
                .params("lng", PreferenceHelper.getString("longitude", ""))
                .params("lat", PreferenceHelper.getString("latitude", ""))
                .params("distinguish", classId)
                .params("s_type", "1")
                .params("examine_status", examine_status);
        //封面主图
        if (cover.contains("http://") || cover.contains("https://")) {
            request.params("cover", cover);
        } else {
            String coverBase64Data = "data:image/png;base64," +
                    ImageUtils.bitmapToString(cover);
            request.params("cover", coverBase64Data);
        }
        //身份证正面
        if (reverse.contains("http://") || reverse.contains("https://")) {
            // Same URL-or-path rule for the reverse image.
            request.params("reverse", reverse);
        } else {
            String reverseBase64Data = "data:image/png;base64," +
                    ImageUtils.bitmapToString(reverse);
            request.params("reverse", reverseBase64Data);
        }
        //身份证反面
        if (positive.contains("http://") || positive.contains("https://")) {
            request.params("positive", positive);
        } else {
            String positiveBase64Data = "data:image/png;base64," +
                    ImageUtils.bitmapToString(positive);
            request.params("positive", positiveBase64Data);
        }
        //手持身份证
        if (other.contains("http://") || other.contains("https://")) {
            // other is posted under the name "side", the same key getInfo reads it back from
            // through getSide.
            request.params("side", other);
        } else {
            String sideBase64Data = "data:image/png;base64," +
                    ImageUtils.bitmapToString(other);
            request.params("side", sideBase64Data);
        }
        //营业执照
        if (business.contains("http://") || business.contains("https://")) {
            request.params("business", business);
        } else {
            String businessBase64Data = "data:image/png;base64," +
                    ImageUtils.bitmapToString(business);
            request.params("business", businessBase64Data);
        }
        request.execute(new Callback<FastAdmissionResponse>() {
            @Override
            public FastAdmissionResponse convertResponse(okhttp3.Response response) throws Throwable {
                // Runs off the main thread and parses the whole body with Gson; an OkHttp body can
                // be read only once.
                return new Gson().fromJson(response.body().string(), FastAdmissionResponse.class);
            }

            @Override
            public void onSuccess(Response<FastAdmissionResponse> response) {
                // On success the real name is cached in preferences before branching on the review
                // type; a server-side failure clears the hub and shows the returned error text.
                if (response.body().isSucc()) {
                    PreferenceHelper.putString("userrealname", et_shop_realname.getText().toString());
                    // examine_status is the parameter captured from the enclosing call, "0" for
                    // ordinary review.
                    if (examine_status.equals("0")) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(UIUtils.getContext(), "提交成功");
                                Intent intent = new Intent(ShopAdmissionActivity.this, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the back stack so MainActivity
                                // becomes the only screen; finish closes this one as well.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                    } else {
                        // For fast review, an unpaid record opens the payment screen with price
                        // and the order number returned in this response, leaving this activity
                        // open underneath; a paid record goes to MainActivity like ordinary
                        // review.
                        if (!is_pay) {
                            Intent intent = new Intent(ShopAdmissionActivity.this, HHTPayActivity.class);
                            intent.putExtra("price", price);
                            intent.putExtra("order", response.body().getOrder_number());
                            startActivity(intent);
                        } else {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(UIUtils.getContext(), "提交成功");
                                    Intent intent = new Intent(ShopAdmissionActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                } else {
                    cancelHub();
                    ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                }
            }

            @Override
            public void onCacheSuccess(Response<FastAdmissionResponse> response) {

            }

            @Override
            public void onError(Response<FastAdmissionResponse> response) {
                // onError and onFinish both dismiss the hub, so cancelHub runs more than once for
                // a failed request and must tolerate that.
                cancelHub();
            }

            @Override
            public void onFinish() {
                cancelHub();
            }

            @Override
            public void onStart(Request<FastAdmissionResponse, ? extends Request> request) {
            }

            @Override
            public void downloadProgress(Progress progress) {
            }

            @Override
            public void uploadProgress(Progress progress) {
            }

        });
    }

    /**
     * 获取入驻信息
     */
    private void getInfo() {
        // Fetches the existing admission record with op "1"; results are applied only in
        // onSuccess.
        PostRequest<ShopAdmissionInfoResponse> request = OkGo.<ShopAdmissionInfoResponse>post(ConfigServerInterface.getIntances().ADDSHOP).tag(this)
                .params("op", "1")
                .params("uid", PreferenceHelper.getString("uid", ""));
        request.execute(new Callback<ShopAdmissionInfoResponse>() {
            @Override
            public void onStart(Request<ShopAdmissionInfoResponse, ? extends Request> request) {
                // Shown when the request starts and dismissed in onError or onFinish.
                showLodingHub("请稍后");
            }

            @Override
            public ShopAdmissionInfoResponse convertResponse(okhttp3.Response response) throws Throwable {
                return new Gson().fromJson(response.body().string(), ShopAdmissionInfoResponse.class);
            }

            @Override
            public void onSuccess(Response<ShopAdmissionInfoResponse> response) {
                if (response.body().isSucc()) {
                    // The first audit statement supplies the two button labels and the price; with
                    // an empty list the labels keep their layout text and price stays "".
                    if (response.body().getAuditStatement().size() > 0) {
                        tv_pt_sh.setText("普通审核(" + response.body().getAuditStatement().get(0).getOrdinary() + ")");
                        tv_vip_sh.setText("快速审核(" + response.body().getAuditStatement().get(0).getFast() + ")");
                        price = response.body().getAuditStatement().get(0).getAmount();
                    }
                    // The form is filled only when a non-empty state was passed in; otherwise only
                    // the labels and price above change.
                    if (state != null && !state.equals("")) {
                        // A paid fast-review record hides the ordinary-review button, leaving only
                        // fast review, which then skips payment because is_pay is true.
                        if (response.body().getExamine_status().equals("1") &&
                                response.body().getPay_status().equals("1")) {
                            is_pay = true;
                            tv_pt_sh.setVisibility(View.GONE);
                        }
                        et_shop_name.setText(response.body().getName());
                        et_shop_realname.setText(response.body().getRealname());
                        et_shop_tel.setText(response.body().getPhone());
                        et_id_card.setText(response.body().getIds());
                        et_shop_address.setText(response.body().getAddress());
                        provinceCode = response.body().getProvince();
                        cityCode = response.body().getCity();
                        areaCode = response.body().getArea();
                        // Turns the three stored codes into display text through codeGeCity, using
                        // the region tree loaded in initViews.
                        tv_ssq.setText(codeGeCity(provinceCode, cityCode, areaCode));
                        classId = response.body().getDistinguish();
                        // A service title is added when its id is one of the ids listed in the
                        // distinguish string. Each title is followed by "/".
                        for (int i = 0; i < response.body().getService().size(); i++) {
                            // Example: distinguish "3,7" with services 3 "A", 5 "B" and 7 "C"
                            // gives "A/C/". Titles are appended to whatever tv_ffxm already shows.
                            if (Arrays.asList(response.body().getDistinguish().split(",")).contains(response.body().getService().get(i).getId())) {
                                tv_ffxm.setText(tv_ffxm.getText() + response.body().getService().get(i).getTitle() + "/");
                            }
                        }
                        // Removes the last character, the trailing "/", so "A/C/" becomes "A/C";
                        // an empty field is left alone.
                        if (tv_ffxm.getText().toString().length() > 0) {
                            tv_ffxm.setText(tv_ffxm.getText().toString().substring(0, tv_ffxm.getText().toString().length() - 1));
                        }
                        // Each image is shown from its remote path and the same path is kept in
                        // the matching field, so Admission resends it as a URL unless the user
                        // picks a new photo.
                        Glide.with(ShopAdmissionActivity.this).load(response.body().getCover().getPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_cover);
                        // cover comes from a nested object's path, while the other four images are
                        // plain strings in the response.
                        cover = response.body().getCover().getPath();
                        Glide.with(ShopAdmissionActivity.this).load(response.body().getReverse())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_a);
                        reverse = response.body().getReverse();
                        Glide.with(ShopAdmissionActivity.this).load(response.body().getPositive())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_b);
                        positive = response.body().getPositive();
                        Glide.with(ShopAdmissionActivity.this).load(response.body().getSide())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_c);
                        other = response.body().getSide();
                        Glide.with(ShopAdmissionActivity.this).load(response.body().getBusiness())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_yyzz);
                        business = response.body().getBusiness();
                    }
                } else {
                    cancelHub();
                    ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                }
            }

            @Override
            public void onCacheSuccess(Response<ShopAdmissionInfoResponse> response) {

            }

            @Override
            public void onError(Response<ShopAdmissionInfoResponse> response) {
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
     * 根据省市区编码拼出地址文字
     */
    private String codeGeCity(String provinceId, String cityId, String areaId) {
        // Finds the province whose id matches, then the city inside it, then the area, and joins
        // the names with "-". It returns as soon as all three match; otherwise it returns what it
        // has built so far. For example, all three codes found gives "P-C-A", a province and city
        // match without the area gives "P-C", a province match alone gives "P", and no province
        // match gives "".
        String mProvince = "";
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).getProvinceid().equals(provinceId)) {
                mProvince = options1Items.get(i).getProvince();
                for (int j = 0; j < options1Items.get(i).getCity().size(); j++) {
                    if (options1Items.get(i).getCity().get(j).getCityid().equals(cityId)) {
                        mProvince += "-" + options1Items.get(i).getCity().get(j).getCity();
                        for (int k = 0; k < options1Items.get(i).getCity().get(j).getArea().size(); k++) {
                            if (options1Items.get(i).getCity().get(j).getArea().get(k).getAreaid().equals(areaId)) {
                                return mProvince + "-" + options1Items.get(i).getCity().get(j).getArea().get(k).getArea();
                            }
                        }
                    }
                }
            }
        }
        return mProvince;
    }

    /**
     * 弹出选择选择图像
     */
    public FunctionConfig functionConfig;

    /**
     * The config is rebuilt on every call and stored in the public field that the sheet listeners
     * read; it allows one photo, with camera and preview on and editing and cropping off.
     * isGallery chooses between a sheet with gallery and camera buttons and a sheet with only a
     * camera button.
     */
    private void showActionSheet(boolean isGallery) {

        functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .build();
        if (isGallery) {
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")//
                    .setOtherButtonTitles("打开相册", "拍照")//
                    .setCancelableOnTouchOutside(true)//
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // In this sheet index 0 is the gallery button and index 1 the camera
                            // button; cancel and taps outside do nothing.
                            switch (index) {
                                case 0:
                                    // This multi-select call returns at most one photo because the
                                    // max size is 1, delivered to mOnHanlderResultCallback with
                                    // REQUEST_CODE_GALLERY.
                                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                    break;
                                case 1:
                                    // Without the cached permissions the camera is not opened and
                                    // the user is told to enable it in settings.
                                    if (is_CAMERA) {
                                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                                    } else {
                                        ToastUtils.showToast(getApplicationContext(), "您还没开启拍照权限,请去设置中心开启");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }
                    }).show();
        } else {
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")//
                    .setOtherButtonTitles("拍照")//
                    .setCancelableOnTouchOutside(true)//
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // This sheet has a single button, so its index 0 is the camera button.
                            switch (index) {
                                case 1:
                                    GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                                    break;
                                case 0:
                                    if (is_CAMERA) {
                                        GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                                    } else {
                                        ToastUtils.showToast(getApplicationContext(), "您还没开启拍照权限,请去设置中心开启");
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }
                    }).show();
        }

    }

    /**
     * 图像处理回调
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList.size() > 0) {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    if (imageType.equals("0")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_cover);
                        cover = resultList.get(0).getPhotoPath();
                    } else if (imageType.equals("1")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_a);
                        reverse = resultList.get(0).getPhotoPath();
                    } else if (imageType.equals("2")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_b);
                        positive = resultList.get(0).getPhotoPath();
                    } else if (imageType.equals("4")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_c);
                        other = resultList.get(0).getPhotoPath();
                    } else if (imageType.equals("3")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_yyzz);
                        business = resultList.get(0).getPhotoPath();
                    }
                } else if (requestCode == REQUEST_CODE_CAMERA) {
                    if (imageType.equals("0")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_cover);
                        cover = resultList.get(0).getPhotoPath();
                    } else if (imageType.equals("1")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_a);
                        reverse = resultList.get(0).getPhotoPath();
                    } else if (imageType.equals("2")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_b);
                        positive = resultList.get(0).getPhotoPath();
                    } else if (imageType.equals("4")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_id_c);
                        other = resultList.get(0).getPhotoPath();
                    } else if (imageType.equals("3")) {
                        Glide.with(ShopAdmissionActivity.this)
                                .load("file://" + resultList.get(0).getPhotoPath())
                                .placeholder(R.mipmap.local_image)
                                .error(R.mipmap.local_image)
                                .into(iv_yyzz);
                        business = resultList.get(0).getPhotoPath();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's own error text; no image field is changed.
            Toast.makeText(ShopAdmissionActivity.this.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //定位
    private void initLocation() {
        // The options must be set before mLocationClient.start() in initViews so the first request
        // already uses them; with a scan span of 5000 ms the listener keeps receiving fixes until
        // onDestroy stops the client.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(5 * 1000);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息
        option.setOpenGps(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setLocationNotify(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要周边POI信息
        option.setIgnoreKillProcess(false);
        //可选，设置stop的时候是否不杀死定位SDK所在的进程
        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤gps仿真结果，默认需要，即参数为false
        mLocationClient.setLocOption(option);
    }

    //监听定位
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The listed type codes (62, 63, 67, and 162 to 167 since both bounds are exclusive)
            // clear the stored coordinates, so a submission after a failed fix sends "" rather
            // than an older position. For example 161 and 168 take the success branch.
            if (62 == bdLocation.getLocType() ||
                    63 == bdLocation.getLocType() ||
                    67 == bdLocation.getLocType() ||
                    (161 < bdLocation.getLocType() && bdLocation.getLocType() < 168)) {
                //定位失败
                PreferenceHelper.putString("longitude",
                        "");
                PreferenceHelper.putString("latitude",
                        "");
                Log.v("定位", "失败");
            } else {
                // Each successful fix overwrites the stored coordinates as decimal strings, which
                // Admission reads when the form is sent.
                PreferenceHelper.putString("longitude",
                        String.valueOf(bdLocation.getLongitude()));
                PreferenceHelper.putString("latitude",
                        String.valueOf(bdLocation.getLatitude()));
                Log.v("定位", "成功" + "longitude=" + bdLocation.getLongitude() + "latitude=" + bdLocation.getLatitude());
            }
        }
    }

    /**
     * Field initializers run at construction, before initViews registers this listener, so it is
     * already set when registered.
     */
    private BDLocationListener myListener = new MyLocationListener();

    /**
     * 停止定位
     */
    @Override
    protected void onDestroy() {
        // The null check covers destruction before initViews created the client; stopping ends the
        // repeated location updates.
        if (null != mLocationClient) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
