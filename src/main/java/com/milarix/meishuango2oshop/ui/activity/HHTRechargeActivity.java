/*
 * Loads the household recharge tiers from the server into a grid of check boxes and lets the user
 * pick one. It then asks the server for an order and opens HHTPayActivity with the price and order
 * number. initViews connects the button and the adapter to the shared householdBeanList, then
 * getInfo fills that list. Both the row click listener and check() read the status "1" on items to
 * tell which tier is picked. getOrder sends the picked tier along with the price that getInfo
 * stored, so it needs getInfo to have succeeded first.
 */
package com.milarix.meishuango2oshop.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.base.BaseActivity;
import com.milarix.meishuango2oshop.config.ConfigServerInterface;
import com.milarix.meishuango2oshop.response.FastAdmissionResponse;
import com.milarix.meishuango2oshop.response.RechargeResponse;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;
import com.milarix.meishuango2oshop.utils.ToastUtils;
import com.milarix.meishuango2oshop.utils.UIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import okhttp3.Response;

public class HHTRechargeActivity extends BaseActivity {
    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.gv_lv)
    GridView gv_lv;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.but_recharge)
    Button but_recharge;
    /**
     * The adapter holds this same list instance, so getInfo's addAll followed by
     * notifyDataSetChanged is what makes the rows appear.
     */
    private List<RechargeResponse.HouseholdBean> householdBeanList = new ArrayList<>();
    private RechargeLvAdapter rechargeLvAdapter;
    /**
     * The tier to order. It starts as an empty bean and is replaced by check() or by a row click;
     * getOrder reads its title, fee, commission and company.
     */
    private RechargeResponse.HouseholdBean householdBean;
    /**
     * Filled from getRecharge_money in getInfo, and sent both as the fee param in getOrder and as
     * the price extra to HHTPayActivity; it stays empty until getInfo succeeds.
     */
    private String price="";
    @Override
    protected int getChildInflateLayout() {
        return R.layout.activity_hht_recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        setTitleMiddleText("户户通");
        but_recharge.setOnClickListener(this);
        rechargeLvAdapter = new RechargeLvAdapter(this,householdBeanList);
        gv_lv.setAdapter(rechargeLvAdapter);
        // Gives householdBean a non-null value before the user picks any tier.
        householdBean = new RechargeResponse.HouseholdBean();
        getInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_recharge:
                // check() also copies the selected tier into householdBean, so getOrder sends the
                // tier that is checked at the moment of the click.
                if (check()){
                    getOrder();
                }else {
                    ToastUtils.showToast(UIUtils.getContext(),"请选择充值档位");
                }
                break;
        }
    }

    /**
     * Returns true and stores the first item whose status is "1". It returns false when the list
     * is empty or no item is "1", for example before getInfo has returned. Each item needs a
     * non-null status because equals is called on it.
     */
    private boolean check() {
        for (int i=0;i<householdBeanList.size();i++){
            if (householdBeanList.get(i).getStatus().equals("1")){
                householdBean = householdBeanList.get(i);
                return true;
            }
        }
        return false;
    }

    class RechargeLvAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater mInflater;
        private List<RechargeResponse.HouseholdBean>listitem=new ArrayList<>();


        /**
         * Keeps the caller's list rather than the empty list from the field initializer, so this
         * adapter and householdBeanList share the same items.
         */
        public RechargeLvAdapter(Context context, List<RechargeResponse.HouseholdBean> listitem) {
            this.context = context;
            this.listitem=listitem;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return listitem.size();
        }

        @Override
        public Object getItem(int position) {
            return listitem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // Reuses recycled row views; the holder stored in the tag saves repeating the
            // findViewById lookups on every bind.
            if (convertView==null){
                convertView=mInflater.inflate(R.layout.item_recharge_lv,null);
                holder=new ViewHolder();
                holder.cb_lv=convertView.findViewById(R.id.cb_lv);
                holder.tv_lv=convertView.findViewById(R.id.tv_lv);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            // Only the statuses "0" and "1" set the box; with any other status the reused row
            // keeps its previous checked state.
            if (listitem.get(position).getStatus().equals("0")){
                holder.cb_lv.setChecked(false);
            }else if (listitem.get(position).getStatus().equals("1")){
                holder.cb_lv.setChecked(true);
            }
            // A fresh listener on every bind makes a click act on this row's current position,
            // even when the view was recycled from another row.
            holder.cb_lv.setOnClickListener(new listener(position));
            holder.tv_lv.setText(listitem.get(position).getTitle());
            return convertView;
        }
        class ViewHolder{
            CheckBox cb_lv;
            TextView tv_lv;
        }
        /**
         * Keeps exactly one item at status "1". With three tiers and position 1 clicked, items 0
         * and 2 become "0", and item 1 becomes "1" if it was "0" and is stored in householdBean.
         * The CheckBox toggles itself when tapped, but notifyDataSetChanged redraws every box from
         * the statuses. So tapping the already-selected row unchecks the box for a moment, then
         * shows it checked again.
         */
        class listener implements View.OnClickListener{
            int mPosition;
            public listener(int position){
                mPosition=position;
            }
            @Override
            public void onClick(View v) {
                for (int i=0;i<listitem.size();i++){
                    if (i==mPosition){
                        if (listitem.get(i).getStatus().equals("0")){
                            listitem.get(i).setStatus("1");
                            householdBean = listitem.get(i);
                        }
                    }else {
                        listitem.get(i).setStatus("0");
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the stored uid. On success it fills in the price, the fee label, the tier list, the
     * maintenance text and the button label. Only the onStart hub and onFinish touch the loading
     * hub in every case.
     */
    private void getInfo() {
        OkGo.<RechargeResponse>post(ConfigServerInterface.getIntances().GETRECHARGE)
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .execute(new Callback<RechargeResponse>() {
                    @Override
                    public void onStart(Request<RechargeResponse, ? extends Request> request) {
                        showLodingHub("请稍后");
                    }

                    @Override
                    public RechargeResponse convertResponse(Response response) throws Throwable {
                        Gson gson = new Gson();
                        RechargeResponse rechargeResponse = gson.fromJson(response.body().string(), RechargeResponse.class);
                        return rechargeResponse;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<RechargeResponse> response) {
                        // When the server reports failure, only its error text is shown and no
                        // field or view is changed.
                        if (response.body().isSucc()){
                            price = response.body().getRecharge_money();
                            tv_recharge.setText(response.body().getFee());
                            // This appends to the list; getInfo is called only from initViews, so
                            // the list is filled once per screen.
                            householdBeanList.addAll(response.body().getHousehold());
                            rechargeLvAdapter.notifyDataSetChanged();
                            tv_content.setText(response.body().getMaintain_info());
                            but_recharge.setText(response.body().getRecharge_money()+"元充值");
                        }else {
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(),response.body().getError());
                        }
                    }

                    // Cached responses are not used here.
                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<RechargeResponse> response) {

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<RechargeResponse> response) {
                        cancelHub();
                    }

                    // onFinish closes the loading hub after both success and error, so the
                    // cancelHub calls in the failure paths repeat that step.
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
     * Sends uid, the overall price and the picked tier's title, fee, commission and company. A
     * successful reply opens HHTPayActivity; this screen is not finished, so it stays below the
     * pay screen.
     */
    private void getOrder() {
        OkGo.<FastAdmissionResponse>post(ConfigServerInterface.getIntances().GETRECHARGEORDER)
                .tag(this)
                .params("uid", PreferenceHelper.getString("uid", ""))
                .params("fee",price)
                .params("title",householdBean.getTitle())
                .params("day_fee",householdBean.getFee())
                .params("commission",householdBean.getCommission())
                .params("company",householdBean.getCompany())
                .execute(new Callback<FastAdmissionResponse>() {
                    @Override
                    public void onStart(Request<FastAdmissionResponse, ? extends Request> request) {
                        showLodingHub("请稍后");
                    }

                    @Override
                    public FastAdmissionResponse convertResponse(Response response) throws Throwable {
                        Gson gson = new Gson();
                        FastAdmissionResponse fastAdmissionResponse = gson.fromJson(response.body().string(), FastAdmissionResponse.class);
                        return fastAdmissionResponse;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<FastAdmissionResponse> response) {
                        // The order number comes from the server reply and the price from getInfo;
                        // both go to HHTPayActivity as string extras.
                        if (response.body().isSucc()){
                            Intent intent = new Intent(HHTRechargeActivity.this,HHTPayActivity.class);
                            intent.putExtra("price",price);
                            intent.putExtra("order",response.body().getOrder_number());
                            startActivity(intent);
                        }else {
                            cancelHub();
                            ToastUtils.showToast(UIUtils.getContext(),response.body().getError());
                        }
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<FastAdmissionResponse> response) {

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<FastAdmissionResponse> response) {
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
}
