/*
 * Holds a delivery region (provider, city, area) and goods id and quantity pairs for a shipping
 * fee request; every member is write-only here.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 运费计算请求体，由 Gson 序列化，字段名即 JSON 键
 */
public class ExpressFeeBean implements Serializable {

    /**
     * 省
     */
    private String provider;
    /**
     * 市
     */
    private String city;
    /**
     * 区
     */
    private String area;
    /**
     * 商品及数量
     */
    private List<GoodsListBean> goodsList;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One goods id with its quantity, reused as the item type of OnlineCouponGoodsCheckBean; num
     * is a primitive, so an unset count stays 0.
     */
    public static class GoodsListBean implements Serializable {

        private String goodsId;
        private int num;

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
