/*
 * One order line with a goods id, quantity, remark, card id, specification text and fuLuAccount;
 * all are write-only and null or 0 when not set.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 下单商品项
 */
public class PlaceOrderItem implements Serializable {

    private String goodsId;
    private int num;
    private String remark;
    /**
     * 所用卡券id
     */
    private String cardId;
    private String catalogMemo;
    /**
     * 充值账号
     */
    private String fuLuAccount;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Has the same name as the specification text in OrderBean.DetailsBean.
     */
    public void setCatalogMemo(String catalogMemo) {
        this.catalogMemo = catalogMemo;
    }

    public void setFuLuAccount(String fuLuAccount) {
        this.fuLuAccount = fuLuAccount;
    }
}
