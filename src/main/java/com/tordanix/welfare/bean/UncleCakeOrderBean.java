/*
 * Reads goods name, quantity and total amount from parsed order data, then takes user id, pay
 * password and two boolean options through setters. The getters and setters cover separate fields,
 * so nothing written here can be read back through this class.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 网页下单数据，由 Gson 解析后补充支付信息再提交
 */
public class UncleCakeOrderBean implements Serializable {

    private String goodsName;
    private int buyNum;
    /**
     * totalAmount is a float, so decimal amounts may not be exact.
     */
    private float totalAmount;
    private String userId;
    private String payPassword;
    private boolean checkPayPassword;
    private boolean backOrderId;

    public String getGoodsName() {
        return goodsName;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setCheckPayPassword(boolean checkPayPassword) {
        this.checkPayPassword = checkPayPassword;
    }

    public void setBackOrderId(boolean backOrderId) {
        this.backOrderId = backOrderId;
    }
}
