/*
 * Builds the request for each shop-side server call and hands it to OkHttpUtils, which performs it
 * and passes the raw response string to the given JsonCallBack. Most calls read the logged-in id
 * from PreferenceHelper under the key "uid", with an empty string if none is stored, and send it
 * as "uid" or "shop_uid". POST calls gather form fields in an HttpParams. GET calls put their
 * query into the URL through getGetString, which pairs alternating key and value arguments. The
 * shop-info save also merges image fields built by getImage, and the first group of methods are
 * instance methods, so calling them needs an instance of this class.
 */
package com.milarix.meishuango2oshop.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.utils.ImageUtils;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.lzy.okgo.model.HttpParams;

public class NetFactoryUtils {

    //升级地址
    public void getVersion(boolean progress, Context context, String versionCode, final JsonCallBack callBack) {
        // Sends the caller's version string together with the shop id; the progress flag decides
        // whether OkHttpUtils shows a blocking loading dialog while the call runs.
        HttpParams params = new HttpParams();
        params.put("version", versionCode, new boolean[0]);
        params.put("shop_uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().VERSION, params, callBack);
    }


    //消息中心
    public void getSystemMsg(boolean progress, Context context, final JsonCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().SYSTEMMSG, params, callBack);

    }

    //消息列表
    public void getMsgList(boolean progress, Context context, String op, int n, final JsonCallBack callBack) {
        // The page size is fixed to the string "20"; op and n are passed through unchanged, with n
        // sent as an int value.
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("op", op, new boolean[0]);
        params.put("n", n, new boolean[0]);
        params.put("per", "20", new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().MSGDETAILLIST, params, callBack);
    }


