/*
 * A read-only, Serializable offline coupon with no setters. Its strings are null until other code
 * fills the fields, and isUsed reads false by default, so an unfilled coupon counts as unused.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 线下卡券
 */
public class CouponBean implements Serializable {

    private String id;
    /**
     * 券名称
     */
    private String name;
    /**
     * 卡号
     */
    private String cardNo;
    /**
     * 领券日期
     */
    private String updateTime;
    /**
     * 是否已使用
     */
    private boolean isUsed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isIsUsed() {
        return isUsed;
    }
}
