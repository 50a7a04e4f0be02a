/*
 * Shows the signed-in user's bank cards in a pull-to-refresh list and lets them add, edit, delete
 * or set a default card. getList() fetches the cards for the stored uid and either fills the
 * adapter or swaps in the empty-state hint. Row taps come back through onItemClickListener, keyed
 * by the clicked view id. Delete and set-default ask for confirmation first, then post to the
 * server and reload the list on success. The add and edit screens are separate activities, and
 * onRestart reloads the list when the user comes back from them.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.google.gson.Gson
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.base.BaseResponse
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.response.AccountResponse
import com.milarix.meishuango2oshop.ui.adapter.CardListItemAdapter
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.milarix.meishuango2oshop.utils.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

/**
 * Serves as both the swipe-refresh listener and the adapter's click listener, so every user action
 * is handled in this class.
 */
class MyBankCardAty : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, CardListItemAdapter.ItemClickListener {

    override fun getChildInflateLayout(): Int {
        return R.layout.my_ban_card_layout
    }

    /**
     * Views are looked up before the adapter and layout manager are attached. The first getList()
     * call at the end starts the initial load.
     */
    override fun initViews() {

        cardList = findViewById(R.id.card_list)
        refreshLayout = findViewById(R.id.refresh_layout)
        defaultBankHint = findViewById(R.id.default_bank_hint_)

        setTitleMiddleText("银行卡")

        itemAdapter = CardListItemAdapter(this)
        // Gives the adapter an empty list to bind until the first response replaces it.
        itemAdapter!!.cardList = emptyList<AccountResponse.AccountsBean>()
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        cardList!!.layoutManager = linearLayoutManager
        cardList!!.setHasFixedSize(true)
        itemAdapter!!.clickListener = this
        cardList!!.adapter = itemAdapter
        refreshLayout!!.setColorSchemeResources(R.color.card_bg01)
        refreshLayout!!.setProgressBackgroundColorSchemeResource(R.color.white)
        refreshLayout!!.setOnRefreshListener(this)

        getList()
    }


    private var cardList: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var itemAdapter: CardListItemAdapter? = null
    var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
    private var defaultBankHint: LinearLayout? = null
    /**
     * Takes a View so it can act as a click handler. It opens the add screen with type "add" and
     * an empty card_id.
     */
    fun goAddBank(view: View) {
        startActivity(Intent(this, AddAndEditBankCard::class.java).putExtra("type", "add").putExtra("card_id", ""))
    }

    /**
     * The request runs asynchronously, so the spinner is cleared here before data arrives.
     * onSuccess also clears it when the response lands.
     */
    override fun onRefresh() {
        getList()
        this.refreshLayout!!.isRefreshing = false
    }

