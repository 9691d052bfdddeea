/*
 * A request holding goods id and quantity pairs under orderInfo along with a canBlend flag.
 * Everything is write-only, and num stays 0 for an item whose count is never set.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 结算前校验订单的请求体
 */
public class OrderRequestBean implements Serializable {

    private boolean canBlend;
    private List<OrderInfoBean> orderInfo;

    public void setCanBlend(boolean canBlend) {
        this.canBlend = canBlend;
    }

    public void setOrderInfo(List<OrderInfoBean> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public static class OrderInfoBean implements Serializable {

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
