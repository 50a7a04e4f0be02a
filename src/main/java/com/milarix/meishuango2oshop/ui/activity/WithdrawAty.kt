/*
 * Lets the user withdraw a balance passed in through the Intent to a chosen bank account.
 * initViews reads the amount and ids, wires the click handlers, creates the list adapter and loads
 * the user's accounts with getList. That load fills cardListData and bankAccount, which the
 * bottom-sheet picker and the header display then share. Submitting requires the agreement
 * checkbox before sendTX posts the request and opens the success screen.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.response.AccountResponse
import com.milarix.meishuango2oshop.ui.adapter.DialogBankCardListAdapter
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import org.json.JSONObject

class WithdrawAty : BaseActivity() {


    /**
     * Amount to withdraw, read from the "money" extra; it is -1.0 when that extra is absent.
     */
    private var money: Double = 0.0
    /**
     * Sent as "orderid"; a non-empty value is one of the two conditions that let a submission go
     * ahead.
     */
    private var clearId: String = ""

    var authDialog: Dialog? = null

    /**
     * Created in initViews and used with !! in showBottonDialog and updateData, so it must exist
     * before either runs.
     */
    private var itemAdapter: DialogBankCardListAdapter? = null

    /**
     * Empty until getList succeeds; while empty, the picker shows a toast instead of opening.
     */
    public var cardListData: List<AccountResponse.AccountsBean> = emptyList()

    /**
     * Starts as a blank AccountsBean and is replaced by the default or picked card; its id is sent
     * as "aid".
     */
    public var bankAccount: AccountResponse.AccountsBean? = AccountResponse.AccountsBean()

    override fun getChildInflateLayout() =  R.layout.withdraw_aty_layout


    override fun initViews() {

        setTitleMiddleText("余额提现")

        // The amount is shown as Double.toString, so 12.5 displays as "¥ 12.5".
        money = intent.getDoubleExtra("money", -1.0)
        clearId = intent.getStringExtra("clearId")
        has_old_cny = intent.getStringExtra("has_old_cny")

        findViewById<TextView>(R.id.clearing_price).text = "¥ $money"

        initListener()

        // The adapter is created before getList starts, so the async result and any later picker
        // use find it ready.
        itemAdapter = DialogBankCardListAdapter(layoutInflater)

        getList()

    }

    /**
     * "1" lets a withdrawal be submitted even when clearId is empty; it is also forwarded as a
     * request parameter.
     */
    var has_old_cny: String = ""

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the title bar's left button is handled here; it closes the screen.
        if(v!!.id == R.id.public_title_left){
            finish()
        }
    }

    private fun setBankIcon(bankCardAccount: AccountResponse.AccountsBean) {
        // Maps the account's bank_type code to an icon; any unlisted code, including null, gets
        // the generic bank icon.
        when(bankCardAccount.getBank_type()){
            "ICBC" -> {
                findViewById<ImageView>(R.id.bank_icon_by_withdraw).setImageResource(com.milarix.meishuango2oshop.R.mipmap.china_bank_icon)
            }
            "BOC" ->{
                findViewById<ImageView>(R.id.bank_icon_by_withdraw).setImageResource(com.milarix.meishuango2oshop.R.mipmap.bank_of_china)
            }
            "ABC" -> {
                findViewById<ImageView>(R.id.bank_icon_by_withdraw).setImageResource(com.milarix.meishuango2oshop.R.mipmap.abc_icon)
            }
            "CCB" -> {
                findViewById<ImageView>(R.id.bank_icon_by_withdraw).setImageResource(com.milarix.meishuango2oshop.R.mipmap.ccb_icon)
            }
            "PSBC" -> {
                findViewById<ImageView>(R.id.bank_icon_by_withdraw).setImageResource(com.milarix.meishuango2oshop.R.mipmap.psbs_icon)
            }
            "BCM" -> {
                findViewById<ImageView>(R.id.bank_icon_by_withdraw).setImageResource(com.milarix.meishuango2oshop.R.mipmap.bcm_icon)
            }
            else -> {
                findViewById<ImageView>(R.id.bank_icon_by_withdraw).setImageResource(com.milarix.meishuango2oshop.R.mipmap.orther_bank_icon)
            }
        }
    }


    private fun initListener() {

        // 提现申请勾选
        findViewById<LinearLayout>(R.id.check_agreement).setOnClickListener {
            val checkbox = findViewById<CheckBox>(R.id.check_box_check_agreement)
            checkbox.isChecked = !checkbox.isChecked
        }

        // 银行卡选择
        findViewById<LinearLayout>(R.id.choose_bank_card).setOnClickListener {
            showBottonDialog()
        }

        // 提现协议
        findViewById<TextView>(R.id.withdraw_agreement).setOnClickListener {
            startActivity(Intent(this@WithdrawAty, WebActivity::class.java)
                    .putExtra("type", "2"))
        }

        // 提交申请提现
        findViewById<Button>(R.id.submit_withdraw).setOnClickListener {
            submitWithdrawAction()
        }

    }

    private fun submitWithdrawAction() {
        val checkbox = findViewById<CheckBox>(R.id.check_box_check_agreement)
        if(!checkbox.isChecked){
            ToastUtils.showToast(applicationContext, "请勾选并同意提现协议!")
            return
        }
        // For example, clearId "" with has_old_cny "1" still submits, while "" with "0" shows the
        // network-error toast.
        if (clearId.isNotEmpty() || has_old_cny == "1") {
            // 发送提现申请
            sendTX()
        } else {
            showCentreToast("网络异常,请稍后重试!")
        }
    }

    private fun showBottonDialog() {

        val inflate  = layoutInflater.inflate(R.layout.bank_choose_dialog_layout, null)
        val dialog  = Dialog(this, R.style.custom_dialog2_)
        dialog.setContentView(inflate)
        val listView = inflate.findViewById<ListView>(R.id.list_view)
        // The dialog is already built at this point but is dropped without being shown when there
        // are no cards.
        if(cardListData.isEmpty()){
            ToastUtils.showToast(this, "当前未添加任何卡，请添加后重试")
            return
        }

        itemAdapter!!.setList(cardListData)

        listView.adapter = itemAdapter

        // Refreshes the check flags so the list opens with the current bankAccount marked.
        updateData()

        // Picking a row makes it the active account, refreshes the check marks, rewrites the
        // header card details and closes the sheet.
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                // set bank account
                bankAccount = cardListData[position]
                updateData()
                setBankAccountData(cardListData[position])
                dialog.dismiss()
            }

        // Anchors the sheet to the bottom edge, full screen width and only as tall as its content.
        val window: Window = dialog.window
        window.setGravity(Gravity.BOTTOM)

        val lp = window.attributes

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        window.setBackgroundDrawableResource(R.drawable.bank_dialog_bg)

        dialog.show()

    }



    /**
     * Does nothing when authDialog is null or already hidden.
     */
    fun dismissErrorDialog(view: View){
        if(authDialog != null){
            if(authDialog!!.isShowing){
                authDialog!!.dismiss()
            }
        }
    }


    /**
     * Clears the check flag on every card whose id differs from bankAccount and sets it on
     * bankAccount itself for a match. Because bankAccount is normally one of the list's own
     * objects, that marks the matching row, after which the adapter is told to redraw.
     */
    private fun updateData() {

        cardListData.listIterator().forEach {
            if(it.getId() == bankAccount!!.getId()){
                // 设置为选中账号
                bankAccount!!.setCheck(true)
            }else{
                it.setCheck(false)
            }
        }

        itemAdapter!!.notifyDataSetChanged()
    }


    private fun getList() {
        // Requests the first page of up to 20 accounts for the stored uid, with a loading hub
        // shown from onStart until onFinish.
        OkGo.post<AccountResponse>(ConfigServerInterface.getIntances().ACCOUNTSLIST)
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("n", 1)
                .params("per", "20")
                .execute(object : com.lzy.okgo.callback.Callback<AccountResponse>{
                    override fun onFinish() {
                        cancelHub()
                    }
                    override fun onSuccess(response: Response<AccountResponse>?) {
                        if(response!!.body().isSucc){
                            // The server's accounts list replaces cardListData wholesale.
                            cardListData = response.body().accounts
                            // Each card without is_default "1" sets bankAccount to the first card,
                            // and a card with "1" wins and stops the loop. For example, [A(0),
                            // B(1)] ends on B, while [A(0), C(0)] ends on A. An empty list leaves
                            // bankAccount unchanged.
                            for (bean in cardListData.listIterator()) {
                                if(bean.getIs_default() == "1"){
                                    bankAccount = bean
                                    break
                                }else{
                                    bankAccount = cardListData[0]
                                }
                            }
                            // The header is only filled when at least one account came back.
                            if(cardListData.isNotEmpty()){
                                setBankAccountData(bankAccount!!)
                            }
                        }else{
                            ToastUtils.showToast(applicationContext, response.body().error)
                        }
                    }

                    override fun uploadProgress(progress: Progress?) {

                    }

                    override fun onCacheSuccess(response: Response<AccountResponse>?) {

                    }

                    override fun downloadProgress(progress: Progress?) {

                    }

                    override fun convertResponse(response: okhttp3.Response?): AccountResponse {
                        // The raw body is parsed directly with Gson into AccountResponse; isSucc
                        // then decides between using accounts and toasting error.
                        val accountResponse: AccountResponse = Gson().fromJson(response!!.body()!!.string(), AccountResponse::class.java)
                        return accountResponse
                    }

                    override fun onError(response: Response<AccountResponse>?) {

                    }

                    override fun onStart(request: Request<AccountResponse, out Request<*, *>>?) {
                        showLodingHub("正在加载")
                    }
                })
    }

    fun setBankAccountData(bankCardAccount: AccountResponse.AccountsBean) {

        setBankIcon(bankCardAccount)

        // Shows the bank name, a tab and the masked holder name on one line.
        findViewById<TextView>(R.id.bank_name_user_name).text = "${bankCardAccount.getAccount_bank()}\t${formatBankUserName(bankCardAccount.getAccounts_uname())}"

        findViewById<TextView>(R.id.bank_card_number).text = formatBankNum(bankCardAccount.getMake_accounts())

    }

    private fun formatBankUserName(userName: String?): String {
        // Names longer than 3 characters lose their first two characters to "**", and shorter ones
        // lose one to "*", so "张三" becomes "*三". Only that leading prefix is replaced.
        // An empty name makes substring(0, 1) throw.
        return if(userName!!.length > 3){
            userName.replaceRange(0, 2, "**")
        }else {
            userName.replaceRange(0, 1, "*")
        }
    }


    private fun formatBankNum(makeAccounts: String?): CharSequence {
        // Keeps the first four and last four characters and masks the middle, so
        // "6222021234567890" becomes "6222 **** **** 7890". The number needs at least 8 characters
        // for replaceRange(4, length - 4) to be valid.
        return makeAccounts!!.replaceRange(4, makeAccounts.length - 4, " **** **** ")
    }

    private fun formatStringToDouble(str: String): String {
        return String.format("%.2f", str.toDouble())
    }

    private fun sendTX() {
        val params = mutableMapOf<String, String>()
        params["orderid"] = clearId
        params["uid"] = PreferenceHelper.getString("uid", "")
        // The amount goes out in Double.toString form, for example 100.0 is sent as "100.0".
        params["fee"] = money.toString()
        params["aid"] = bankAccount!!.getId()
        params["has_old_cny"] = has_old_cny
        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().WithDrawals, this, params, object : DialogCallback<LzyResponse<Any>>(this) {
            // A successful response opens the success screen and finishes this one, so back
            // navigation skips the form.
            override fun onSuccess(response: Response<LzyResponse<Any>>) {
                startActivity(Intent(this@WithdrawAty, WithdrawSuccess::class.java))
                finish()
            }

            override fun onError(response: Response<LzyResponse<Any>>?) {
                super.onError(response)
                // Shows the message of the exception carried by the failed response.
                showCentreToast(response!!.exception.message)
            }

        })

    }

    private fun getAllAccounts() {
        // Posts the stored uid as "id" and reads the response body as a plain string.
        OkGo.post<String>(ConfigServerInterface.getIntances().AllACCOUNTS)
                .tag(this)
                .params("id", PreferenceHelper.getString("uid", ""))
                .execute(object : Callback<String> {
                    override fun onSuccess(response: Response<String>?) {
                        try {
                            // The body is parsed as a JSON object, and min_fee is read only when
                            // "result" equals 1. Any parse or missing-key error is caught and
                            // printed.
                            var jsonObject = JSONObject(response!!.body())
                            if(jsonObject.getInt("result") == 1){
                                val min_fee = jsonObject.getInt("min_fee")
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }

                    override fun convertResponse(response: okhttp3.Response?): String {
                        return response!!.body()!!.string()
                    }

                    override fun downloadProgress(progress: Progress?) {

                    }

                    override fun onCacheSuccess(response: Response<String>?) {

                    }

                    override fun onError(response: Response<String>?) {

                    }

                    override fun onFinish() {

                    }

                    override fun onStart(request: Request<String, out Request<*, *>>?) {

                    }

                    override fun uploadProgress(progress: Progress?) {

                    }
                })


    }

}
