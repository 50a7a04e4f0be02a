/*
 * Shows a shop's unsettled orders as a list of items and lets the user pick which items to settle,
 * then forwards the selection to the withdraw screen. The list comes from the server in getData
 * and is stored in dataList. The adapter shares that same list, so changes to isChooseAll followed
 * by a notify redraw the rows. Every selection change goes through totalPrice, which recomputes
 * the selected sum, adds the server's oldFee and updates the bottom bar. The detail button asks
 * the server for a breakdown of the chosen ids and shows it in a full-screen popup.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.activity.WithdrawAty
import com.milarix.meishuango2oshop.ui.adapter.mine.OrderClearAdapter
import com.milarix.meishuango2oshop.ui.bean.ClearingBeanItem
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.ui.bean.OrderTotal
import com.milarix.meishuango2oshop.ui.widget.RoundButton
import com.milarix.meishuango2oshop.utils.DensityUtil
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response

class ClearingOrderActivity : BaseActivity(), View.OnClickListener {


    /**
     * Created in initViews. Later code uses adapter!! and depends on that order.
     */
    var adapter: OrderClearAdapter? = null
    /**
     * Created once, on the first showPopWindow call, and reused after that. Only its content view
     * is replaced on each call.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Sum of the sum field of the selected items only; oldFee is added separately wherever a
     * payable amount is shown or checked.
     */
    private var totalPrice = 0.0
    /**
     * Number of datas entries across the selected items, shown in the settle button label.
     */
    private var chooseCount = 0
    /**
     * Earlier unsettled amount from the last getData response; it is included in every total even
     * when no item is selected.
     */
    private var oldFee: Double = 0.0
   /**
    * The same instance is handed to the adapter, so it is cleared and refilled in place rather
    * than reassigned.
    */
   var dataList:MutableList<ClearingBeanItem> = ArrayList()



    override fun initViews() {
        setTitleMiddleText("结算订单")
        // The request is asynchronous, so the adapter below is normally set before onSuccess runs;
        // onSuccess still uses adapter?. there.
        getData()

        findViewById<RecyclerView>(R.id.clearing_list).layoutManager = LinearLayoutManager(this)
       adapter = OrderClearAdapter(R.layout.clearing_order_item,dataList)
        findViewById<RecyclerView>(R.id.clearing_list).adapter = adapter
        adapter!!.setOnItemChildClickListener{ _, view, position ->

            if (view.id == R.id.choose_all_button) {
                val isChecked = view.findViewById<CheckBox>(R.id.choose_all_button).isChecked

                // A later row cannot be checked while row 0 is unselected. The hint is shown and
                // the list is redrawn from dataList, which this branch leaves unchanged.
                if (isChecked&&position!=0&&!dataList[0].isChooseAll){
                    showHintDialog()
                    dataList[position].isChooseAll
                    this@ClearingOrderActivity.adapter?.notifyDataSetChanged()
                    return@setOnItemChildClickListener
                }
                // Otherwise the selection is applied as a prefix, see orderItemChoose.
                orderItemChoose(position, isChecked)
            }
        }
        initListener()
    }

    private fun getData() {


        OkHttpUtils.newGetRequest(ConfigServerInterface.getIntances().ClearingOrder+ PreferenceHelper.getString("uid",""), this, object : DialogCallback<LzyResponse<List<ClearingBeanItem>>>(this@ClearingOrderActivity){

            override fun onSuccess(response: Response<LzyResponse<List<ClearingBeanItem>>>?) {
                // A positive old fee alone enables settling and seeds the total, before any item
                // is selected.
                oldFee = response!!.body().oldfee
                if (oldFee>0){
                    findViewById<TextView>(R.id.old_fee).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.old_fee).text = "往期未结算金额：$oldFee\n因平台财务系统升级，我们将对所有商家往期未结算的订单归于往期未结算金额中统一结算，请知悉。"
                    findViewById<TextView>(R.id.clearing_button).text = "结算订单"
                    findViewById<TextView>(R.id.clearing_button).isEnabled = true
                    findViewById<TextView>(R.id.total_price).text = oldFee.toString()
                }

                // An empty data list leaves the rows already held in dataList untouched.
                if (!response.body().data!!.isEmpty()) {
                    dataList.clear()
                    dataList.addAll(response.body().data)
                    adapter?.notifyDataSetChanged()
                }

                // The empty view appears only when there is neither an old fee nor any order item.
                if (oldFee<=0&&response!!.body().data!!.size<=0){
                    findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
                }
            }
        } )
    }

    /**
     * 结算数据
     */
    private fun getOrderTotal() {
        val stringBuilder = StringBuilder()
        // Collects the ids of every datas entry in the selected items. distinct removes repeats
        // only within one item's datas, not across items.
        dataList.forEachIndexed { index, clearingBeanItem ->
            if (dataList[index].isChooseAll){
                dataList[index].datas.distinct().forEachIndexed { index, itemBean ->
                    stringBuilder.append(itemBean.id)
                    stringBuilder.append(",")
                }
            }
        }
        // Drops the trailing comma, e.g. items with ids [5,7] and [9] give "5,7,9". An empty
        // selection leaves the string empty.
        if (stringBuilder.isNotEmpty()){
            stringBuilder.deleteCharAt(stringBuilder.length -1)
        }
        // The joined ids are appended directly to the ClearingTotal path, followed by the
        // api_token query parameter.
        OkHttpUtils.newGetRequest(ConfigServerInterface.getIntances().ClearingTotal +stringBuilder+"&api_token="+PreferenceHelper.getString("api_token",""), this, object : DialogCallback<LzyResponse<OrderTotal>>(this@ClearingOrderActivity){
            override fun onSuccess(response: Response<LzyResponse<OrderTotal>>?) {
                Log.e("D/meishuang","${response!!.body().data}")
                showPopWindow(response.body().data)

            }


        } )
    }





    private fun initListener() {
        findViewById<CheckBox>(R.id.all_choose).setOnClickListener(this)
        findViewById<TextView>(R.id.clearing_button).setOnClickListener(this)
        findViewById<RoundButton>(R.id.clearing_detail).setOnClickListener(this)


    }

    override fun getChildInflateLayout(): Int {
        return R.layout.activity_clearing_order
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){

            R.id.all_choose ->{
                allChoose(findViewById<CheckBox>(R.id.all_choose).isChecked)

                // Unchecking select-all also closes an open breakdown popup.
                popupWindow?.apply {
                    if (isShowing&&!findViewById<CheckBox>(R.id.all_choose).isChecked){
                        dismiss()
                    }
                }


            }

            R.id.clearing_button ->{
                // The threshold applies to the selected sum plus oldFee, e.g. 60 + 45 = 105 passes
                // while 60 alone fails.
                if (totalPrice + oldFee >= 100) {
                    var ids = StringBuilder()
                    ids.clear()
                    // Builds the same comma list as getOrderTotal, but without distinct.
                    dataList.forEachIndexed { index, clearingBeanItem ->
                        if (dataList[index].isChooseAll){
                            dataList[index].datas.forEachIndexed { index, itemBean ->
                                ids.append(itemBean.id)
                                ids.append(",")
                            }
                        }
                    }

                    if (ids.isNotEmpty()) {
                        ids.deleteCharAt(ids.length -1)
                    }
                    val intent = Intent(this, WithdrawAty::class.java)
                    intent.putExtra("money", totalPrice + oldFee)
                    intent.putExtra("clearId", ids.toString())
                    // Tells WithdrawAty, as the string "1" or "0", whether the amount includes an
                    // old fee.
                    intent.putExtra("has_old_cny", if (oldFee > 0) "1" else "0")
                    startActivity(intent)
                }else{
                    showCentreToast("提现金额不能小于100元")
                }
            }

            R.id.clearing_detail ->{
                // Acts as a toggle: a visible popup is closed; otherwise fresh totals are fetched,
                // and that response opens the popup.
                if (popupWindow!=null&&popupWindow!!.isShowing){

                    popupWindow?.dismiss()
                }else{
                    getOrderTotal()
                }
            }


        }


    }

    private fun showPopWindow(orderTotal: OrderTotal) {
        // A new content view is inflated on every call, so visibility changes made to
        // old_total_layout and taxi_layout start from the layout defaults each time.
        val contentView = layoutInflater.inflate(R.layout.clearing_detail_popwindow,null)
        val bottomLayout = findViewById<ConstraintLayout>(R.id.bottom_layout)
        if (popupWindow==null){
            popupWindow = PopupWindow(this)
            popupWindow!!.isOutsideTouchable = false
            popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow!!.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Semi-transparent dark backdrop over the area the popup covers.
            popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#B3000000")))
            popupWindow!!.isClippingEnabled = false
            popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        }
        popupWindow!!.contentView = contentView


        contentView.findViewById<ImageView>(R.id.detail_choose_img).setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (popupWindow!!.isShowing) {
                    popupWindow!!.dismiss()
                }
            }

        })


        // The old-total row is hidden only when the value is exactly 0.0.
        if (orderTotal.old_total_cny == 0.0) {
            contentView.findViewById<RelativeLayout>(R.id.old_total_layout).visibility = View.GONE
        }
        contentView.findViewById<TextView>(R.id.old_total_cny).text = "¥ ${DensityUtil.PriceFormat(orderTotal.old_total_cny)}"
        contentView.findViewById<TextView>(R.id.total_cny).text =  "¥ ${DensityUtil.PriceFormat(orderTotal.total_cny)}"
        contentView.findViewById<TextView>(R.id.daojiabao).text =  "-¥ ${DensityUtil.PriceFormat(orderTotal.daojiabao)}"
        contentView.findViewById<TextView>(R.id.service_money).text =   "-¥ ${DensityUtil.PriceFormat(orderTotal.service_money)}"
        if (orderTotal.taxi_money > 0){
            contentView.findViewById<RelativeLayout>(R.id.taxi_layout).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.taxi_money).text = "¥ ${DensityUtil.PriceFormat(orderTotal.taxi_money)}"

        }
        contentView.findViewById<TextView>(R.id.all_money).text = "¥ ${DensityUtil.PriceFormat(orderTotal.act_cny)}"


        // Screen coordinates of the bottom bar; location[1] is its top edge.
        var location = IntArray(2)
        bottomLayout.getLocationOnScreen(location)

        val point = Point()
        // getRealSize includes system bars, so the offset below is measured from the physical
        // screen bottom.
        windowManager.defaultDisplay.getRealSize(point)
        if (popupWindow!!.isShowing){
            popupWindow!!.dismiss()
        }else{
            // With Gravity.BOTTOM the y offset lifts the popup's bottom edge. For example, a
            // height of 1920 and a bar top at 1780 give 140, so the popup ends just above the bar
            // and the bar stays usable.
            popupWindow!!.showAtLocation(bottomLayout,Gravity.BOTTOM,location[0],point.y-location[1])

        }

    }


    /**
     * 某一项选中时
     * @param flag Boolean 当前是否选中
     */
    private fun orderItemChoose(position: Int, flag: Boolean) {

        // Selection always stays a prefix. Checking index 2 of 5 selects 0 to 2. Unchecking index
        // 1 then clears 1 to 4, leaving only row 0.
        if (flag) {
            if (position >= 0) {
                for (i in 0..position) {
                    dataList[i].isChooseAll = true
                }
            }
        } else {
            for (i in position until dataList.size) {
                dataList[i].isChooseAll = false
            }
        }
        // allChoose already calls totalPrice, so the totals are recomputed twice here.
        allChoose()
        totalPrice()
    }

    /**
     * 判断是否全选
     */
    private fun allChoose() {
        // An empty dataList leaves this true, which checks the select-all box.
        var isChoose = true
        for (i in dataList.indices) {
            if (!dataList[i].isChooseAll) {
                isChoose = false
            }
        }
        findViewById<CheckBox>(R.id.all_choose).isChecked = isChoose
        totalPrice()
    }

    /**
     * 全选或者取消全选
     * @param flag Boolean
     */
    private fun allChoose(flag: Boolean) {
        for (i in dataList.indices) {
            dataList[i].isChooseAll = flag

        }
        totalPrice()
    }

    /**
     * 计算总价
     */
    private fun totalPrice() {
        // Recomputed from scratch on every call, so repeated calls give the same result.
        totalPrice = 0.0
        chooseCount = 0
        for (i in dataList.indices) {
            if (dataList[i].isChooseAll) {
                totalPrice += dataList[i].sum
                chooseCount += dataList[i].datas.size
            }
        }
        findViewById<TextView>(R.id.total_price).text = "${DensityUtil.PriceFormat(totalPrice + oldFee)}"
        // The button stays enabled when only an old fee exists, e.g. oldFee 20 with nothing
        // selected shows "结算订单(0)".
        if (chooseCount>0 || totalPrice + oldFee > 0) {
            findViewById<TextView>(R.id.clearing_button).text = "结算订单($chooseCount)"
            findViewById<TextView>(R.id.clearing_button).isEnabled = true
            findViewById<RoundButton>(R.id.clearing_detail).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.clearing_button).text = "结算订单"
            findViewById<TextView>(R.id.clearing_button).isEnabled = false
            findViewById<RoundButton>(R.id.clearing_detail).visibility = View.GONE

        }

        // Redraws rows so their checkboxes follow the isChooseAll values just changed.
        adapter!!.notifyDataSetChanged()
    }

    /**
     * 第一项未选中时选择其他项的提示
     */
    private fun showHintDialog() {
        val dialog = Dialog(this)
        val version_hint = layoutInflater.inflate(R.layout.clearing_order_hint, null)


        dialog.setContentView(version_hint)
        dialog.show()

        // Makes the window background transparent so only the inflated layout is visible.
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)

        val wm = windowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)

        val params = dialog.window?.attributes
        // The dialog is 70% of the display width, e.g. 1080 gives 756 pixels. It is applied after
        // show() on the dialog's window.
        params?.width = (size.x * 0.7).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params
        version_hint.findViewById<TextView>(R.id.dialog_sure).setOnClickListener {
            dialog.dismiss()
        }
    }

}
