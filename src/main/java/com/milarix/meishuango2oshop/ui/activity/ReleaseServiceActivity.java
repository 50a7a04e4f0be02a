/*
 * Lets a shop create or edit a service listing: the screen collects a cover image, name, category,
 * original and current price, duration in minutes and description, then posts them to the save
 * endpoint. When the type extra is "edit", onCreate calls getInfo, which fills the form from the
 * server and keeps the server cover path in cover. Otherwise cover is filled by the gallery or
 * camera picker callback. The submit click validates the fields, serviceDialog asks for
 * confirmation, and ReleaseService uploads on a worker thread, then announces success on EventBus
 * and finishes. Permission checks keep is_CAMERA current so that the camera choice is refused when
 * not every requested permission is held.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.MyEvent;
import com.milarix.meishuango2oshop.event.ReleaseServiceEvent;
import com.milarix.meishuango2oshop.response.FastAdmissionResponse;
import com.milarix.meishuango2oshop.response.ServiceDetailResponse;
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

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that results forwarded from
 * onRequestPermissionsResult arrive in onPermissionsGranted and onPermissionsDenied.
 */
public class ReleaseServiceActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The view fields have package access so that ReleaseServiceActivity_ViewBinding can assign
     * them from the layout.
     */
    EditText et_goods_name;

    TextView tv_goods_class;

    EditText et_original_price;

    EditText et_price;

    EditText et_time;
    ImageView iv_cover;
    EditText et_goods_detail;
    LinearLayout but_pt_release;
    /**
     * The value "edit" makes onCreate load the existing service; it is kept across recreation
     * through onSaveInstanceState.
     */
    private String type;
    /**
     * Sent as "id" both when loading and when saving the service.
     */
    private String goodsId;
    /**
     * Holds the second-level category id, taken from the category picker result or from the loaded
     * service's parentid, and sent as "parentid".
     */
    private String classId = "";

    /**
     * These request codes are passed to GalleryFinal and come back in the callback to tell a
     * gallery pick from a camera shot.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Set by getPermission; true only when all five requested permissions are held. The camera
     * option checks it.
     */
    private boolean is_CAMERA = false;
    /**
     * Holds either a local file path from the picker or an http(s) path from the server. An empty
     * value means no cover is chosen, and submit is blocked.
     */
    private String cover="";
    /**
     * Examine status from the "examine" extra; the values "2" and "3" let getInfo show the
     * server's reason text.
     */
    private String state;
    public FunctionConfig functionConfig;

private  String price ="";
private  String order ="";
/**
 * Read only in the success branch for a non-"0" status: when false, the recharge screen is opened
 * instead of finishing.
 */
