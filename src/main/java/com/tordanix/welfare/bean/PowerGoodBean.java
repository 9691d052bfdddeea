/*
 * Holds two lists of goods detail records, list and universalList, where each entry describes one
 * item by name, images, quantity, coupon texts and amounts. Unlike most beans here, neither this
 * class nor its nested record implements Serializable, so ObjectOutputStream rejects it with
 * NotSerializableException, and it cannot be passed where a Serializable is required.
 */
package com.tordanix.welfare.bean;

import java.util.List;

public class PowerGoodBean {


    /**
     * Both lists stay null until set, because no empty default list is created, so callers must
     * check for null before iterating.
     */
    private List<GoodDetailBean> list;
    private List<GoodDetailBean> universalList;

    public List<GoodDetailBean> getUniversalList() {
        return universalList;
    }

    public void setUniversalList(List<GoodDetailBean> universalList) {
        this.universalList = universalList;
    }

    public List<GoodDetailBean> getList() {
        return list;
    }

    public void setList(List<GoodDetailBean> list) {
        this.list = list;
    }

    /**
     * Every numeric field of a record is a boxed Integer, so a missing energy value, quantity or
     * amount is null rather than 0.
     */
    public static class GoodDetailBean {

        private String goodsName;
        /**
         * Kept as a raw string; no date parsing or format check happens here.
         */
        private String createTime;
        private Integer energyValue;
        private String id;
        private String mainImageUrl;
        private String subTitle;
        private Integer qty;
        /**
         * The coupon activity name, use-rule name and coupon name are three separate strings, and
         * nothing here links them or checks them against each other.
         */
        private String onlineCouponActivityName;
        private String onlineCouponUseRuleName;
        private String onlineCouponName;
        private String memo;
        /**
         * Discount and sale amounts are whole Integers whose unit this class does not fix; any
         * arithmetic on them must handle null first.
         */
        private Integer discountAmount;
        private Integer saleAmount;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Integer getEnergyValue() {
            return energyValue;
        }

        public void setEnergyValue(Integer energyValue) {
            this.energyValue = energyValue;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMainImageUrl() {
            return mainImageUrl;
        }

        public void setMainImageUrl(String mainImageUrl) {
            this.mainImageUrl = mainImageUrl;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        /**
         * Returns null when the quantity was never set; auto-unboxing that into an int throws
         * NullPointerException.
         */
        public Integer getQty() {
            return qty;
        }

        public void setQty(Integer qty) {
            this.qty = qty;
        }

        public String getOnlineCouponActivityName() {
            return onlineCouponActivityName;
        }

        public void setOnlineCouponActivityName(String onlineCouponActivityName) {
            this.onlineCouponActivityName = onlineCouponActivityName;
        }

        public String getOnlineCouponUseRuleName() {
            return onlineCouponUseRuleName;
        }

        public void setOnlineCouponUseRuleName(String onlineCouponUseRuleName) {
            this.onlineCouponUseRuleName = onlineCouponUseRuleName;
        }

        public String getOnlineCouponName() {
            return onlineCouponName;
        }

        public void setOnlineCouponName(String onlineCouponName) {
            this.onlineCouponName = onlineCouponName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public Integer getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(Integer discountAmount) {
            this.discountAmount = discountAmount;
        }

        public Integer getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(Integer saleAmount) {
            this.saleAmount = saleAmount;
        }
    }
}
