/*
 * Groups a rush-buy detail with its list of goods and a checked flag, serializable together.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

public class RushBean implements Serializable {

    /**
     * 商品
     */
    private List<GoodsBean> rushBuyDetails;

    private RushDetailBean rushBuy;

    /**
     * A primitive boolean, so it reads false until set, unlike the object fields, which start as
     * null.
     */
    private boolean checked;

    public List<GoodsBean> getRushBuyDetails() {
        return rushBuyDetails;
    }

    public void setRushBuyDetails(List<GoodsBean> rushBuyDetails) {
        this.rushBuyDetails = rushBuyDetails;
    }

    public RushDetailBean getRushBuy() {
        return rushBuy;
    }

    public void setRushBuy(RushDetailBean rushBuy) {
        this.rushBuy = rushBuy;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
