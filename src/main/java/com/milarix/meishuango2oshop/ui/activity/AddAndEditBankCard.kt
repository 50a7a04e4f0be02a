/*
 * Lets the user add a bank account or edit an existing one, then submit it to the server. Any
 * "type" extra other than "add" puts the screen in edit mode. In that mode card_id becomes
 * accountId, and getAccountInfo fills the form and the bank type from the server. The bank row
 * opens ChooseBankAty, whose reply sets the bank name and type. saveBankCard checks the fields in
 * order and stops at the first gap; if all pass, addEditAccount posts every field, and on success
 * it broadcasts AddAccountEvent and closes the screen. Both requests are tagged with this activity
 * and show a loading hub from onStart until onFinish.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.base.BaseResponse
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.event.AddAccountEvent
import com.milarix.meishuango2oshop.response.AccountInfoResponse
import com.milarix.meishuango2oshop.utils.NameUtils
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.request.base.Request

import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class AddAndEditBankCard : BaseActivity() {

    private var bankCardNumber: EditText? = null
    private var cardBranch: EditText? = null
    private var cardUserName: EditText? = null
    private var openCard: TextView? = null

    /**
     * Left empty when adding, and sent as the id parameter in either mode.
     */
    private var accountId = ""

    var chooseBankAction: LinearLayout? = null

    /**
     * Bank type sent as bank_type. Only the chooser's reply or the loaded account sets it, so it
     * is empty until one of them runs.
     */
    private var type = ""

    override fun initViews() {

        if (intent.getStringExtra("type") != "add") {
            accountId = intent.getStringExtra("card_id")
            setTitleMiddleText("编辑银行卡")
            getAccountInfo()
        } else {
            setTitleMiddleText("添加银行卡")
        }

        chooseBankAction = findViewById(R.id.choose_bank_action)
        cardUserName = findViewById(R.id.card_user_name)
        cardBranch = findViewById(R.id.card_branch)
        bankCardNumber = findViewById(R.id.bank_card_number)
        openCard = findViewById(R.id.open_card)

        initListener()
    }

    private fun initListener() {
        // The chooser answers with result code 200, the same value as this request code, and
        // onActivityResult checks for that value.
        chooseBankAction!!.setOnClickListener { startActivityForResult(Intent(this@AddAndEditBankCard, ChooseBankAty::class.java), requestCodeChooseBankAty) }
    }

    override fun getChildInflateLayout(): Int = R.layout.add_edit_bank_layout

    private val requestCodeChooseBankAty: Int = 200

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both codes must be 200. Leaving the chooser through its title back button sets no
        // result, so nothing here changes.
        if (requestCode == requestCodeChooseBankAty && resultCode == requestCodeChooseBankAty) {
            openCard!!.text = data!!.getStringExtra("card")
            // When editing without picking a bank again, the type loaded with the card is sent.
            type = data.getStringExtra("type")
            openCard!!.setTextColor(Color.BLACK)
        }

    }

    /**
     * Click handler that takes a View. The checks run in a fixed order and only the first failing
     * one shows a toast, so the request is sent only when every check passes.
     */
    fun saveBankCard(view: View) {
        if (openCard!!.text.toString().trim() == "") {
            ToastUtils.showToast(this, "请选择收款银行")
            return
        }

        if (cardBranch!!.text.toString().trim() == "") {
            ToastUtils.showToast(this, "请填写开户行")
            return
        }

        if (bankCardNumber!!.text.toString().trim() == "") {
            ToastUtils.showToast(this, "请填写银行卡卡号")
            return
        }

        // Only the length is checked, after trimming: a 15-character number is rejected and a
        // 16-character one passes. Non-digit characters are not checked here.
        if (bankCardNumber!!.text.toString().trim().length <= 15) {
            ToastUtils.showToast(this, "请填写正确的银行卡号")
            return
        }

        if (cardUserName!!.text.toString().trim() == "") {
            ToastUtils.showToast(this, "请填写姓名")
            return
        }

        addEditAccount()

    }

    private fun addEditAccount() {
        // The values are sent untrimmed even though validation trimmed them, and is_default is
        // always "0".
        OkGo.post<BaseResponse>(ConfigServerInterface.getIntances().SAVEACCOUNTS)
                .tag(this)
                .params("id", accountId)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("account_bank", openCard!!.text.toString())
                .params("account_branck", cardBranch!!.text.toString())
                .params("bank_type", type)
                .params("make_accounts", bankCardNumber!!.text.toString())
                .params("is_default", "0")
                .params("accounts_uname", cardUserName!!.text.toString())
                .execute(object : Callback<BaseResponse> {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<BaseResponse>) {
                        // When the server reports failure, the screen stays open and shows the
                        // server's error text so the user can resubmit.
                        if (response.body().isSucc) {
                            EventBus.getDefault().post(AddAccountEvent(""))
                            ToastUtils.showToast(applicationContext, "提交成功")
                            this@AddAndEditBankCard.finish()
                        } else {
                            ToastUtils.showToast(applicationContext, response.body().error)
                        }
                    }

                    override fun onError(response: com.lzy.okgo.model.Response<BaseResponse>) {
                        ToastUtils.showToast(applicationContext, "提交失败，请重试")
                    }

                    override fun onStart(request: Request<BaseResponse, out Request<Any, Request<*, *>>>?) {
                        showLodingHub("正在提交")
                    }

                    override fun onFinish() {
                        cancelHub()
                    }

                    @Throws(Throwable::class)
                    override fun convertResponse(response: Response): BaseResponse {
                        // The body is read once as a string and parsed into BaseResponse with a
                        // new Gson instance.
                        return Gson().fromJson(response.body()!!.string(), BaseResponse::class.java)
                    }

                    // The cache and progress callbacks do nothing.
                    override fun onCacheSuccess(response: com.lzy.okgo.model.Response<BaseResponse>) {

                    }

                    override fun downloadProgress(progress: Progress) {

                    }

                    override fun uploadProgress(progress: Progress) {

                    }
                })
    }

    private fun getAccountInfo() {
        // Loads the saved account identified by accountId and the stored uid, and fills the form
        // on success.
        OkGo.post<AccountInfoResponse>(ConfigServerInterface.getIntances().GETACCOUNTINFO)
                .tag(this)
                .params("id", accountId)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .execute(object : Callback<AccountInfoResponse> {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<AccountInfoResponse>) {

                        if (response.body().isSucc) {

                            openCard!!.text = response.body().account_bank
                            openCard!!.setTextColor(Color.BLACK)
                            cardBranch!!.setText(response.body().account_branck)
                            bankCardNumber!!.setText(response.body().make_accounts)
                            // The field shows the output of NameUtils.handle rather than
                            // accounts_uname itself, and a later save sends whatever the field
                            // then holds.
                            cardUserName!!.setText(NameUtils.handle(response.body().accounts_uname))
                            // A null bank_type becomes an empty string, so type stays non-null for
                            // the bank_type parameter.
                            type = response.body().bank_type ?: ""

                        } else {
                            ToastUtils.showToast(applicationContext, response.body().error)
                        }

                    }

                    override fun onError(response: com.lzy.okgo.model.Response<AccountInfoResponse>) {
                        // On failure the fields keep whatever they held, while accountId still
                        // goes out as id when the form is saved.
                        ToastUtils.showToast(applicationContext, "加载银行卡信息失败，请重试")
                    }

                    override fun onStart(request: Request<AccountInfoResponse, out Request<Any, Request<*, *>>>?) {
                        showLodingHub("正在加载")
                    }

                    override fun onFinish() {
                        cancelHub()
                    }

                    @Throws(Throwable::class)
                    override fun convertResponse(response: Response): AccountInfoResponse {
                        return Gson().fromJson(response.body()!!.string(), AccountInfoResponse::class.java)
                    }

                    override fun onCacheSuccess(response: com.lzy.okgo.model.Response<AccountInfoResponse>) {

                    }

                    override fun downloadProgress(progress: Progress) {

                    }

                    override fun uploadProgress(progress: Progress) {

                    }
                })
    }
}
