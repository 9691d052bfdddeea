/*
 * Describes one top-up denomination and its point price; of its three fields only checked has a
 * setter, and it starts false until set.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 话费充值面额
 */
public class RechargeAmountBean implements Serializable {

    /**
     * 面额
     */
    private int amount;
    /**
     * 售价积分
     */
    private String integral;
    private boolean checked;

    public int getAmount() {
        return amount;
    }

    public String getIntegral() {
        return integral;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
