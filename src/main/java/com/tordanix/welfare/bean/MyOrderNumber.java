/*
 * Order counts for three order states, each a read-only int; a count that is never set stays 0 and
 * reads the same as no orders.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 各状态订单数
 */
public class MyOrderNumber implements Serializable {

    /**
     * 待发货
     */
    private int shipped;
    /**
     * 待收货
     */
    private int delivered;
    /**
     * 退货
     */
    private int refunded;

    public int getShipped() {
        return shipped;
    }

    public int getDelivered() {
        return delivered;
    }

    public int getRefunded() {
        return refunded;
    }
}
