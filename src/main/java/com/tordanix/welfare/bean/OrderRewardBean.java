/*
 * Bundles an order's reward data: a list of recommended goods, an energy value, a luck number and
 * an order status, serializable together.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

public class OrderRewardBean implements Serializable {
    /**
     * 奖励商品列表
     */
    private List<GoodsBean.Good> recommendGoodsList;
    /**
     * 能量
     */
    private Integer energyValue;
    /**
     * 幸运值
     */
    private Integer luckNum;

    /**
     * Starts at -1 rather than Java's default 0, so a status that was never set reads as -1.
     */
    private int orderStatus = -1;

    public List<GoodsBean.Good> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public void setRecommendGoodsList(List<GoodsBean.Good> recommendGoodsList) {
        this.recommendGoodsList = recommendGoodsList;
    }

    /**
     * Energy and luck are boxed Integers and stay null when never set, unlike the primitive order
     * status.
     */
    public Integer getEnergyValue() {
        return energyValue;
    }

    public void setEnergyValue(Integer energyValue) {
        this.energyValue = energyValue;
    }

    public Integer getLuckNum() {
        return luckNum;
    }

    public void setLuckNum(Integer luckNum) {
        this.luckNum = luckNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
