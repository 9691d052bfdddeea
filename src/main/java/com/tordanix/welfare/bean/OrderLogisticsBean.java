/*
 * Groups order line items that share a supplier and a shipment: supplier id and name, delivery
 * rules, courier name, number and code, a status, a total, a freight and the OrderBean.DetailsBean
 * items. Every field has a setter, so an instance can be built field by field. All fields except
 * courierCode and freight have getters, so those two are write-only here.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情中按供应商分组的物流包裹
 */
public class OrderLogisticsBean implements Serializable {

    private String orderDetailId;
    private String supplierId;
    private String supplierName;
    private String deliveryRules;
    /**
     * 快递公司
     */
    private String courierName;
    /**
     * 快递单号
     */
    private String courierNumber;
    /**
     * 快递公司编码
     */
    private String courierCode;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int status;
    private int total;
    private int freight;
    /**
     * Stored by reference, so items added to the caller's list after setOrderBeans also appear
     * here.
     */
    private List<OrderBean.DetailsBean> orderBeans;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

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

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getCourierNumber() {
        return courierNumber;
    }

    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public void setCourierCode(String courierCode) {
        this.courierCode = courierCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Stored as given; it is not computed from orderBeans.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public List<OrderBean.DetailsBean> getOrderBeans() {
        return orderBeans;
    }

    public void setOrderBeans(List<OrderBean.DetailsBean> orderBeans) {
        this.orderBeans = orderBeans;
    }
}
