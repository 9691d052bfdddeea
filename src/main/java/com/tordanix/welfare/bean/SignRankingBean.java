/*
 * One sign-in leaderboard row: a mobile number and a sign-in count, the count kept as a String.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 签到排行
 */
public class SignRankingBean implements Serializable {

    private String mobile;
    /**
     * 签到次数
     */
    private String num;

    public String getMobile() {
        return mobile;
    }

    public String getNum() {
        return num;
    }
}
