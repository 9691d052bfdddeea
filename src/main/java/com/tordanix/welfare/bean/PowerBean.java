/*
 * One energy ledger entry with a memo, creation time as text and an int change value, all
 * read-only; the value is 0 when never filled.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 能量明细
 */
public class PowerBean implements Serializable {

    private String memo;
    private String createTime;
    /**
     * 能量变动
     */
    private int energyValue;

    public String getMemo() {
        return memo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getEnergyValue() {
        return energyValue;
    }
}