    //我的
    public void getUserInfo(boolean progress, Context context, final JsonCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().MYCENTER, params, callBack);
    }


    //新订单列表
    public void getOrderList(boolean progress, Context context, String type, int pageNo, String pageNum, final JsonCallBack callBack) {
        // page_no is an int while page_num is a string; the static getOrderList overload posts the
        // same fields to the same address but forces the loading dialog on.
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("type", type, new boolean[0]);
        params.put("page_no", pageNo, new boolean[0]);
        params.put("page_num", pageNum, new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().NEWMYORDERLIST, params, callBack);
    }


    //修改密码
    public void changePassword(boolean progress, Context context, String originalCipher, String newPassword, String confirmPassword, final JsonCallBack callBack) {
        // All three password fields are sent exactly as given; nothing here compares newPassword
        // with confirmPassword before the request goes out.
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("originalCipher", originalCipher, new boolean[0]);
        params.put("newPassword", newPassword, new boolean[0]);
        params.put("confirmPassword", confirmPassword, new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().CHANFEPASSWORD, params, callBack);
    }


    //发送验证码
    public void sendSmsCode(boolean progress, Context context, String mobile, String type, final JsonCallBack callBack) {
        // Unlike most calls here, no shop id is attached; only the mobile number and the
        // caller-chosen type are sent.
        HttpParams params = new HttpParams();
        params.put("mobile", mobile, new boolean[0]);
        params.put("type", type, new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().SENDMSG, params, callBack);
    }

    //绑定手机号码
    public void bindPhone(boolean progress, Context context, String mobile, final JsonCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("mobile", mobile, new boolean[0]);
    }


    //同意接单
    public static void agree(boolean progress, Context context, String id, final JsonCallBack callBack) {
        // op is fixed to "1" for this call; the order is identified by id and the shop by uid.
        HttpParams params = new HttpParams();
        params.put("op", "1", new boolean[0]);
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("id", id, new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().OPERATIONoRDER, params, callBack);
    }

    //添加店铺界面
    public static void getAuthInfo(boolean progress, Context context, JsonCallBack callBack) {
        // op is fixed to "1" here, while saveAuthInfo and saveShopCertification post other field
        // sets to the same ADDSHOP address.
        HttpParams params = new HttpParams();
        params.put("op", "1", new boolean[0]);
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().ADDSHOP, params, callBack);

    }

    //保存店铺信息
    public static void saveAuthInfo(boolean progress, Context context, String status, String op, String name, String realname, String phone, String serverItems, String province, String city, String area,
                                    String detailAddress, String switchBig, String sex, String pca, String url1, String url2, String url4, String url5, String url8, String store, JsonCallBack callBack) {
        // op must be non-null, because equals is called on it below and would throw
        // NullPointerException.
        HttpParams params = new HttpParams();
        params.put("op", op, new boolean[0]);
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("name", name, new boolean[0]);
        params.put("realname", realname, new boolean[0]);
        // op "2" sends the personal fields sex and p_c_a with s_type "0"; any other op sends phone
        // with s_type "1", which matches the 0 and 1 meanings of s_type documented on
        // getServiceItem.
        if (op.equals("2")) {
            params.put("sex", sex, new boolean[0]);
            params.put("p_c_a", pca, new boolean[0]);

            params.put("s_type", "0", new boolean[0]);
        } else {
            params.put("phone", phone, new boolean[0]);
            params.put("s_type", "1", new boolean[0]);
        }
        params.put("ids", serverItems, new boolean[0]);     //分类ID字符串
        params.put("province", province, new boolean[0]);
        params.put("city", city, new boolean[0]);
        params.put("area", area, new boolean[0]);
        params.put("address", detailAddress, new boolean[0]);
        // The coordinates are whatever was last stored in preferences under "longitude" and
        // "latitude"; empty strings are sent if none were saved.
        params.put("lng", PreferenceHelper.getString("longitude", ""), new boolean[0]);
        params.put("lat", PreferenceHelper.getString("latitude", ""), new boolean[0]);
        params.put("distinguish", store, new boolean[0]);
        params.put("examine_status", switchBig, new boolean[0]);
        // Merges the five image fields from getImage into this same request; url1, url2, url4,
        // url5 and url8 must all be non-null, since getImage calls contains on each one.
        params.put(getImage(url1, url2, url4, url5, url8));
        OkHttpUtils.postRequest(progress, context, ConfigServerInterface.getIntances().ADDSHOP, params, callBack);
    }


    //获取收入记录
    public static void getRecordCollection(Boolean progress, final Context context, String year, String month, JsonCallBack callBack) {
        // Produces a URL like
        // INDEX_URL?s=%2FHome%2FShop%2Fget_shop_proceed&shop_uid=...&year=...&month=..., because
        // getGetString URL-encodes every value, including the route.
        String url = getGetString(ConfigServerInterface.getIntances().INDEX_URL, "s", "/Home/Shop/get_shop_proceed"
                , "shop_uid", PreferenceHelper.getString("uid", ""), "year", year, "month", month);
        OkHttpUtils.getRequest(progress, context, url, callBack);
    }

    //获取提现订单
    public static void getWithdrawRecord(Boolean progress, Context context, String year, String month, String state, JsonCallBack callBack) {
        String url = getGetString(ConfigServerInterface.getIntances().INDEX_URL, "s", "/Home/Shop/get_shop_withdraw"
                , "shop_uid", PreferenceHelper.getString("uid", ""), "year", year, "month", month, "state", state);
        OkHttpUtils.getRequest(progress, context, url, callBack);
    }


    //获取提现订单信息
    public static void getWithdrawRecordInfo(Boolean progress, Context context, String id, JsonCallBack callBack) {
        // Only the record id is sent; no shop id is added to this query.
        String url = getGetString(ConfigServerInterface.getIntances().INDEX_URL, "s", "Home/Shop/get_shop_withdraw_detail"
                , "id", id);
        OkHttpUtils.getRequest(progress, context, url, callBack);
    }

    //获取当前用户信息（昵称与照片）

    public static void getUserNikeAndIcon(Boolean progress, Context context,  JsonCallBack callBack) {
        String url = getGetString(ConfigServerInterface.getIntances().INDEX_URL, "s", "Home/Shop/get_shop_user"
                , "shop_uid", PreferenceHelper.getString("uid", ""));
        OkHttpUtils.getRequest(progress, context, url, callBack);
    }

    //上传用户图像
    public static void UpLoadUserImage(Context context, String data, JsonCallBack callBack) {
        // The image travels as the single text form field file_data, so the caller must supply it
        // already as a string; the loading dialog is always shown.
        HttpParams params = new HttpParams();
        params.put("file_data", data, new boolean[0]);
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().upLoadUserIcon, params, callBack);
    }

    //保存店铺认证信息
    public static void saveShopCertification(Context context, JsonCallBack callBack, HttpParams params) {
        // The caller builds every field, so this posts exactly what is in params, plus the common
        // parameters that OkHttpUtils.create registers with OkGo.
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().ADDSHOP, params, callBack);
    }


    //修改用户昵称
    public static void changeUserName(Context context, JsonCallBack callBack, String... args) {
        // args[0] is the cover id and args[1] the new name; passing fewer than two arguments
        // throws ArrayIndexOutOfBoundsException before any request is made.
        String url = getGetString(ConfigServerInterface.getIntances().INDEX_URL, "s", "Home/Shop/upload_shop_user"
                , "shop_uid", PreferenceHelper.getString("uid", ""), "cover_id", args[0], "name", args[1]);
        OkHttpUtils.getRequest(true, context, url, callBack);
    }


    //检查协议是否签署
    public static void getAgreementBySign(Context context, JsonCallBack callBack) {
        // This URL is built by plain concatenation on BASE_COM_URL rather than through
        // getGetString, and it carries no shop id in the query.
        String url = ConfigServerInterface.getIntances().BASE_COM_URL + "index.php?s=Home/Shop/get_shop_agreement";
        OkHttpUtils.getRequest(true, context, url, callBack);
    }


    //签署协议
    public static void setAgreementBySign(Context context, JsonCallBack callBack, String... args) {
        // args[0] becomes is_agreement, so at least one argument is required.
        String url = getGetString(ConfigServerInterface.getIntances().INDEX_URL, "s", "/Home/Shop/set_shop_agreement"
                , "shop_uid", PreferenceHelper.getString("uid", ""), "is_agreement", args[0]);
        OkHttpUtils.getRequest(true, context, url, callBack);
    }

    //获取公告详情
    public static void getNoticeDetail(Context context, JsonCallBack callBack, String... args) {
        // args[0] becomes notice_id, so at least one argument is required.
        String url = getGetString(ConfigServerInterface.getIntances().INDEX_URL, "s", "/Home/Shop/get_notice_detail"
                , "shop_uid", PreferenceHelper.getString("uid", ""), "notice_id", args[0]);
        OkHttpUtils.getRequest(true, context, url, callBack);
    }

    //获取公告列表
    public static void getNoticeList(Context context, JsonCallBack callBack, String... args) {
        // args[0] is sent as page and args[1] as limit, both as strings; passing fewer than two
        // arguments throws before the request is made.
        String url = getGetString(ConfigServerInterface.getIntances().INDEX_URL, "s", "/Home/Shop/get_notice_list"
                , "shop_uid", PreferenceHelper.getString("uid", ""), "page", args[0], "limit", args[1]);
        OkHttpUtils.getRequest(true, context, url, callBack);
    }

    //删除
    public static void deleteOrder(Context context, JsonCallBack callBack, String id) {
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("id", id, new boolean[0]);
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().DELETE_ORDER, params, callBack);
    }

    //获取订单列表


    public static void getOrderList(Context context, String type, int pageNo, String pageNum, JsonCallBack callBack) {
        // Sends the same fields as the instance getOrderList, but this version is static and
        // always shows the loading dialog.
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("type", type, new boolean[0]);
        params.put("page_no", pageNo, new boolean[0]);
        params.put("page_num", pageNum, new boolean[0]);
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().NEWMYORDERLIST, params, callBack);
    }


    /**
     * 根据订单类型获取订单数量
     *
     * @param context
     * @param type     订单类型
     * @param pageNo
     * @param pageNum
     * @param callBack
     */
    public static void getOrderCount(Context context, String type, int pageNo, String pageNum, JsonCallBack callBack) {
        // Sends the same paging fields as getOrderList, but to the get_shop_order_count address.
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("type", type, new boolean[0]);
        params.put("page_no", pageNo, new boolean[0]);
        params.put("page_num", pageNum, new boolean[0]);
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().get_shop_order_count, params, callBack);
    }


    /**
     * 查看店铺的审核信息
     *
     * @param context
     * @param callBack
     */
    public static void getShopExamine(Context context, JsonCallBack callBack) {
        HttpParams params = new HttpParams();
        // Here the stored id is sent as shop_uid, while sendShopExanine below sends it as uid.
        params.put("shop_uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().getShopExamine, params, callBack);
    }

    //再次提交审核信息
    public static void sendShopExanine(Context context, JsonCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().sendShopExamine, params, callBack);
    }


    /**
     * 设置商户开店状态
     *
     * @param context
     * @param is_open  “0、闭店”或“1、开店”
     * @param callBack
     */
    public static void setShopState(Context context, String is_open, JsonCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("shop_uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("is_open", is_open, new boolean[0]);
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().setShopState, params, callBack);
    }


    /**
     * @param context
     * @param sType    0=个人 1=店铺
     * @param callBack
     */
    public static void getServiceItem(Context context, String sType, final JsonCallBack callBack) {
        HttpParams params = new HttpParams();
        params.put("shop_uid", PreferenceHelper.getString("uid", ""), new boolean[0]);
        params.put("s_type", sType, new boolean[0]);
        OkHttpUtils.postRequest(true, context, ConfigServerInterface.getIntances().GETSERVICECLASS, params, callBack);

    }


    //传图：网络地址原样提交，本地图片转为base64
    private static HttpParams getImage(String url1, String url2, String url4, String url5, String url8) {
        HttpParams params = new HttpParams();
        // The arguments map to fields as follows: url1 to cover, url2 to reverse, url4 to
        // positive, url5 to side and url8 to business.
        if (url1.contains("http://") || url1.contains("https://")) {
            params.put("cover", url1, new boolean[0]);
        } else {
            params.put("cover", "data:image/png;base64," + ImageUtils.bitmapToString(url1), new boolean[0]);
        }

        if (url2.contains("http://") || url2.contains("https://")) {
            params.put("reverse", url2, new boolean[0]);
        } else {
            params.put("reverse", "data:image/png;base64," + ImageUtils.bitmapToString(url2), new boolean[0]);
        }


        if (url4.contains("http://") || url4.contains("https://")) {
            params.put("positive", url4, new boolean[0]);
        } else {
            params.put("positive", "data:image/png;base64," + ImageUtils.bitmapToString(url4), new boolean[0]);
        }


        if (url5.contains("http://") || url5.contains("https://")) {
            params.put("side", url5, new boolean[0]);
        } else {
            params.put("side", "data:image/png;base64," + ImageUtils.bitmapToString(url5), new boolean[0]);
        }

        if (url8.contains("http://") || url8.contains("https://")) {
            params.put("business", url8, new boolean[0]);
        } else {
            params.put("business", "data:image/png;base64," + ImageUtils.bitmapToString(url8), new boolean[0]);
        }


        return params;
    }


    //拼接url
    private static String getGetString(String path, String... args) {
        // Even-indexed args are keys and are appended raw, followed by "="; odd-indexed args are
        // values, passed through encodeValue and followed by "&". For example, path "P" with args
        // "s", "/a", "id", "7" builds "P?s=%2Fa&id=7&" before trimming.
        StringBuilder sb = new StringBuilder(path);
        sb.append("?");
        for (int i = 0; i < args.length; i++) {
            sb.append(i % 2 == 0 ? args[i] : encodeValue(args[i]));
            if (i % 2 == 0) {
                sb.append("=");
            } else {
                sb.append("&");
            }
        }
        // Cuts the last character, which is normally the trailing "&". With no args this removes
        // the "?" and returns the path alone; with an odd number of args it removes the final "=",
        // leaving the last key bare.
        return sb.subSequence(0, sb.length() - 1).toString();
    }

    private static String encodeValue(String value) {
        // A null value returns null, and StringBuilder.append then writes it as the text "null".
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
