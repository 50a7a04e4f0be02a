/*
 * Binds a list of bank accounts into card-style rows for a RecyclerView. Callers set cardList and
 * clickListener. Each bound row shows a masked account number and the bank name, plus a background
 * and icon chosen by bank_type. It also shows one of two action sets depending on is_default. Each
 * of the four tappable views in a row reports the row position and its own view id to
 * clickListener, so the receiver tells the actions apart by id.
 */
package com.milarix.meishuango2oshop.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.response.AccountResponse
import de.hdodenhof.circleimageview.CircleImageView

class CardListItemAdapter(
    private var context: Context
) : RecyclerView.Adapter<CardListItemAdapter.ViewHolder>() {

    /**
     * Read directly by getItemCount and onBindViewHolder; assigning a new list does not by itself
     * refresh rows already shown.
     */
    var cardList: List<AccountResponse.AccountsBean> = emptyList()
    /**
     * Must be set before any row is tapped: every click handler dereferences it with !!, so an
     * unset listener throws a NullPointerException on the tap.
     */
    var clickListener: ItemClickListener? = null

    /**
     * Looks up each row's child views once when the row is inflated, so binding a recycled row
     * does no view lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var bottomAction: LinearLayout = itemView.findViewById(R.id.bottom_action)
        var deleteBank: TextView = itemView.findViewById(R.id.delete_bank)
        var bankTitle: TextView = itemView.findViewById(R.id.bank_title)
        var bankNum: TextView = itemView.findViewById(R.id.bank_num)
        var defaultImage: TextView = itemView.findViewById(R.id.is_default_icon)
        var deleteAction: TextView = itemView.findViewById(R.id.delete_action)
        var bankItemLayout: RelativeLayout = itemView.findViewById(R.id.bank_item_layout)
        var defaultBankCard: TextView = itemView.findViewById(R.id.default_bank_card)
        var bankIcon: CircleImageView = itemView.findViewById(R.id.bank_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.card_item_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return cardList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // is_default "0" shows bottomAction and hides deleteBank and the default marker; any other
        // value, including an empty string, does the reverse. Both branches set all three views
        // because holders are reused across positions.
        if (cardList[position].is_default == "0") {
            holder.deleteBank.visibility = View.GONE
            holder.defaultImage.visibility = View.GONE
            holder.bottomAction.visibility = View.VISIBLE
        } else {
            holder.deleteBank.visibility = View.VISIBLE
            holder.defaultImage.visibility = View.VISIBLE
            holder.bottomAction.visibility = View.GONE

        }
        // Mask the card number, showing only its last four digits
        if (cardList[position].make_accounts != "" && cardList[position].make_accounts.length >= 4) {
            // For example, "6222021234567890" becomes "**** **** **** 7890". Shorter numbers clear
            // bankNum.
            holder.bankNum.text = "**** **** **** ${cardList[position].make_accounts.substring(
                cardList[position].make_accounts.length - 4,
                cardList[position].make_accounts.length
            )}"
        } else {
            holder.bankNum.text = ""
        }
        holder.bankTitle.text = cardList[position].account_bank

        // Codes are matched exactly and case-sensitively, so an unlisted or differently cased code
        // such as "abc" falls to the else pair of blue background and generic icon.
        when (cardList[position].bank_type) {
            "ABC" -> setBackGroundResource(holder, R.mipmap.bank_green_icon, R.mipmap.abc_icon)
            "BCM" -> setBackGroundResource(holder, R.mipmap.bank_blue_bg, R.mipmap.bcm_icon)
            "BOC" -> setBackGroundResource(holder, R.mipmap.china_bank_bg, R.mipmap.bank_of_china)
            "CCB" -> setBackGroundResource(holder, R.mipmap.bank_blue_bg, R.mipmap.ccb_icon)
            "CEB" -> setBackGroundResource(holder, R.mipmap.bank_blue_bg, R.mipmap.ceb_icon)
            "CIB" -> setBackGroundResource(holder, R.mipmap.bank_blue_bg, R.mipmap.cib_icon)
            "CMB" -> setBackGroundResource(holder, R.mipmap.china_bank_bg, R.mipmap.cmb_icon)
            "CMBC" -> setBackGroundResource(holder, R.mipmap.bank_green_icon, R.mipmap.cmbc_icon)
            "ICBC" -> setBackGroundResource(holder, R.mipmap.china_bank_bg, R.mipmap.china_bank_icon)
            "PSBC" -> setBackGroundResource(holder, R.mipmap.bank_green_icon, R.mipmap.psbs_icon)
            "CITICIB" -> setBackGroundResource(holder, R.mipmap.bank_green_icon, R.mipmap.citicib_icon)
            else -> setBackGroundResource(holder, R.mipmap.bank_blue_bg, R.mipmap.orther_bank_icon)
        }

        // The position is the one this row had when it was bound. The listener also gets the
        // tapped view's resource id, for example R.id.delete_action, which identifies which action
        // was chosen.
        holder.deleteAction.setOnClickListener {
            clickListener!!.onItemClickListener(position, holder.deleteAction.id)
        }
        holder.bankItemLayout.setOnClickListener {
            clickListener!!.onItemClickListener(position, holder.bankItemLayout.id)
        }
        holder.defaultBankCard.setOnClickListener {
            clickListener!!.onItemClickListener(position, holder.defaultBankCard.id)
        }
        holder.deleteBank.setOnClickListener {
            clickListener!!.onItemClickListener(position, holder.deleteBank.id)
        }
    }

    /**
     * A single callback serves every row action; id is one of the four view ids wired in
     * onBindViewHolder.
     */
    interface ItemClickListener {
        fun onItemClickListener(position: Int, id: Int)
    }


    /**
     * Sets the row background from resid and the round icon from iconSource. Every bank_type
     * branch calls this, so both images are reset on each bind of a recycled row.
     */
    private fun setBackGroundResource(
        holder: ViewHolder,
        resid: Int, iconSource: Int
    ) {
        holder.bankItemLayout.setBackgroundResource(resid)
        holder.bankIcon.setImageResource(iconSource)
    }
}
