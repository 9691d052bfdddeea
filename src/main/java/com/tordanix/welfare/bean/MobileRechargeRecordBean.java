/*
 * One phone recharge record whose mobile number, integral, creation time and amount are all text,
 * so they must be parsed before any arithmetic; read-only.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 话费充值记录
 */
public class MobileRechargeRecordBean implements Serializable {

    private String mobile;
    private String integral;
    private String createTime;
    /**
     * 充值金额
     */
    private String rechargeAmount;

    public String getMobile() {
        return mobile;
    }

    public String getIntegral() {
        return integral;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }
}
