/*
 * Serves two directions. Setters fill the order, user and buyer details (title, tax number, bank,
 * account, address, phone) sent with a request, while getters expose only status, remark and file
 * URL. An object built only through the setters therefore reads back status 0 and a null remark
 * and file URL.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 发票：申请时作请求体，查询时作返回结果
 */
public class InvoiceBean implements Serializable {

    private String orderId;
    private String userId;
    /**
     * 发票抬头
     */
    private String title;
    /**
     * 税号
     */
    private String tax;
    /**
     * 开户行
     */
    private String bank;
    /**
     * 银行账号
     */
    private String bankNo;
    /**
     * 地址
     */
    private String address;
    /**
     * 电话
     */
    private String tel;
    /**
     * 开票状态
     */
    private int status;
    /**
     * Read-only, with no setter; it stays null unless the object is filled from a response.
     */
    private String remark;
    /**
     * 发票文件
     */
    private String fileUrl;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * A primitive int, so an unset status and a status of 0 read the same.
     */
    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
