/*
 * Carries one goods item as read back: ids, names, images, integral and original price, stock and
 * purchase limits, supplier, up to two specification dimensions with their choices, detail text,
 * delivery rules, recommended goods and several flags. goodsMemo is the only field with a setter,
 * so it is the one value callers can overwrite after loading. Recommended goods use the smaller
 * nested Good type, whose integral is text rather than the int used here. Object and list fields
 * are null until filled, and ints and booleans default to 0 and false.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class GoodsBean implements Serializable {

    /**
     * 商品id
     */
    private String id;
    /**
     * Kept apart from id; neither value is derived from the other here.
     */
    private String goodsId;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 主图
     */
    private String mainImageUrl;
    /**
     * 其他图片
     */
    private List<String> otherImageUrls;
    /**
     * 角标图片
     */
    private String tagImage;
    /**
     * 积分价
     */
    private int integral;
    /**
     * 原价
     */
    private int price;
    private String priceMemo;
    /**
     * 销量说明
     */
    private String salesMemo;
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
     * 无库存提示
     */
    private String noStockMessage;
    private String productId;
    /**
     * 供应商id
     */
    private String supplierId;
    /**
     * 供应商名称
     */
    private String supplierName;
    private String catalogName;
    /**
     * 规格1名称
     */
    private String catalog1Name;
    /**
     * 规格1可选值
     */
    private List<String> catalog1Value;
    /**
     * 规格2名称
     */
    private String catalog2Name;
    /**
     * 规格2可选值
     */
    private List<String> catalog2Value;
    /**
     * 商品详情（html），选规格后也用来存放所选规格
     */
    private String goodsMemo;
    /**
     * 运费规则
     */
    private String deliveryRules;
    /**
     * 推荐商品
     */
    private List<Good> recommendGoodsList;
    /**
     * 是否已收藏
     */
    private boolean collected;
    private boolean insourcing;
    /**
     * 下单是否必须填写备注
     */
    private boolean mustRemark;
    private boolean showQrCode;
    /**
     * 是否虚拟商品
     */
    private boolean virtualGoods;

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public List<String> getOtherImageUrls() {
        return otherImageUrls;
    }

    public String getTagImage() {
        return tagImage;
    }

    public int getIntegral() {
        return integral;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceMemo() {
        return priceMemo;
    }

    public String getSalesMemo() {
        return salesMemo;
    }

    public int getQty() {
        return qty;
    }

    /**
     * An int, so it reads 0 when never filled.
     */
    public int getMinBuyNum() {
        return minBuyNum;
    }

    /**
     * Returns the limit as text, unlike qty and minBuyNum, which are ints; it must be parsed
     * before comparing it with a quantity, and it stays null if never filled.
     */
    public String getLimitNum() {
        return limitNum;
    }

    public String getNoStockMessage() {
        return noStockMessage;
    }

    public String getProductId() {
        return productId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCatalog1Name() {
        return catalog1Name;
    }

    /**
     * Null when never filled, so check before iterating.
     */
    public List<String> getCatalog1Value() {
        return catalog1Value;
    }

    public String getCatalog2Name() {
        return catalog2Name;
    }

    /**
     * Same handling as catalog1Value; null when there is no second dimension filled in.
     */
    public List<String> getCatalog2Value() {
        return catalog2Value;
    }

    public String getGoodsMemo() {
        return goodsMemo;
    }

    /**
     * Replaces the loaded detail text; after this, getGoodsMemo returns the caller's value, so
     * read the detail first if both are needed.
     */
    public void setGoodsMemo(String goodsMemo) {
        this.goodsMemo = goodsMemo;
    }

    public String getDeliveryRules() {
        return deliveryRules;
    }

    /**
     * Null when never filled; each entry is a Good, not a GoodsBean.
     */
    public List<Good> getRecommendGoodsList() {
        return recommendGoodsList;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isInsourcing() {
        return insourcing;
    }

    public boolean isMustRemark() {
        return mustRemark;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    public boolean isVirtualGoods() {
        return virtualGoods;
    }

    /**
     * 推荐商品
     */
    public static class Good implements Serializable {

        private String id;
        private String goodsName;
        private String mainImageUrl;
        /**
         * Text here, unlike the int integral of the outer class, so it must be parsed before any
         * arithmetic.
         */
        private String integral;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMainImageUrl() {
            return mainImageUrl;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
