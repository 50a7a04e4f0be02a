/*
 * Shows the signed-in user's balance and a paged list of transaction records, fetched 20 per page
 * from the balance endpoint. initViews sets up the list and its loading, no-data and error views,
 * then loads page 1. The adapter's load-more callback loads later pages until a page comes back
 * empty. The fields index and is_end are the paging state shared by getList, the load-more
 * callback and the two retry taps. itemList is the same list the adapter renders, so appending to
 * it and notifying the adapter is how new rows appear.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.loadmore.CustomLoadMoreView;
import com.milarix.meishuango2oshop.response.BalanceResponse;
import com.milarix.meishuango2oshop.ui.adapter.BalanceListAdapter;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import okhttp3.Response;

public class BalanceListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.rv_balance)
    RecyclerView rv_balance;
    private BalanceListAdapter balanceListAdapter;
    /**
     * Next page number to request. It starts at 1 and goes up by one after each successful
     * response, even an empty one.
     */
    private int index = 1;
    private View notDataView;
    private View errorView;
    /**
     * Set once a page returns no rows. From then on, load-more requests end the footer instead of
     * calling the server.
     */
    private boolean is_end = false;
    /**
     * Backing list handed to the adapter. Rows are only appended here, so the adapter keeps
     * rendering this same list object.
     */
    private List<BalanceResponse.ListBean> itemList = new ArrayList<>();


    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_balance_list;
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("交易记录");
        rv_balance.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_balance.setLayoutManager(layoutManager);
        balanceListAdapter = new BalanceListAdapter(mContext, R.layout.item_balance, itemList);
        balanceListAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        // The loading layout serves as the empty view while page 1 is in flight. It is later
        // swapped for notDataView or errorView.
        balanceListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_balance.getParent());
        balanceListAdapter.setOnLoadMoreListener(this, rv_balance);
        balanceListAdapter.setLoadMoreView(new CustomLoadMoreView());
        rv_balance.setAdapter(balanceListAdapter);
        // Inflated with attachToRoot false because the adapter places it when it is set as the
        // empty view.
        notDataView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, (ViewGroup) rv_balance.getParent(), false);
        // Tapping the no-data view resets paging to page 1 and shows the loading view again before
        // refetching.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_end = false;
                index = 1;
                balanceListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_balance.getParent());
                getList();
            }
        });

        errorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, (ViewGroup) rv_balance.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_end = false;
                index = 1;
                balanceListAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) rv_balance.getParent());
                getList();
            }
        });

        getList();
    }


    /**
     * Posts the stored uid, the page number as n and the page size as per, and tags the request
     * with this activity. The reply body is parsed with Gson in convertResponse before the
     * callbacks below update the views.
     */
    private void getList() {
        PostRequest<BalanceResponse> request = OkGo.<BalanceResponse>post(ConfigServerInterface.getIntances().BALANCE)//
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("n", index)
                .params("per", "20");
        request.execute(new Callback<BalanceResponse>() {
            @Override
            public BalanceResponse convertResponse(Response response) throws Throwable {
                BalanceResponse convert = new Gson().fromJson(response.body().string(), BalanceResponse.class);
                return convert;
            }

            @Override
            public void onStart(Request<BalanceResponse, ? extends Request> request) {
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<BalanceResponse> response) {

                // The balance header is rewritten on every successful page. Example: pages 1 and 2
                // return rows, so index becomes 3. Page 3 returns none, so is_end becomes true and
                // index becomes 4, and the next load-more shows the end footer.
                if (response.body().isSucc()) {
                    tv_balance.setText("当前余额：" + response.body().getTotal() + "  /  当月奖励：" + response.body().getJl());
                    if (response.body().getList().size() == 0) {
                        is_end = true;
                        // BaseQuickAdapter displays the empty view only while its data list is
                        // empty, so this shows only when nothing has been loaded yet.
                        balanceListAdapter.setEmptyView(notDataView);
                    }
                    itemList.addAll(response.body().getList());
                    index++;
                    balanceListAdapter.notifyDataSetChanged();
                    // Marks this page as finished so the footer can fire another load-more.
                    balanceListAdapter.loadMoreComplete();
                } else {
                    ToastUtils.showToast(getApplicationContext(), response.body().getError());
                    // A refusal from the server shows the error view, and tapping it retries from
                    // page 1.
                    balanceListAdapter.setEmptyView(errorView);
                    balanceListAdapter.loadMoreComplete();
                }

            }

            @Override
            public void onError(com.lzy.okgo.model.Response<BalanceResponse> response) {
                // On a network or parse failure, the empty view changes, and tapping it
                // retries from page 1. The load-more footer is marked as failed.
                balanceListAdapter.setEmptyView(errorView);
                balanceListAdapter.loadMoreFail();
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
            public void onCacheSuccess(com.lzy.okgo.model.Response<BalanceResponse> response) {
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // No request is made after an empty page. loadMoreEnd switches the footer to its end
        // state.
        if (!is_end) {
            getList();
        } else {
            balanceListAdapter.loadMoreEnd();
        }
    }
}
