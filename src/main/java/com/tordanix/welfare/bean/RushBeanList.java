/*
 * Groups one flash-sale session's details with its goods list, an int status and a checked flag;
 * only checked can be changed after construction.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 抢购场次
 */
public class RushBeanList implements Serializable {

    /**
     * Null until populated, since no setter or constructor assigns it.
     */
    private RushDetailBean rushBuy;
    /**
     * 商品
     */
    private List<GoodsBean> goodsList;
    private int status;
    private boolean checked;

    public RushDetailBean getRushBuy() {
        return rushBuy;
    }

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
