/*
 * Holds sign-in status: rule text, the consecutive and total sign-in day counts, which can be
 * updated through setters, and a read-only list of days.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签到信息
 */
public class SignRuleBean implements Serializable {

    /**
     * 规则
     */
    private String rule;
    /**
     * 连续签到天数
     */
    private int signDays;
    /**
     * 累计签到天数
     */
    private int totalSignDays;
    /**
     * Has no setter, so it is null unless deserialization supplies it.
     */
    private List<SignDayBean> list;

    public String getRule() {
        return rule;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getTotalSignDays() {
        return totalSignDays;
    }

    public void setTotalSignDays(int totalSignDays) {
        this.totalSignDays = totalSignDays;
    }

    public List<SignDayBean> getList() {
        return list;
    }
}
