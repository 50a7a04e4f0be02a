/*
 * Reports zero items, so the RecyclerView never asks it to create or bind a row and the list stays
 * empty. Rows it would create inflate bank_item_layout but bind through
 * ChooseBankAdapter.ViewHolder, whose constructor looks up the bank icon, name and layout ids.
 */
package com.milarix.meishuango2oshop.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.milarix.meishuango2oshop.R

class ChooseWithdrawAdapter(context: Context) : RecyclerView.Adapter<ChooseBankAdapter.ViewHolder>() {
    var context: Context? = context
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseBankAdapter.ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.bank_item_layout,null)
        return ChooseBankAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return 0
    }

    override fun onBindViewHolder(holder: ChooseBankAdapter.ViewHolder, position: Int) {
    }
}