    /**
     * Sent as the page number "n", with 20 items per page. Nothing in this class changes it, so
     * each load asks for page 1.
     */
    var index: Int = 1
    private fun getList() {
        OkGo.post<AccountResponse>(ConfigServerInterface.getIntances().ACCOUNTSLIST)
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("n", index)
                .params("per", "20")
                .execute(object : Callback<AccountResponse> {
                    // Reads the raw body once and maps it to AccountResponse with Gson before
                    // onSuccess receives it.
                    override fun convertResponse(response: okhttp3.Response): AccountResponse {
                        return Gson().fromJson(response.body()!!.string(), AccountResponse::class.java)
                    }

                    override fun onSuccess(response: Response<AccountResponse>) {
                        this@MyBankCardAty.refreshLayout!!.isRefreshing = false
                        // When the server reports failure, its error text is toasted and the list
                        // keeps whatever it showed before.
                        if (!response.body().isSucc) {
                            ToastUtils.showToast(applicationContext, response.body().error)
                        } else {
                            // With no accounts, the refresh layout is hidden along with the list.
                            // Pull-to-refresh then stays unavailable until another reload, such as
                            // onRestart, shows it again.
                            if (response.body().accounts.size == 0){
                                defaultBankHint!!.visibility = View.VISIBLE
                                refreshLayout!!.visibility = View.GONE
                                cardList!!.visibility = View.GONE
                            }else{
                                defaultBankHint!!.visibility = View.GONE
                                refreshLayout!!.visibility = View.VISIBLE
                                cardList!!.visibility = View.VISIBLE
                                // Replaces the adapter's whole list and redraws every row, rather
                                // than merging with the previous page.
                                itemAdapter!!.cardList = response.body().accounts
                                itemAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                    // The loading hub opened here is closed in onFinish, which OkGo calls after
                    // either success or error.
                    override fun onStart(request: Request<AccountResponse, out Request<*, *>>?) {
                        showLodingHub("正在加载")
                    }

                    override fun onFinish() {
                        cancelHub()
                    }

                    override fun downloadProgress(progress: Progress) {
                    }

                    override fun onCacheSuccess(response: Response<AccountResponse>) {
                    }

                    // Left empty, so a failed load shows no message beyond the closed loading hub.
                    override fun onError(response: Response<AccountResponse>) {
                    }

                    override fun uploadProgress(progress: Progress) {
                    }

                })
    }

    /**
     * Deletes one card by its server id for the current uid. On success it reloads the list rather
     * than removing the row locally.
     */
    private fun delAccount(id:String) {
        OkGo.post<BaseResponse>(ConfigServerInterface.getIntances().DELETEACCOUNTS)
                .tag(this)
                .params("id", id)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .execute(object : Callback<BaseResponse> {
                    override fun convertResponse(response: okhttp3.Response): BaseResponse {
                        return Gson().fromJson(response.body()!!.string(), BaseResponse::class.java)
                    }

                    override fun onSuccess(response: Response<BaseResponse>) {
                        if (!response.body().isSucc) {
                            ToastUtils.showToast(applicationContext, response.body().error)
                        } else {
                            ToastUtils.showToast(applicationContext, "删除成功")
                            getList()
                        }
                    }

                    override fun downloadProgress(progress: Progress) {
                    }

                    override fun onCacheSuccess(response: Response<BaseResponse>) {
                    }

                    override fun onError(response: Response<BaseResponse>) {
                        ToastUtils.showToast(applicationContext, "删除失败")
                    }

                    // No loading hub is shown for deletion, so onStart and onFinish do nothing.
                    override fun onFinish() {
                    }

                    override fun onStart(request: Request<BaseResponse, out Request<*, *>>?) {
                    }

                    override fun uploadProgress(progress: Progress) {
                    }

                })


    }

    /**
     * position is the row's index in the adapter list and id is the clicked view. Both
     * delete_action and delete_bank lead to the same delete confirmation.
     */
    override fun onItemClickListener(position: Int, id: Int) {
        if (id == R.id.delete_action|| id == R.id.delete_bank) {
            AlertView("温馨提示", "是否删除该结算卡？", "取消",
                    arrayOf("确定"), null, this, AlertView.Style.Alert,
                    object : OnItemClickListener {
                        override fun onItemClick(o: Any?, position2: Int) {
                            // 0 is the index of the single "确定" entry in the dialog's button
                            // array, so only that choice acts.
                            if (position2 == 0) {
                            // The card is read from the adapter when the user confirms, not when
                            // the dialog opened. If the list reloaded in between, position refers
                            // to the new list.
                            var id:String = (itemAdapter!!.cardList.get(position)).id
                                delAccount(id)
                            }
                        }
                    }).show()
        } else if (id == R.id.bank_item_layout ) {
            // Opens the edit screen with this card's id and type "edit". The list refreshes
            // through onRestart on return.
            startActivity(Intent(this, AddAndEditBankCard::class.java).putExtra("card_id", (itemAdapter!!.cardList.get(position)).id).putExtra("type", "edit"))
        } else if (id == R.id.default_bank_card ) {
            AlertView("温馨提示", "是否设置为默认结算卡？", "取消",
                    arrayOf("确定"), null, this, AlertView.Style.Alert,
                    object : OnItemClickListener {
                        override fun onItemClick(o: Any?, position2: Int) {
                            if (position2 == 0) {
                                // Passes the whole account bean, because the save endpoint needs
                                // every field resent.
                                addEditAccount(itemAdapter!!.cardList.get(position))
                            }
                        }
                    }).show()

        }
    }

    /**
     * Reloads whenever the activity comes back to the foreground, for example after adding or
     * editing a card.
     */
    override fun onRestart() {
        super.onRestart()
        getList()
    }

    /**
     * Re-saves an existing account through the same endpoint used for saving cards. It sends every
     * stored field unchanged, with is_default forced to "1". Example: a card with id 5 is posted
     * with its own bank, branch, type, number and holder name, and only the default flag differs
     * from what it had.
     */
    private fun addEditAccount(account: AccountResponse.AccountsBean) {
        OkGo.post<BaseResponse>(ConfigServerInterface.getIntances().SAVEACCOUNTS)
                .tag(this)
                .params("id", account.id)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("account_bank", account.account_bank)
                .params("account_branck", account.account_branck)
                .params("bank_type", account.bank_type)
                .params("make_accounts", account.make_accounts)
                .params("is_default", "1")
                .params("accounts_uname", account.accounts_uname)
                .execute(object : Callback<BaseResponse> {
                    override fun convertResponse(response: okhttp3.Response): BaseResponse {
                        return Gson().fromJson(response.body()!!.string(), BaseResponse::class.java)
                    }

                    override fun onSuccess(response: Response<BaseResponse>) {
                        if (!response.body().isSucc) {
                            ToastUtils.showToast(applicationContext, response.body().error)
                        } else {
                            ToastUtils.showToast(applicationContext, "提交成功")
                            getList()
                        }
                    }

                    override fun onStart(request: Request<BaseResponse, out Request<*, *>>?) {
                        showLodingHub("正在提交")
                    }

                    override fun onFinish() {
                        cancelHub()
                    }

                    override fun downloadProgress(progress: Progress) {
                    }

                    override fun onCacheSuccess(response: Response<BaseResponse>) {
                    }

                    // A transport failure toasts a retry prompt. Server-side rejections are
                    // handled in onSuccess instead.
                    override fun onError(response: Response<BaseResponse>) {
                        ToastUtils.showToast(applicationContext, "提交失败，请重试")
                    }

                    override fun uploadProgress(progress: Progress) {
                    }

                })
    }

}
