/*
 * Shows a fixed list of eleven banks, each row an icon and a name, and reports a tap on a row as
 * that bank's name and short code. The three arrays are read in parallel by row position, so the
 * entry at one index in each must describe the same bank. A caller must set click before any row
 * is tapped.
 */
package com.milarix.meishuango2oshop.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.milarix.meishuango2oshop.R

class ChooseBankAdapter(context: Context) : RecyclerView.Adapter<ChooseBankAdapter.ViewHolder>() {
    var context: Context? = context

    /**
     * Display names; index i here pairs with bankTypeList[i] and bankIconList[i], so an edit to
     * one array needs the same edit in the other two.
     */
    var bankNameList = arrayOf("中国工商银行", "中国农业银行", "中国建设银行", "中国银行", "交通银行", "中国邮政", "民生银行", "光大银行",
            "招商银行", "兴业银行", "中信银行")

    var bankTypeList = arrayOf("ICBC", "ABC", "CCB", "BOC", "BCM", "PSBC", "CMBC", "CEB", "CMB", "CIB", "CITICIB")

    var bankIconList = arrayOf(R.mipmap.china_bank_icon, R.mipmap.agricultural_bank, R.mipmap.ccb_small_icon,
            R.mipmap.bank_of_china, R.mipmap.bank_communications, R.mipmap.postal_bank, R.mipmap.cmbc_icon,
            R.mipmap.ceb_icon, R.mipmap.cmb_icon, R.mipmap.cib_icon, R.mipmap.citicib_icon)

    var click: itemClick? = null

    interface itemClick {
        fun click(name: String, type: String)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bankIcon: ImageView = itemView.findViewById(R.id.bank_small_icon)
        var bankName: TextView = itemView.findViewById(R.id.bank_name)
        var bankLayout: LinearLayout = itemView.findViewById(R.id.bank_layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.choose_bank_item_layout, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count comes from the icon array alone, so the name and code arrays must be at
        // least as long.
        return bankIconList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bankIcon.setImageResource(bankIconList[position])
        holder.bankName.text = bankNameList[position]
        // A tap anywhere on the row layout passes the name and code at this position to click,
        // e.g. row 0 gives 中国工商银行 and ICBC; with click unset the tap throws NullPointerException.
        holder.bankLayout.setOnClickListener {
            if (click == null) {
                throw NullPointerException()
            }
            click?.click(bankNameList[position], bankTypeList[position])
        }
    }
}
