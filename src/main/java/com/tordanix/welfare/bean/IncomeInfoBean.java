/*
 * Holds an account's balance, total withdrawn and card count, with plain getters and setters,
 * serializable as one object.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

public class IncomeInfoBean implements Serializable {

    /**
     * 余额
     */
    private double balance;
    /**
     * 总提现
     */
    private double totalWithdraw;
    /**
     * 卡总数
     */
    private int cardCount;

    /**
     * Money is kept as double, so sums can carry binary rounding error: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotalWithdraw() {
        return totalWithdraw;
    }

    public void setTotalWithdraw(double totalWithdraw) {
        this.totalWithdraw = totalWithdraw;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

}
