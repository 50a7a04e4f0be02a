/*
 * Shows a merchant verification screen with two buttons, one for personal and one for company
 * verification, each labelled from the is_pass status in the Auth object passed under the "auth"
 * extra. Tapping a button forwards that part of Auth to the next screen, first storing a
 * placeholder part in data when the part is null.
 */
package com.milarix.meishuango2oshop.ui.activity.newpage

import android.content.Intent
import com.milarix.meishuango2oshop.R
import com.milarix.meishuango2oshop.base.BaseActivity
import com.milarix.meishuango2oshop.ui.bean.Auth
import com.milarix.meishuango2oshop.ui.widget.RoundButton

class VendorAuthenticationActivity : BaseActivity() {
    override fun getChildInflateLayout(): Int {
        return R.layout.activity_vendor_authentication
    }

    /**
     * Set once in initViews and then changed by the click handlers below when a personal or
     * company part is missing.
     */
    var data: Auth? = null
    override fun initViews() {
        setTitleMiddleText("商户认证")
        data = intent.getSerializableExtra("auth") as Auth
        // Status codes -1, 0, 1 and 2 each get their own label; a null part, a null status or any
        // other code gets the same label as -1.
        findViewById<RoundButton>(R.id.individual_button).text = when (data?.personalAuth?.is_pass) {
            -1 -> "未认证"
            0 -> "审核中"
            1 -> "已认证"
            2 -> "被驳回"
            else -> "未认证"
        }
        findViewById<RoundButton>(R.id.vendor_button).text = when (data?.companyAuth?.is_pass) {
            -1 -> "未认证"
            0 -> "审核中"
            1 -> "已认证"
            2 -> "被驳回"
            else -> "未认证"
        }
        findViewById<RoundButton>(R.id.individual_button).setOnClickListener {
            if (data?.personalAuth == null) {
                // A missing personal part becomes one with fields -1, -1 and 0, so
                // IndividualActivity always receives a non-null extra; because it is stored on
                // data, later taps reuse it.
                data?.personalAuth = Auth.PersonalAuth(-1, -1, 0)
            }
            startActivity(Intent(this, IndividualActivity::class.java).putExtra("personalAuth", data?.personalAuth))
        }
        findViewById<RoundButton>(R.id.vendor_button).setOnClickListener {
            if (data?.companyAuth == null) {
                data?.companyAuth = Auth.CompanyAuth(-1, -1, -1)
            }

            // Status 0 or 1 opens MerchantUnEditActivity; any other status, including the -1 of
            // the placeholder set just above, opens MerchantActivity.
            if (data?.companyAuth?.is_pass != 0 && data?.companyAuth?.is_pass != 1) {
                startActivity(Intent(this, MerchantActivity::class.java).putExtra("companyAuth", data?.companyAuth))
            } else {
                startActivity(
                    Intent(
                        this,
                        MerchantUnEditActivity::class.java
                    ).putExtra("companyAuth", data?.companyAuth)
                )
            }
        }
    }
}
