/*
 * Supplies rows for a ListView of bank cards. Each row shows the bank name with the card's last
 * four digits, an icon chosen from the bank_type code, and a chosen or unchosen check mark taken
 * from isCheck. setList replaces the whole list without notifying the view, so the caller must
 * refresh the ListView after changing it.
 */
package com.milarix.meishuango2oshop.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milarix.meishuango2oshop.R;
import com.milarix.meishuango2oshop.response.AccountResponse;

import java.util.ArrayList;
import java.util.List;

public class DialogBankCardListAdapter extends BaseAdapter {
    private LayoutInflater context;
    private List<AccountResponse.AccountsBean> list = new ArrayList<>();

    public DialogBankCardListAdapter(LayoutInflater context) {
        this.context = context;
    }

    public List<AccountResponse.AccountsBean> getList() {
        return list;
    }

    public void setList(List<AccountResponse.AccountsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay with a card when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is not reused, so the Holder
        // only lives for this call.
        view  = context.inflate(R.layout.bank_item_layout,null);
        Holder holder = new Holder();
        holder.bankIcon = (ImageView) view.findViewById(R.id.bank_small_icon);
        holder.bankName = (TextView) view.findViewById(R.id.bank_name);
        holder.checkAction = (ImageView)view.findViewById(R.id.check_action);
        // A card from bank "ABC" whose number ends in 5678 shows "ABC\t(5678)". A number shorter
        // than four characters makes substring throw.
        holder.bankName.setText(list.get(i).getAccount_bank()+"\t("+list.get(i).getMake_accounts().substring(list.get(i).getMake_accounts().length()-4) +")");
        // Matching is exact and case-sensitive, and any code not listed falls through to the
        // generic bank icon.
        if(list.get(i).getBank_type().equals("ICBC")){
            holder.bankIcon.setImageResource(R.mipmap.china_bank_icon);
        }else if(list.get(i).getBank_type().equals("ABC")){
            holder.bankIcon.setImageResource(R.mipmap.abc_icon);
        }else if(list.get(i).getBank_type().equals("CCB")){
            holder.bankIcon.setImageResource(R.mipmap.ccb_icon);
        }else if(list.get(i).getBank_type().equals("BOC")){
            holder.bankIcon.setImageResource(R.mipmap.bank_of_china);
        }else if(list.get(i).getBank_type().equals("BCM")){
            holder.bankIcon.setImageResource(R.mipmap.bcm_icon);
        }else if(list.get(i).getBank_type().equals("PSBC")){
            holder.bankIcon.setImageResource(R.mipmap.psbs_icon);
        }else {
            holder.bankIcon.setImageResource(R.mipmap.orther_bank_icon);
        }
        holder.checkAction.setVisibility(View.VISIBLE);
        if(list.get(i).isCheck()){
            holder.checkAction.setImageResource(R.mipmap.withdraw_choose_icon);
        }else {
            holder.checkAction.setImageResource(R.mipmap.withdraw_unchoose_icon);
        }
        return view;
    }

    static class Holder{
        ImageView bankIcon;
        TextView bankName;
        ImageView checkAction;
    }
}
