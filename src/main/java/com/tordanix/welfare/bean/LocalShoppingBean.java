/*
 * A cart row stored through LitePal, which maps the fields of this class to columns of its table.
 * localId is the only field that can be read back, while goodsId, quantity and checked are
 * write-only here.
 */
package com.tordanix.welfare.bean;

import org.litepal.crud.LitePalSupport;

/**
 * 本地购物车（LitePal 表）
 */
public class LocalShoppingBean extends LitePalSupport {

    /**
     * 本地购物车id
     */
    private String localId;
    private String goodsId;
    private int quantity;
    private boolean checked;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
