package com.milarix.meishuango2oshop.response;

import com.milarix.meishuango2oshop.base.BaseResponse;

/** Reply of setShopState (open/close the shop). */
public class SetShopState extends BaseResponse {
}
