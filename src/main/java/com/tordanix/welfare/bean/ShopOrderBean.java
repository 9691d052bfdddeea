/*
 * Represents one in-store purchase order with id, item name, category, price, creation time and an
 * int status, all read-only.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 门店消费订单
 */
public class ShopOrderBean implements Serializable {

    private String id;
    private String name;
    private String catalogName;
    /**
     * price is a String, unlike the int status, so numeric use needs parsing.
     */
    private String price;
    private String createTime;
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
