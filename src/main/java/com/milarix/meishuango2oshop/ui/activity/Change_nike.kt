/*
 * Edits a nickname: the field starts with the nikeName extra, saving returns the trimmed text as
 * changeNikeName with result code 201, and goBack finishes without setting a result.
 */
package com.milarix.meishuango2oshop.ui.activity

import android.view.View
import android.widget.EditText

import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity

/**
 * 修改呢称页面
 */
class Change_nike : BaseActivity() {

    override fun initViews() {
        (findViewById(R.id.nike_user) as EditText).setText(intent.getStringExtra("nikeName"))
    }

    override fun getChildInflateLayout(): Int = R.layout.activity_change_nike

    override fun isUseDefaultTitleLayout(): Boolean = false

    fun goBack(view: View) {
        finish()
    }

    fun saveNike(view: View) {
        val intent = intent
        val nikeName = findViewById(R.id.nike_user) as EditText
        // The launching intent is reused, so its original extras come back too.
        setResult(201, intent.putExtra("changeNikeName", nikeName.text.toString().trim()))
        finish()
    }


}
