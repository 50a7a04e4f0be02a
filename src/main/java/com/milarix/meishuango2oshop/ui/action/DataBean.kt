/*
 * Declares an empty class with no members, so its instances compare by identity.
 */
package com.milarix.meishuango2oshop.ui.action

class DataBean
