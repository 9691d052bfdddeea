/*
 * Describes one day in a sign-in calendar: its id, date string, point reward, and whether it is
 * already signed and whether it can be signed; only the two flags can be changed.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 签到日
 */
public class SignDayBean implements Serializable {

    private String id;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String signDate;
    /**
     * Points are a String; parse before summing.
     */
    private String integral;
    /**
     * 是否已签到
     */
    private boolean isSigned;
    /**
     * 是否可签到
     */
    private boolean canSign;

    public String getId() {
        return id;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getIntegral() {
        return integral;
    }

    /**
     * Named getIsSigned rather than isIsSigned, matching the field name.
     */
    public boolean getIsSigned() {
        return isSigned;
    }

    public void setIsSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    public boolean isCanSign() {
        return canSign;
    }

    public void setCanSign(boolean canSign) {
        this.canSign = canSign;
    }
}
