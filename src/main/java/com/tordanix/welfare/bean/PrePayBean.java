/*
 * Holds an order id and the fields of a payment preparation (app id, partner id, prepay id,
 * package, nonce, timestamp and sign) plus an H5 pay URL, all read-only. Two local fields,
 * gotoFudou and totalPrice, can be set. totalPrice has a setter but no getter here.
 */
package com.tordanix.welfare.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预支付信息
 */
public class PrePayBean implements Serializable {

    private String orderId;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String h5PayUrl;
    /**
     * 本地使用
     */
    private boolean gotoFudou;
    /**
     * 本地使用
     */
    private float totalPrice;

    public String getOrderId() {
        return orderId;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }

    public boolean isGotoFudou() {
        return gotoFudou;
    }

    public void setGotoFudou(boolean gotoFudou) {
        this.gotoFudou = gotoFudou;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
}
