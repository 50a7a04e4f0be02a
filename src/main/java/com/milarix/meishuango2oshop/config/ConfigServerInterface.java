/*
 * Builds every backend address once, inside one lazily created shared instance. BASE_COM_URL comes
 * from the server.url system property. INDEX_URL appends index.php, and the private HOME and API
 * prefixes add the ?s= route that each endpoint name is appended to. RESULT_SUCCES is the result
 * code that the new-API callback accepts as success. Because the fields are final and computed at
 * construction, every URL is fixed from the first getIntances call onwards.
 */
package com.milarix.meishuango2oshop.config;

/**
 * The backend's addresses. Every URL hangs off one base address, the setting "server.url"
 * (a system property; on this machine it points at the backend stand-in on loopback).
 */
public class ConfigServerInterface {
    private static ConfigServerInterface intances;

    //短信验证码：今日已发送次数 (int) 与上次清零的日期 (y-m-d)
    public static final String NUMVALIDATION = "num_validation";
    public static final String PhotoVALIDATION = "photo_validation";

    /**
     * JsonCallBack2.convertResponse compares each reply's result with this value. Any other value
     * turns the reply into an error that carries the server's msg.
     */
    public final int RESULT_SUCCES = 1;
    public final boolean isDebug = false;
    public final String appKey = "d38fb172f6d10bee3ea7d1314b2bce85";

    public final String BASE_COM_URL = System.getProperty("server.url", "http://localhost:8090/");
    /**
     * Instance initialisers run in declaration order, and each prefix is built from the one above
     * it. BASE_COM_URL, INDEX_URL, HOME and API therefore have to stay above every field that
     * appends to them.
     */
    public final String INDEX_URL = BASE_COM_URL + "index.php";
    private final String HOME = INDEX_URL + "?s=/Home/Shop/";
    private final String API = INDEX_URL + "?s=/Api/Shop/";

    //旧接口 (uid)
    public final String VERSION = HOME + "version";
    public final String SYSTEMMSG = HOME + "system_msg";
    public final String MSGDETAILLIST = HOME + "msg_list";
    public final String MYCENTER = HOME + "my_center";
    public final String NEWMYORDERLIST = HOME + "order_list";
    public final String get_shop_order_count = HOME + "get_shop_order_count";
    public final String CHANFEPASSWORD = HOME + "change_password";
    public final String SENDMSG = HOME + "send_msg";
    public final String PHOTO_VALIDATION = HOME + "photo_validation";
    public final String PHONEBINDING = HOME + "phone_binding";
    public final String REGISTER = HOME + "register";
    public final String FORGETPWD = HOME + "forget_password";
    public final String SHOPAGREEMENT = HOME + "shop_agreement";
    public final String SYSTEMINFODETAILS = HOME + "system_info_details";
    public final String OPERATIONoRDER = HOME + "operation_order";
    public final String ORDERDETAILS = HOME + "order_details";
    public final String DELETE_ORDER = HOME + "delete_order";
    public final String APPEAL = HOME + "appeal";
    public final String SUGGESTION_PAY = HOME + "suggestion_pay";
    public final String ADDSHOP = HOME + "add_shop";
    public final String GETSERVICECLASS = HOME + "get_service_class";
    public final String getShopExamine = HOME + "get_shop_examine";
    public final String sendShopExamine = HOME + "send_shop_examine";
    public final String setShopState = HOME + "set_shop_state";
    public final String upLoadUserIcon = HOME + "upload_user_icon";
    public final String ACCOUNTSLIST = HOME + "accounts_list";
    public final String DELETEACCOUNTS = HOME + "delete_accounts";
    public final String SAVEACCOUNTS = HOME + "save_accounts";
    public final String GETACCOUNTINFO = HOME + "get_account_info";
    public final String AllACCOUNTS = HOME + "all_accounts";
    public final String WITHDRAWALS = HOME + "withdrawals";
    public final String BALANCE = HOME + "balance";
    public final String GETCERTIFICATION = HOME + "get_certification";
    public final String MYCERTIFICATION = HOME + "my_certification";
    public final String GETRECHARGE = HOME + "get_recharge";
    public final String GETRECHARGEORDER = HOME + "get_recharge_order";
    public final String PAY_Z = HOME + "pay_alipay";
    public final String WXAPY = HOME + "pay_wechat";
    public final String AUTOPHONE_INFO = HOME + "autophone_info";
    public final String AUTOPHONE_PAY_Z = HOME + "autophone_pay_alipay";
    public final String AUTOPHONE_WXAPY = HOME + "autophone_pay_wechat";
    public final String GOODLIST = HOME + "goods_list";
    public final String DELTETEGOOD = HOME + "delete_goods";
    public final String GOODSSHELF = HOME + "goods_shelf";
    public final String GETGOODSINFO = HOME + "get_goods_info";
    public final String SAVEGOODS = HOME + "save_goods";
    public final String CITY_LIST = HOME + "city_list";
    //网页 (已带查询串，后面用 "&" 接参数)
    public final String ABOUTUS = INDEX_URL + "?s=/Home/Public/about_us";
    public final String FAQ = INDEX_URL + "?s=/Home/Public/faq";

    //新接口 (api_token)
    public final String userLogin = API + "login";
    public final String homePage = API + "home_page";
    public final String MyCenter = API + "my_center";
    public final String NOTICE = API + "notice";
    public final String agreement = API + "agreement";
    public final String insurance = API + "insurance";
    public final String payAgreement = API + "pay_agreement";
    public final String AUTHSHOW = API + "auth_show";
    public final String AUTHENTICATION = API + "authentication";
    public final String photoUpLoad = API + "photo_upload";
    public final String refund_apply = API + "refund_apply";
    public final String refund_result = API + "refund_result";
    public final String setState = API + "set_state";
    public final String shopManager = API + "shop_manager";
    public final String deleteBusiness = API + "delete_business";
    public final String businessDetail = API + "business_detail";
    public final String businessUpDate = API + "business_update";
    public final String createBusiness = API + "create_business";
    public final String selectClass = API + "select_class";
    public final String messageUpDate = API + "message_update";
    public final String modificationRecord = API + "modification_record";
    public final String shopSome = API + "shop_some";
    public final String IllGal = API + "illegal";
    public final String unlockApply = API + "unlock_apply";
    public final String unlockShow = API + "unlock_show";
    public final String createShopPrice = API + "create_shop_price";
    public final String businessPay = API + "business_pay";
    public final String WithDrawals = API + "withdrawals";
    //GET：后面直接接参数值
    public final String ClearingOrder = API + "clearing_order&uid=";
    /**
     * ClearingTotal expects the ids value, and OrderParticulars and OrderDetailed each expect an
     * id, all appended in the same way.
     */
    public final String ClearingTotal = API + "clearing_total&ids=";
    public final String OrderParticulars = API + "order_particulars&id=";
    public final String OrderDetailed = API + "order_detailed&id=";

    /**
     * The first call creates the instance and every later call returns that same object. A
     * server.url changed after the first call is therefore never seen.
     */
    public static ConfigServerInterface getIntances() {
        if (intances == null) {
            intances = new ConfigServerInterface();
        }
        return intances;
    }
}
