/*
 * One online coupon: the ids and names of the coupon, its rule and its activity, a memo, the
 * discount as an int, a validity window as begin and end text, and a checked flag. Only checked
 * can be written, so a selection can be toggled on a loaded list.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 线上优惠券
 */
public class OnlineCouponBean implements Serializable {

    private String id;
    private String onlineCouponName;
    private String onlineCouponRuleName;
    private String onlineCouponActivityName;
    private String memo;
    /**
     * 抵扣积分
     */
    private int discountAmount;
    private String beginTime;
    private String endTime;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getOnlineCouponName() {
        return onlineCouponName;
    }

    public String getOnlineCouponRuleName() {
        return onlineCouponRuleName;
    }

    public String getOnlineCouponActivityName() {
        return onlineCouponActivityName;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * An int, so a fractional discount cannot be held here.
     */
    public int getDiscountAmount() {
        return discountAmount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