private  boolean is_pay =false;
    LinearLayout layout_hint;
    TextView hint_text;
   /**
    * Overwritten from the loaded service in getInfo.
    */
   private  String is_first ="0";
    /**
     * Both status fields are filled from the loaded service in getInfo.
     */
    private String good_examine_status="";
    private String good_pay_status="";
    TextView iv_span_text;
    private AdmissionBottomDialog admissionBottomDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null bundle means a fresh launch, so the values come from the intent extras. Otherwise
        // they come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            type = intent.getStringExtra("type");
            goodsId = intent.getStringExtra("goodsId");

            state = intent.getStringExtra("examine");
        } else {
            type = savedInstanceState.getString("type");
            goodsId = savedInstanceState.getString("goodsId");

            state=savedInstanceState.getString("examine");
        }
        //如果是编辑重新获取

        if(type.equals("edit")){
            getInfo();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // These keys must match the ones read back in onCreate.
        super.onSaveInstanceState(bundle);
        bundle.putString("type", type);
        bundle.putString("goodsId", goodsId);
        bundle.putString("examine", state);
    }

    @Override
    protected int getChildInflateLayout() {
        // Supplies this screen's layout id through the BaseActivity hook.
        return R.layout.activity_release_service2;
    }

    /**
     * Checks the camera, location and storage permissions and records the result in is_CAMERA.
     * When isrequest is true and any permission is missing, it also asks the user.
     */
    private void getPermission(boolean isrequest) {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};//相机
        // hasPermissions is true only when every listed permission is granted, so one missing
        // permission disables the camera option.
        if (EasyPermissions.hasPermissions(this, perms)) {
            //有权限相机权限
            LogUtils.v("有权限");
            is_CAMERA = true;
        } else {
            //无权限
            LogUtils.v("没权限");
            is_CAMERA = false;
            // Only initViews passes true, so the system prompt is raised once per screen creation.
            // Every other caller just refreshes the flag.
            if (isrequest) {
                EasyPermissions.requestPermissions(this, "需要拍照权限",
                        0, perms);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.v("权限被授予");
        // Re-checks the full set, because the grant callback can cover only part of the request.
        getPermission(false);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.v("权限被拒绝,弹出AppSettingsDialog");
        // The settings dialog is offered only when the user has blocked a permission from being
        // asked again; a plain denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tags", "requestCode:"+requestCode+"/resultCode:"+resultCode);
        // Code 400 is the request sent by onClick to ChooseServiceItemAty, and 300 is the result
        // that carries the chosen category. For example, a first title A and a second title B are
        // shown as "A/B", and the second-level id goes into classId.
        if (requestCode == 400 && resultCode == 300 && data != null) {
            classId = data.getStringExtra("secMenuId");
            tv_goods_class.setText(data.getStringExtra("firstMenuTitle")+"/"+data.getStringExtra("secMenuTitle"));
            Log.e("tags","secMenuId:"+data.getStringExtra("secMenuId"));
            Log.e("tags","firstMenuTitle"+data.getStringExtra("firstMenuTitle"));
            Log.e("tags","firstMenuId"+data.getStringExtra("firstMenuId"));
            Log.e("tags","secMenuTitle"+data.getStringExtra("secMenuTitle"));
        }else{
            // AppSettingsDialog opens the app settings screen with its default request code, so
            // this branch runs on return from there.
            if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
                LogUtils.v("从设置页面返回");
            }
            // Any other result, including a return from the settings screen, re-reads the
            // permission state.
            getPermission(false);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes is_CAMERA when the user comes back, for example after changing permissions in
        // system settings.
        getPermission(false);
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("发布服务");
        // First permission check, which also prompts the user if anything is missing.
        getPermission(true);
        SpannableString spanText=new SpannableString(iv_span_text.getText());
        // Colours the first five characters; 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The text must
        // hold at least five characters, or setSpan throws.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#1A66FF")), 0 ,5,18);
        iv_span_text.setText(spanText);
        // The activity itself is the listener; onClick dispatches on the view id.
        tv_goods_class.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        but_pt_release.setOnClickListener(this);
    }

    /**
     * Receives the picker result for both the gallery and the camera. The request code picks the
     * branch, though both branches do the same thing.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // An empty result leaves the previous cover and image in place.
            if (resultList.size() > 0) {
                if (reqeustCode == REQUEST_CODE_GALLERY) {
                    Glide.with(ReleaseServiceActivity.this)
                            .load("file://" + resultList.get(0).getPhotoPath())
                            .placeholder(R.mipmap.local_image)
                            .error(R.mipmap.local_image)
                            .into(iv_cover);
                    cover = resultList.get(0).getPhotoPath();
                } else if (reqeustCode == REQUEST_CODE_CAMERA) {
                    Glide.with(ReleaseServiceActivity.this)
                            .load("file://" + resultList.get(0).getPhotoPath())
                            .placeholder(R.mipmap.local_image)
                            .error(R.mipmap.local_image)
                            .into(iv_cover);
                    cover = resultList.get(0).getPhotoPath();
                }
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's own error message.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_class:
                // Request code 400 is what onActivityResult matches to read the chosen category.
                startActivityForResult(new Intent(this, ChooseServiceItemAty.class), 400);
                break;
                //提交
            case R.id.but_pt_release:
                // Checks the fields in a fixed order and stops at the first one that is empty
                // after trimming, showing a toast for that field. Only when all seven are filled
                // does the confirmation appear.
                if (cover.equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请选择封面主图");
                }else if (et_goods_name.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入服务名称");
                } else if (tv_goods_class.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入服务分类");
                } else if (et_original_price.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入原价");
                } else if (et_price.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入现价");

                } else if (et_time.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入服务规格");
                }
                else if (et_goods_detail.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(UIUtils.getContext(), "请输入服务详情描述");
                }

                else {
                        // Passing "0" selects the first success branch in ReleaseService: toast,
                        // ReleaseServiceEvent, finish.
                        serviceDialog("0");

                }
                break;

            case R.id.iv_cover:
                //点击选取图片
                showActionSheet();
                break;
        }

    }
    /**
     * Shows a centred confirmation dialog. Confirming starts the upload with the given status, and
     * cancelling just closes it.
     */
    private void serviceDialog(final String type) {

        final AlertDialog dlg =new AlertDialog.Builder(this,R.style.NOBACKGROUND).setCancelable(false).create();
        // The dialog is shown before window.setContentView, because an AlertDialog installs its
        // own layout when first shown and would replace a layout set earlier.
        dlg.show();
        LayoutInflater inflater=LayoutInflater.from(this);
        // 获取自定义布局文件send_dialog.xml的视图
        final View layout =inflater .inflate(R.layout.send_dialog, null);
        View dialog_cancel=layout.findViewById(R.id.dialog_cancel);
        View dialog_success=layout.findViewById(R.id.dialog_success);
        Window window =dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(layout);
        //---设置显示位置---
        window.setGravity(Gravity.CENTER);
        // Together with setCancelable(false), this leaves the two buttons as the only way to close
        // the dialog.
        dlg.setCanceledOnTouchOutside(false);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dialog_success.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loading hub stays up until the request callbacks hide it. The upload runs on
                // a worker thread because building the request includes encoding a local cover
                // file.
                dlg.dismiss();
                showLodingHub("正在提交");
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        ReleaseService(type);
                    }
                });
            }
        });
    }
    private  void check(){
        if (cover.equals("")) {
            ToastUtils.showToast(UIUtils.getContext(), "请选择封面主图");
        }
    }
    /**
     * Posts the form to the save endpoint. The argument only chooses which success branch runs;
     * the request field of the same name is sent empty.
     */
    private void ReleaseService(final String good_examine_status) {
        // The duration is wrapped as "/" + minutes + "分钟", so an entry of 30 is sent as "/30分钟".
        // getInfo strips these parts when loading.
        PostRequest<FastAdmissionResponse> fastAdmissionResponsePostRequest = OkGo.<FastAdmissionResponse>post(ConfigServerInterface.getIntances().SAVEGOODS)
                .tag(this)
                .params("id",goodsId)
                .params("uid", PreferenceHelper.getString("uid",""))
                .params("label", et_goods_name.getText().toString())
                .params("parentid", classId)
                .params("up_price", et_original_price.getText().toString())
                .params("price", et_price.getText().toString())
                .params("unit", "/"+et_time.getText().toString()+"分钟")
                .params("is_first","0")
                .params("info", et_goods_detail.getText().toString())
                .params("good_examine_status","");

        // A server path such as an http URL loaded by getInfo is sent back as "cover_src". A local
        // picker path is read through ImageUtils and sent as "cover", prefixed as a PNG base64
        // data URI.
        if(cover.contains("http://")||cover.contains("https://")){
            fastAdmissionResponsePostRequest.params("cover_src",cover);
        }else{
            fastAdmissionResponsePostRequest.params("cover", "data:image/png;base64,"+ImageUtils.bitmapToString(cover));

        }

        fastAdmissionResponsePostRequest .execute(new Callback<FastAdmissionResponse>() {
                    @Override
                    public FastAdmissionResponse convertResponse(Response response) throws Throwable {
                        Gson gson = new Gson();
                        // Parses the whole response body with Gson into FastAdmissionResponse.
                        return gson.fromJson(response.body().string(), FastAdmissionResponse.class);
                    }
                    @Override
                    public void onStart(Request<FastAdmissionResponse, ? extends Request> request) {

                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                    @Override
                    public void onSuccess(final com.lzy.okgo.model.Response<FastAdmissionResponse> response) {
                        if(response.body().isSucc()){
                            // The status "0" comes from the submit button. The toast and event are
                            // posted to the main thread, while finish is called directly.
                            if(good_examine_status.equals("0")) {

                                //发布成功
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(UIUtils.getContext(), "发布成功,平台将在两个工作日内审核!");
                                        EventBus.getDefault().post(new ReleaseServiceEvent(""));
                                    }
                                });
                                finish();
                            }else{

                                // When is_pay is false the listing stays open and the recharge
                                // screen is started. When it is true the user sees the same toast,
                                // but MyEvent is posted instead of ReleaseServiceEvent.
                                if(!is_pay) {
                                    Intent intent= new Intent(ReleaseServiceActivity.this,HHTRechargeActivity.class);

                                    startActivity(intent);
                                }else{
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(UIUtils.getContext(), "发布成功,平台将在两个工作日内审核!");
                                            EventBus.getDefault().post(new MyEvent(""));
                                        }
                                    });
                                    finish();
                                }
                            }
                        }else{
                            //发布失败
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On a rejected save, the hub is hidden and the server's error
                                    // text is shown; the form stays open for correction.
                                    cancelHub();
                                    ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                                }
                            });
                        }
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<FastAdmissionResponse> response) {
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<FastAdmissionResponse> response) {
                        // Both onError and onFinish hide the hub, so it is dismissed whatever the
                        // outcome.
                        cancelHub();
                    }

                    @Override
                    public void onFinish() {
                        cancelHub();
                    }
                });
    }
    /**
     * Splits on single spaces and keeps the first occurrence of each word in order. For example,
     * "a b a c" gives "a b c". The last step drops the trailing space, so an empty input gives "".
     */
    private static String removesamestring(String str) {
        // 存放不重复的字符串，使用LinkedHashSet使有序（加入的顺序）且不重复
        Set<String> set = new LinkedHashSet<String>();
        // 按空格拆分字符串
        String[] strArr = str.split(" ");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i <strArr.length; i++) {
            if (!set.contains(strArr[i])) {
                set.add(strArr[i]);
                sb.append(strArr[i]+ " ");
            }
        }
        return  sb.toString().substring(0,sb.toString().length()-1);
    }
    /**
     * Loads an existing service for editing and copies its fields into the form, the status
     * fields, classId and cover. The loading hub is shown in onStart and hidden in onFinish or
     * onError.
     */
    private  void getInfo(){

        PostRequest<ServiceDetailResponse> servicePostRequest = OkGo.<ServiceDetailResponse>post(ConfigServerInterface.getIntances().GETGOODSINFO)
                .tag(this)
                .params("id", goodsId)
                .params("uid", PreferenceHelper.getString("uid",""));
        servicePostRequest.execute(new Callback<ServiceDetailResponse>() {
            @Override
            public void onStart(Request<ServiceDetailResponse, ? extends Request> request) {
                showLodingHub("请稍后");
            }

            @Override
            public ServiceDetailResponse convertResponse(Response response) throws Throwable {
                Gson gson = new Gson();
                return gson.fromJson(response.body().string(), ServiceDetailResponse.class);
            }
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<ServiceDetailResponse> response) {
                if(response.body().isSucc()){
                    good_examine_status = response.body().getGood_examine_status();
                    good_pay_status = response.body().getGood_pay_status();
                    et_goods_name.setText(response.body().getLabel());
                    // Keeping the server category id lets the user resubmit without choosing the
                    // category again.
                    classId = response.body().getParentid();
                    tv_goods_class.setText(response.body().getDistinguish());
                    et_original_price.setText(response.body().getUp_price());
                    et_price.setText(response.body().getPrice());
                    // Reverses the unit format used when saving: "/30分钟" becomes "30". Every "/"
                    // and every "分钟" is removed.
                    et_time.setText(response.body().getUnit().replace("/","").replace("分钟",""));
                    is_first =response.body().getIs_first();
                    iv_cover.setVisibility(View.VISIBLE);
                    Glide.with(ReleaseServiceActivity.this)
                            .load(response.body().getPath())
                            .placeholder(R.mipmap.local_image)
                            .error(R.mipmap.local_image)
                            .into(iv_cover);
                    // cover now holds the server path; if it is an http(s) URL, ReleaseService
                    // sends it back as cover_src instead of re-encoding an image.
                    cover=response.body().getPath();
                    et_goods_detail.setText(response.body().getInfo());
                    String reason =response.body().getReason();
                    // The reason panel appears only when the server gives a non-empty reason and
                    // the examine extra is "2" or "3".
                    if(!TextUtils.isEmpty(reason)&&(state.equals("2")||state.equals("3"))){
                        layout_hint.setVisibility(View.VISIBLE);
                        hint_text.setText(reason);
                    }
                }else{
                    cancelHub();
                    ToastUtils.showToast(UIUtils.getContext(), response.body().getError());
                }
            }
            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<ServiceDetailResponse> response) {

            }
            @Override
            public void onError(com.lzy.okgo.model.Response<ServiceDetailResponse> response) {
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

    private void showActionSheet() {
        // Limits the pick to one photo and turns off editing and cropping, so the callback's first
        // result is the cover.
        functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setEnableEdit(false)
                .setEnableCrop(false)
                .build();
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Index 0 is the album button and index 1 is the camera button, in the order given
                // to setOtherButtonTitles.
                switch (index) {
                    case 0://打开相册
                        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        break;
                    case 1://拍照
                        // The camera opens only when getPermission last found every permission
                        // granted; otherwise a toast points the user to settings.
                        if( is_CAMERA){
                            GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                        }else{
                            ToastUtils.showToast(getApplicationContext(),"您还没开启拍照权限,请去设置中心开启");
                        }
                        break;

                }
            }
        })
                .show();
    }
}
