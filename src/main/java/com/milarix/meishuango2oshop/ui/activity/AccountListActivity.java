/*
 * Shows the bank accounts stored for the uid held in preferences as a paged list, and lets the
 * user pick, edit, delete or add an account. getList posts the current page number with a page
 * size of 20 and appends each page to itemList, which the adapter displays. index and is_end track
 * paging and are reset together whenever the list reloads. Adding and editing happen in
 * AddAccountActivity; its AddAccountEvent reaches onMoonEvent, which clears the list and reloads
 * it from page one.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.base.BaseResponse;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.event.AccountEvent;
import com.milarix.meishuango2oshop.event.AddAccountEvent;
import com.milarix.meishuango2oshop.loadmore.CustomLoadMoreView;
import com.milarix.meishuango2oshop.response.AccountResponse;
import com.milarix.meishuango2oshop.ui.adapter.AccountListAdapter;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing RequestLoadMoreListener makes the adapter call onLoadMoreRequested when the list is
 * scrolled to its footer.
 */
public class AccountListActivity extends BaseActivity implements BaseQuickAdapter
        .RequestLoadMoreListener {

    @BindView(R.id.tv_public_title_right)
    TextView tv_public_title_right;

    @BindView(R.id.rv_tx)
    RecyclerView rv_tx;


    private AccountListAdapter accountListAdapter;
    /**
     * These replace the loading view once a request ends: notDataView after a page with no rows,
     * errorView after a failed or refused request. Tapping either one reloads from page one.
     */
    private View notDataView, errorView;

    /**
     * Rebuilt for each delete tap; it holds the confirmation dialog for the row that was tapped.
     */
    private AlertView mAlertView;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initViews() {

        // Registering here and unregistering in onDestroy keeps onMoonEvent receiving
        // AddAccountEvent only while this screen exists.
        EventBus.getDefault().register(this);

        setTitleMiddleText("账户");
        showTitleRightBtn("新增", 0);

        rv_tx.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_tx.setLayoutManager(manager);
        accountListAdapter = new AccountListAdapter(mContext,
                R.layout.item_account, itemList);
        accountListAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        // The loading view is the first empty view, so an empty list shows it until the first page
        // arrives. getList later swaps it for notDataView or errorView.
        accountListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_tx.getParent());
        // Passing rv_tx lets the adapter watch that RecyclerView's scrolling and trigger
        // onLoadMoreRequested at the footer.
        accountListAdapter.setOnLoadMoreListener(this, rv_tx);
        accountListAdapter.setLoadMoreView(new CustomLoadMoreView());
        rv_tx.setAdapter(accountListAdapter);

        notDataView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, (ViewGroup) rv_tx
                .getParent(), false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新加载
                is_end = false;
                index = 1;
                accountListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_tx
                        .getParent());
                getList();
            }
        });
        errorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, (ViewGroup) rv_tx
                .getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新加载
                is_end = false;
                index = 1;
                accountListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_tx
                        .getParent());
                getList();
            }
        });

        // The title-bar button is handled in onClick below, which opens AddAccountActivity in add
        // mode.
        tv_public_title_right.setOnClickListener(this);


        // Tapping a row posts an AccountEvent carrying that row's make_accounts value and id, then
        // closes the screen. Any subscriber gets the choice as this activity finishes.
        accountListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                //选择账号
                EventBus.getDefault().post(new AccountEvent(accountListAdapter.getItem(i)
                        .getMake_accounts(), accountListAdapter.getItem(i).getId()));
                finish();
            }
        });

        // The edit and delete buttons inside each row arrive here. position is final because the
        // dialog callback uses it after this method has returned.
        accountListAdapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.but_account_edit:
                        //编辑账号
                        Intent intent = new Intent(AccountListActivity.this, AddAccountActivity
                                .class);
                        // AddAccountActivity reads 'type' and 'accountId'; 'edit' makes it load
                        // this account into the form.
                        intent.putExtra("type", "edit");
                        intent.putExtra("accountId", accountListAdapter.getItem(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.but_account_del:
                        //删除账号
                        mAlertView = new AlertView("提示", "确认删除该账号？", "取消", new
                                String[]{"确定"}, null, mContext, AlertView.Style.Alert, new
                                OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int i) {
                                        // Index 0 is the first entry of the others array, which is
                                        // the confirm button.
                                        if (i == 0) {
                                            // The id and row position captured when the delete
                                            // button was tapped are passed on. delAccount removes
                                            // that position from itemList only after the server
                                            // confirms.
                                            delAccount(accountListAdapter.getItem(position).getId
                                                    (), position);
                                        }
                                    }
                                });
                        mAlertView.show();

                        break;
                    default:
                        break;
                }
            }
        });

        // getList's callbacks use notDataView and errorView, so the first page is requested only
        // after both have been inflated.
        getList();
    }

    /**
     * This backing list is shared with the adapter. getList appends to it, delAccount removes from
     * it, and onMoonEvent clears it; each change is followed by notifyDataSetChanged.
     */
    private List<AccountResponse.AccountsBean> itemList = new ArrayList<>();

    /**
     * This is the next page number, sent as 'n'. It starts at 1 and grows by one after each
     * successful page.
     */
    private int index = 1;
    /**
     * Set once a page comes back with no rows, so onLoadMoreRequested ends load-more instead of
     * fetching again.
     */
    private boolean is_end = false;

    /**
     * Runs on the main thread because it changes the adapter. itemList is cleared before the
     * reload so page 1 is not appended a second time to rows already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AddAccountEvent event) {
        if (event != null) {
            is_end = false;
            index = 1;
            itemList.clear();
            accountListAdapter.notifyDataSetChanged();

            accountListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_tx.getParent());
            getList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_public_title_right:
                //新增账号

                Intent intent = new Intent(this, AddAccountActivity.class);
                // 'add' with an empty accountId makes AddAccountActivity skip loading and save
                // with an empty id.
                intent.putExtra("type", "add");
                intent.putExtra("accountId", "");
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    /**
     * Requests page index (20 rows per page) for the stored uid and appends the result. For
     * example, after a first page of 20 rows index becomes 2. If page 2 then returns 0 rows,
     * is_end becomes true and the next load-more gets loadMoreEnd instead of a third fetch. A page
     * with fewer than 20 rows does not by itself set is_end.
     */
    private void getList() {
        OkGo
                .<AccountResponse>post(ConfigServerInterface.getIntances().ACCOUNTSLIST)
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("n", index)
                .params("per", "20")
                .execute(new Callback<AccountResponse>() {
                    @Override
                    public void onStart(Request<AccountResponse, ? extends Request> request) {
                    }

                    @Override
                    public AccountResponse convertResponse(Response response) throws Throwable {
                        // Reads the whole body as a string and maps it onto AccountResponse with
                        // Gson.
                        return new Gson().fromJson(response.body().string(), AccountResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AccountResponse> response) {
                        if (response.body().isSucc()) {

                            // notDataView appears only while the list itself has no rows, so in
                            // practice only when page 1 is empty.
                            if (response.body().getAccounts().size() == 0) {
                                //没有数据了
                                is_end = true;
                                accountListAdapter.setEmptyView(notDataView);
                            }

                            itemList.addAll(response.body().getAccounts());
                            // index grows even after an empty page. Any reload sets it back to 1.
                            index++;
                            accountListAdapter.notifyDataSetChanged();
                            // Releases the footer so the adapter can ask for the next page when
                            // the user scrolls to it again.
                            accountListAdapter.loadMoreComplete();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body()
                                    .getError());
                            // The server refused the page. The footer is still released so the
                            // user can scroll to retry, and an empty list shows the error view.
                            accountListAdapter.setEmptyView(errorView);
                            accountListAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<AccountResponse> response) {
                        // On a network or parse failure the footer shows its failed state. An
                        // empty list shows errorView, and tapping it restarts from page 1.
                        accountListAdapter.setEmptyView(errorView);
                        accountListAdapter.loadMoreFail();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<AccountResponse>
                                                       response) {
                    }
                });

    }

    /**
     * 删除账号
     */
    private void delAccount(String id, final int pos) {

        // Sends the account id and the uid to the delete endpoint. The list is not refetched
        // afterwards; only the local row changes.
        OkGo
                .<BaseResponse>post(ConfigServerInterface.getIntances().DELETEACCOUNTS)
                .tag(this)
                .params("id", id)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .execute(new Callback<BaseResponse>() {
                    @Override
                    public void onStart(Request<BaseResponse, ? extends Request> request) {
                    }

                    @Override
                    public BaseResponse convertResponse(Response response) throws Throwable {
                        return new Gson().fromJson(response.body().string(), BaseResponse.class);
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> response) {
                        if (response.body().isSucc()) {
                            ToastUtils.showToast(getApplicationContext(), "删除成功");
                            // Only the row at pos is removed. index and is_end stay as they were.
                            itemList.remove(pos);
                            accountListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), response.body()
                                    .getError());
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseResponse> response) {
                        // On failure itemList is left unchanged, so the row stays visible.
                        ToastUtils.showToast(getApplicationContext(), "删除失败");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<BaseResponse>
                                                       response) {
                    }
                });

    }

    @Override
    public void onLoadMoreRequested() {
        // getList sets is_end when a page returns no rows.
        if (is_end) {
            accountListAdapter.loadMoreEnd();
        } else {
            getList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
