/*
 * Wraps a single OrderBean in its order field, which is read-only and null until filled.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderDetailBean implements Serializable {

    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }
}
