/*
 * Collects everything needed to place an order: user id, delivery region and address, contact name
 * and phone, postcode, a pay password with a flag for checking it, a cart clearing flag, a
 * backOrderId flag, a pay type code, an optional coupon id and the item list. All fields are
 * write-only. If never set, the booleans read false, payType reads 0, and the strings and the list
 * stay null.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单请求体，由 Gson 序列化，字段名即 JSON 键
 */
public class PlaceOrderBean implements Serializable {

    private String userId;
    private String provider;
    private String city;
    private String area;
    private String address;
    private String linkMan;
    private String linkTel;
    private String postCode;
    private String payPassword;
    private boolean checkPayPassword;
    /**
     * 下单后是否清空购物车
     */
    private boolean clearBuyCar;
    private boolean backOrderId;
    private int payType;
    private String userOnlineCouponId;
    private List<PlaceOrderItem> orderList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setCheckPayPassword(boolean checkPayPassword) {
        this.checkPayPassword = checkPayPassword;
    }

    public void setClearBuyCar(boolean clearBuyCar) {
        this.clearBuyCar = clearBuyCar;
    }

    public void setBackOrderId(boolean backOrderId) {
        this.backOrderId = backOrderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Stays null when no coupon id is set.
     */
    public void setUserOnlineCouponId(String userOnlineCouponId) {
        this.userOnlineCouponId = userOnlineCouponId;
    }

    /**
     * Stored by reference, so items changed in the caller's list after this call are reflected
     * here.
     */
    public void setOrderList(List<PlaceOrderItem> orderList) {
        this.orderList = orderList;
    }
}
