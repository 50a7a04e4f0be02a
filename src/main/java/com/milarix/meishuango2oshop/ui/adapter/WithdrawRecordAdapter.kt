/*
 * Binds withdrawal records as rows showing the amount, date, state text coloured by state code,
 * and the remaining balance.
 */
package com.milarix.meishuango2oshop.ui.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.response.WithDrawalRecordBean
import com.milarix.meishuango2oshop.utils.StringUtils

import java.math.RoundingMode
import java.text.DecimalFormat

class WithdrawRecordAdapter (layoutResId:Int, data:List<WithDrawalRecordBean.DataBean>)
    : BaseQuickAdapter<WithDrawalRecordBean.DataBean,BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder?, item: WithDrawalRecordBean.DataBean?) {
        helper!!.setText(R.id.withdraw_number,"-￥"+item!!.fee)
            .setText(R.id.withdraw_date,item.create_time)
        val withdrawState: TextView=helper.getView(R.id.withdraw_state)
        withdrawState.text=item.state
        // Codes 0, 1 and 2 get blue, green and orange; any other code leaves the text colour as it
        // was.
        when(item.state_code){
            "0"->withdrawState.setTextColor(Color.parseColor("#1A66FF"))
            "1"->withdrawState.setTextColor(Color.parseColor("#3DC637"))
            "2"->withdrawState.setTextColor(Color.parseColor("#FF661A"))
        }
        if (item.balance!=null&&!StringUtils.isEmpty(item.balance)){
            val df = DecimalFormat("0.##")
            df.roundingMode = RoundingMode.FLOOR
            val balance=item.balance
            helper.setText(R.id.balance_item,"余额:"+"￥"+df.format(balance.toDouble()))
        }else{
            helper.setText(R.id.balance_item,"余额:"+"￥"+"0.00")
        }
    }
}
