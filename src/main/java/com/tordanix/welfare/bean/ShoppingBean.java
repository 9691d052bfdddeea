/*
 * Represents one cart line: goods identity and image, chosen spec, point and price values,
 * quantities, supplier and delivery data, a remark, an applied coupon, and several flags. Most
 * fields have both getters and setters, so callers can rebuild or edit a line in place; id and
 * goodsStatus are read-only, while userId, catalogName, price and limitNum only have setters here.
 * A fresh instance starts with zero numbers, null strings and every flag false.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class ShoppingBean implements Serializable {

    /**
     * 购物车id
     */
    private String id;
    private String userId;
    private String goodsId;
    private String goodsName;
    private String mainImageUrl;
    private String catalogName;
    /**
     * 所选规格
     */
    private String catalogMemo;
    /**
     * integral and price are ints here, whereas several other beans keep point values as Strings,
     * so values copied between them need conversion.
     */
    private int integral;
    private int price;
    /**
     * 购买数量
     */
    private int quantity;
    /**
     * 库存
     */
    private int qty;
    /**
     * 起购数量
     */
    private int minBuyNum;
    /**
     * 限购数量
     */
    private String limitNum;
    /**
     * Has no setter, so it keeps whatever deserialization supplied, or 0 when the value was
     * absent.
     */
    private int goodsStatus;
    private String productId;
    private String supplierId;
    private String supplierName;
    private String deliveryRules;
    /**
     * 备注
     */
    private String strMark;
    /**
     * couponId and couponName are set separately, so updating one without the other leaves them
     * out of step.
     */
    private String couponId;
    private String couponName;
    /**
     * The line's selection flag and checkedCoupon both start false and are independent, so a line
     * can have its coupon flag set while the line itself is unchecked.
     */
    private boolean checked;
    private boolean checkedCoupon;
    private boolean insourcing;
    /**
     * mustRemark is only a flag; this class never checks strMark against it.
     */
    private boolean mustRemark;
    private boolean showBarCode;
    private boolean virtualGoods;

    public String getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogMemo() {
        return catalogMemo;
    }

    public void setCatalogMemo(String catalogMemo) {
        this.catalogMemo = catalogMemo;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Defaults to 0 on a new instance, and nothing here checks it against qty, minBuyNum or
     * limitNum, so callers must keep it in range.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Stock count; a value of 0 cannot be told apart from an unset field because ints default to
     * 0.
     */
    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getMinBuyNum() {
        return minBuyNum;
    }

    public void setMinBuyNum(int minBuyNum) {
        this.minBuyNum = minBuyNum;
    }

    /**
     * The limit is kept as a String while minBuyNum is an int, so a limit check must parse it and
     * handle null or non-numeric text first.
     */
    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getStrMark() {
        return strMark;
    }

    public void setStrMark(String strMark) {
        this.strMark = strMark;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckedCoupon() {
        return checkedCoupon;
    }

    public void setCheckedCoupon(boolean checkedCoupon) {
        this.checkedCoupon = checkedCoupon;
    }

    public boolean isInsourcing() {
        return insourcing;
    }

    public void setInsourcing(boolean insourcing) {
        this.insourcing = insourcing;
    }

    public boolean isMustRemark() {
        return mustRemark;
    }

    public void setMustRemark(boolean mustRemark) {
        this.mustRemark = mustRemark;
    }

    public boolean isShowBarCode() {
        return showBarCode;
    }

    public void setShowBarCode(boolean showBarCode) {
        this.showBarCode = showBarCode;
    }

    public boolean isVirtualGoods() {
        return virtualGoods;
    }

    public void setVirtualGoods(boolean virtualGoods) {
        this.virtualGoods = virtualGoods;
    }
}
