/*
 * A request carrying a user id and goods id and quantity pairs, reusing
 * ExpressFeeBean.GoodsListBean as the item type; both fields are write-only.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询商品可用优惠券的请求体
 */
public class OnlineCouponGoodsCheckBean implements Serializable {

    private String userId;
    private List<ExpressFeeBean.GoodsListBean> goodsList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsList(List<ExpressFeeBean.GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }
}
