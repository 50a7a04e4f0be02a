/*
 * Groups a personal and a company verification record; both nested types are Serializable too, so
 * a whole Auth instance can be serialized.
 */
package com.milarix.meishuango2oshop.ui.bean

import java.io.Serializable

data class Auth(
        var personalAuth: PersonalAuth,
        var companyAuth: CompanyAuth
) : Serializable {
    data class PersonalAuth(var id: Int, var is_pass: Int,var is_business: Int) : Serializable
    data class CompanyAuth(var id: Int, var is_pass: Int,var is_business: Int) : Serializable

}
