/*
 * Fills each account row with the bank, the holder name passed through NameUtils.handle and a
 * masked account number, and registers the edit and delete buttons as child click targets for the
 * caller to handle. The edit button is shown only when the holder name equals the real name read
 * from preferences when the adapter was built.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.AccountResponse;
import com.milarix.meishuango2oshop.utils.NameUtils;
import com.milarix.meishuango2oshop.utils.PreferenceHelper;

import java.util.List;

public class AccountListAdapter extends BaseQuickAdapter<AccountResponse.AccountsBean,BaseViewHolder> {
    private Context context;
    private String realname;
    public AccountListAdapter(Context context, int layoutResId, List<AccountResponse.AccountsBean> data) {
        super(layoutResId, data);
        this.context=context;
        realname = PreferenceHelper.getString("userrealname","");
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountResponse.AccountsBean item) {
        helper.setText(R.id.tv_bank,item.getAccount_bank())
        .setText(R.id.tv_account_name, NameUtils.handle(item.getAccounts_uname()));
        // Empty numbers or numbers shorter than four characters show a fully masked number;
        // otherwise the last four are kept, so "6222001234" shows "**** **** ****1234".
        if (item.getMake_accounts().equals("")||item.getMake_accounts().length()<4){
            helper.setText(R.id.tv_account_num,"**** **** **** ****");
        }else {
            helper.setText(R.id.tv_account_num, "**** **** ****"+item.getMake_accounts().substring(item.getMake_accounts().length()-4, item.getMake_accounts().length()));
        }

        helper.addOnClickListener(R.id.but_account_edit);
        helper.setVisible(R.id.but_account_edit,realname.equals(item.getAccounts_uname())?true:false);
        helper.addOnClickListener(R.id.but_account_del);
    }
}
