/*
 * Carries a card's deadline, password and number as three plain strings with getters and setters,
 * serializable as one object.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

public class CardInfoBean implements Serializable {

    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String card_deadline;
    /**
     * 卡密码
     */
    private String card_pwd;
    /**
     * 卡号
     */
    private String card_number;

    public String getCard_deadline() {
        return card_deadline;
    }

    public void setCard_deadline(String card_deadline) {
        this.card_deadline = card_deadline;
    }

    public String getCard_pwd() {
        return card_pwd;
    }

    public void setCard_pwd(String card_pwd) {
        this.card_pwd = card_pwd;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }
}
