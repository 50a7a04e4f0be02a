/*
 * Lets the user pick a bank from the list shown by ChooseBankAdapter and returns the choice to the
 * caller. The adapter reports a tap through the itemClick interface. click implements it by
 * sending the name as "card" and the type as "type" with result code 200, then finishing.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.ui.adapter.ChooseBankAdapter

/**
 * 选择开户行
 */
class ChooseBankAty : BaseActivity(), ChooseBankAdapter.itemClick {

    private var refreshLayout: SwipeRefreshLayout? = null

    private var bankList: RecyclerView? = null

    private var submit_add_card: Button? = null

    var linearLayoutManager = LinearLayoutManager(mContext)

    private val chooseAdapter = ChooseBankAdapter(this)

    override fun initViews() {

        setTitleMiddleText("选择开户行")

        bankList = findViewById(R.id.card_list)
        refreshLayout = findViewById(R.id.refreshLayout)
        submit_add_card = findViewById(R.id.submit_add_card)


        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        bankList!!.layoutManager = linearLayoutManager

        bankList!!.setHasFixedSize(true)

        chooseAdapter.click = this

        bankList!!.adapter = chooseAdapter

    }

    override fun click(name: String, type: String) {
        // Result code 200 matches both codes that AddAndEditBankCard tests for.
        setResult(200, Intent().putExtra("card", name).putExtra("type", type))
        finish()
    }

    override fun getChildInflateLayout(): Int = R.layout.my_bank_card_layout

    /**
     * The title's left button closes the screen without setting a result, so the caller sees a
     * cancellation.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.public_title_left) {
            finish()
        }
    }
}
