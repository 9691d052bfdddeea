/*
 * Groups the cart lines of one supplier, carrying the supplier id, name and delivery rules
 * alongside a freight value, a total and the list of lines. Every field is mutable, so a group can
 * be assembled step by step with setters.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单页按供应商分组的商品
 */
public class ShoppingLogisticsBean implements Serializable {

    private String supplierId;
    private String supplierName;
    private String deliveryRules;
    /**
     * 运费，-1 表示待计算
     */
    private int freight;
    private int total;
    /**
     * Null until set; each ShoppingBean in it has its own supplierId, supplierName and
     * deliveryRules fields, the same three this group holds.
     */
    private List<ShoppingBean> shoppingBeans;

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getDeliveryRules() {
        return deliveryRules;
    }

    public void setDeliveryRules(String deliveryRules) {
        this.deliveryRules = deliveryRules;
    }

    public int getFreight() {
        return freight;
    }

    /**
     * A new instance reads 0, not -1, so a group whose freight is still pending must be given -1
     * through this setter.
     */
    public void setFreight(int freight) {
        this.freight = freight;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ShoppingBean> getShoppingBeans() {
        return shoppingBeans;
    }

    public void setShoppingBeans(List<ShoppingBean> shoppingBeans) {
        this.shoppingBeans = shoppingBeans;
    }
}
