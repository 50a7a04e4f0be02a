package com.milarix.meishuango2oshop.response;

/** Saved in-shop admission details: those of a door-to-door admission plus the shop phone. */
public class ShopAdmissionInfoResponse extends DoorAdmissionInfoResponse {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
