/*
 * One order as read back: id, status code, creation time, recipient and address, memo, invoice
 * file, amounts, the payment split by method, a delivery flag, line items and virtual account
 * uses. sumAmount, expressAmount and realPayAmount are text, while the payment parts are ints, so
 * the totals must be parsed before they are compared with the parts. integralAmount is a boxed
 * Integer, so it alone among the amounts can be null, and it is the only one with a setter.
 * DetailsBean holds a line item, and VirtualAccount holds an account name with a float amount.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class OrderBean implements Serializable {

    /**
     * 订单号
     */
    private String id;
    /**
     * 订单状态
     */
    private int orderStatus;
    private String createTime;
    private String linkMan;
    private String linkTel;
    private String provider;
    private String city;
    private String area;
    private String address;
    /**
     * 备注
     */
    private String memo;
    /**
     * 发票文件
     */
    private String fileUrl;
    /**
     * 商品总额
     */
    private String sumAmount;
    /**
     * 运费
     */
    private String expressAmount;
    /**
     * 实付
     */
    private String realPayAmount;
    /**
     * 积分支付
     */
    private Integer integralAmount;
    /**
     * 虚拟账户积分支付
     */
    private int virtualAccountIntegral;
    /**
     * 优惠券抵扣
     */
    private int discountAmount;
    /**
     * 微信支付
     */
    private int wxPayAmount;
    /**
     * 支付宝支付
     */
    private int alipayAmount;
    /**
     * 数字人民币支付
     */
    private int digitalPayAmount;
    private boolean allDelivery;
    /**
     * 订单明细
     */
    private List<DetailsBean> details;
    /**
     * Null when never filled; each entry names an account and its amount.
     */
    private List<VirtualAccount> userVirtualAccountList;

    public String getId() {
        return id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getProvider() {
        return provider;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSumAmount() {
        return sumAmount;
    }

    public String getExpressAmount() {
        return expressAmount;
    }

    public String getRealPayAmount() {
        return realPayAmount;
    }

    /**
     * Null when never set; unboxing it into an int throws NullPointerException, so check for null
     * first.
     */
    public Integer getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(Integer integralAmount) {
        this.integralAmount = integralAmount;
    }

    /**
     * A primitive int, so it reads 0 when never filled.
     */
    public int getVirtualAccountIntegral() {
        return virtualAccountIntegral;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public int getWxPayAmount() {
        return wxPayAmount;
    }

    public int getAlipayAmount() {
        return alipayAmount;
    }

    public int getDigitalPayAmount() {
        return digitalPayAmount;
    }

    public boolean isAllDelivery() {
        return allDelivery;
    }

    /**
     * Null when never filled; the same DetailsBean type is grouped per supplier in
     * OrderLogisticsBean.
     */
    public List<DetailsBean> getDetails() {
        return details;
    }

    public List<VirtualAccount> getUserVirtualAccountList() {
        return userVirtualAccountList;
    }

    /**
     * 订单明细
     */
    public static class DetailsBean implements Serializable {

        private String id;
        private String goodsId;
        private String goodsName;
        private String mainImageUrl;
        /**
         * 规格
         */
        private String catalogMemo;
        /**
         * An int per line item, unlike the text totals of the order.
         */
        private int integral;
        /**
         * 购买数量
         */
        private int num;
        /**
         * 已申请退货数量
         */
        private int returnNum;
        /**
         * 本次申请退货数量，本地使用
         */
        private int requestReturnNum;
        private String cardName;
        private String supplierId;
        private String supplierName;
        private String deliveryRules;
        private String expressCompany;
        /**
         * The company name and the company code are kept in separate fields; expressCode holds the
         * tracking number.
         */
        private String expressCompanyCode;
        /**
         * 快递单号
         */
        private String expressCode;
        private String fuLuAccount;
        private boolean card;
        private boolean showQrCode;
        private boolean virtualGoods;
        /**
         * A selection flag and the only boolean in this class with a setter.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMainImageUrl() {
            return mainImageUrl;
        }

        public String getCatalogMemo() {
            return catalogMemo;
        }

        public int getIntegral() {
            return integral;
        }

        public int getNum() {
            return num;
        }

        /**
         * Together with num, it gives the quantity not yet requested for return: num 3 and
         * returnNum 1 leave 2.
         */
        public int getReturnNum() {
            return returnNum;
        }

        public int getRequestReturnNum() {
            return requestReturnNum;
        }

        /**
         * Stores the value as given; keeping it within num minus returnNum is left to the caller.
         */
        public void setRequestReturnNum(int requestReturnNum) {
            this.requestReturnNum = requestReturnNum;
        }

        public String getCardName() {
            return cardName;
        }

        public String getSupplierId() {
            return supplierId;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public String getDeliveryRules() {
            return deliveryRules;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getExpressCompanyCode() {
            return expressCompanyCode;
        }

        public String getExpressCode() {
            return expressCode;
        }

        public String getFuLuAccount() {
            return fuLuAccount;
        }

        public boolean isCard() {
            return card;
        }

        public boolean isShowQrCode() {
            return showQrCode;
        }

        public boolean isVirtualGoods() {
            return virtualGoods;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * An account name with its amount, both read-only.
     */
    public static class VirtualAccount implements Serializable {

        private String accountName;
        /**
         * A float, unlike the int payment fields of the order.
         */
        private float amount;

        public String getAccountName() {
            return accountName;
        }

        public float getAmount() {
            return amount;
        }
    }
}
