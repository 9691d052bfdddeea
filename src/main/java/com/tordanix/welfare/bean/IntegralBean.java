/*
 * One integral ledger entry with memo, creator, creation time as text and the change amount as a
 * float, so fractional changes such as 0.5 are kept; all read-only.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 积分明细
 */
public class IntegralBean implements Serializable {

    /**
     * 说明
     */
    private String memo;
    private String createUser;
    private String createTime;
    /**
     * 积分变动，负数为支出
     */
    private float integral;

    public String getMemo() {
        return memo;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public float getIntegral() {
        return integral;
    }
}
