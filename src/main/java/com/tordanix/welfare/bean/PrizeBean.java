/*
 * Holds one prize record for display, with game name, prize name, creation time, points, a memo,
 * an optional goods item and a used flag, all exposed only through getters.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 中奖记录
 */
public class PrizeBean implements Serializable {

    private String gameName;
    private String prizeName;
    private String createTime;
    /**
     * Points arrive as a String, so callers must parse it before doing arithmetic.
     */
    private String integral;
    private String memo;
    /**
     * 奖品商品，可能为 null
     */
    private GoodsBean goods;
    /**
     * 是否已使用
     */
    private boolean used;

    public String getGameName() {
        return gameName;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIntegral() {
        return integral;
    }

    public String getMemo() {
        return memo;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public boolean isUsed() {
        return used;
    }
}
