/*
 * Shows the application-record screen. On start it posts the saved api_token to the unlockShow
 * endpoint. On success it fills the disabled reason, the disabled time and a vertical list of
 * applications. If the first application already has replies, the submit_again view is shown and
 * the button reads 申诉. The bottom button opens RecoveryOperationActivity and closes this screen.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.config.ConfigServerInterface
import com.milarix.meishuango2oshop.net.DialogCallback
import com.milarix.meishuango2oshop.net.OkHttpUtils
import com.milarix.meishuango2oshop.ui.adapter.mine.ApplyShowAdapter
import com.milarix.meishuango2oshop.ui.bean.ApplyShowBean
import com.milarix.meishuango2oshop.ui.bean.LzyResponse
import com.milarix.meishuango2oshop.utils.PreferenceHelper
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_apply_recorad.*

/**
 * 申请记录
 */

class ApplyRecordActivity :BaseActivity(){

    override fun getChildInflateLayout(): Int = R.layout.activity_apply_recorad

    override fun initViews() {
        setTitleMiddleText("申请记录")
        // The request is asynchronous, so the views are filled later in initPageData, not here.
        getData()

        // finish() takes this screen off the back stack, so going back from
        // RecoveryOperationActivity does not return here.
        submit_button.setOnClickListener {
            startActivity(Intent(this,RecoveryOperationActivity::class.java))
            finish()
        }

    }

    //获取申请界面的数据
    private fun getData(){

        val params = LinkedHashMap<String, String>()
        val token = PreferenceHelper.getString("api_token","")
        params["api_token"] = token

        OkHttpUtils.newPostRequest(ConfigServerInterface.getIntances().unlockShow,this,params,object : DialogCallback<LzyResponse<ApplyShowBean>>(this) {
            override fun onSuccess(response: Response<LzyResponse<ApplyShowBean>>?) {

                // Both the response and its body data are assumed to be present, and a null
                // response throws here.
                initPageData(response!!.body().data)
            }
        })

    }

    private fun initPageData(applyBean: ApplyShowBean) {
        // Only the first application's replies decide this switch, and an empty apply list skips
        // the check before any indexing.
        if (applyBean.apply.isNotEmpty() && applyBean.apply[0].replies.isNotEmpty()){
            submit_again.visibility = View.VISIBLE
            submit_button.text = "申诉"
        }

        disabled_reason.text = applyBean.disabled.disabled_reason

        disabled_time.text = applyBean.disabled.disabled_at

        apply_recycler.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
        // The adapter receives the apply list straight from the reply.
        apply_recycler.adapter = ApplyShowAdapter(R.layout.apply_item,applyBean.apply)
    }

}
