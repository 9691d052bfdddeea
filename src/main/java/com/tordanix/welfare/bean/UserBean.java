/*
 * Holds a user's profile: ids, name, mobile, company and company address, point balance, and two
 * flags. Mobile, company address, balance and the card-user flag have setters and can be changed
 * in place; the other fields are read-only.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 用户信息，以 JSON 形式保存在本地
 */
public class UserBean implements Serializable {

    private String userId;
    private String userName;
    private String mobile;
    private String companyId;
    private String companyName;
    /**
     * 企业地址
     */
    private AddressBean companyAddress;
    /**
     * 积分余额
     */
    private float intergral;
    /**
     * 是否卡用户
     */
    private boolean cardUser;
    /**
     * 是否需要更新手机号
     */
    private boolean needsUpdateMobile;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public AddressBean getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(AddressBean companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * A float balance, so amounts with fractions may carry rounding error; it reads 0 when absent.
     */
    public float getIntergral() {
        return intergral;
    }

    public void setIntergral(float intergral) {
        this.intergral = intergral;
    }

    public boolean isCardUser() {
        return cardUser;
    }

    public void setCardUser(boolean cardUser) {
        this.cardUser = cardUser;
    }

    /**
     * Read-only here; setMobile does not clear it.
     */
    public boolean isNeedsUpdateMobile() {
        return needsUpdateMobile;
    }
}
