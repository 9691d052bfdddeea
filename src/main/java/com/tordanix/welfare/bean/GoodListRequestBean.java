/*
 * Collects the filters, sorting and page of a goods list query. The catalog, brand and theme ids
 * and both integral bounds start as empty strings, while brandList, title, cardNo, sidx, sort and
 * sord start null and page starts at 0. catalogId and commodityBrandId have getters but no
 * setters, so no method here changes them from their initial "". Getters let callers read back
 * what has been set, and the integral bounds are read back as text even though they are written as
 * ints.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品列表查询条件，以 Gson 序列化后作为请求体，字段名即 JSON 键
 */
public class GoodListRequestBean implements Serializable {

    /**
     * 一级分类id，"" 表示未设置
     */
    private String catalogId = "";
    /**
     * 二级分类id
     */
    private String secondCatalogId = "";
    /**
     * 三级分类id
     */
    private String thirdCatalogId = "";
    /**
     * 品牌id
     */
    private String commodityBrandId = "";
    /**
     * 专题id
     */
    private String goodsThemeId = "";
    /**
     * 选中的品牌id，未选时为 null
     */
    private ArrayList<String> brandList;
    /**
     * 页面标题
     */
    private String title;
    /**
     * 卡号
     */
    private String cardNo;
    /**
     * 最低积分。以字符串保存，"" 表示未设置；setter 接收 int
     */
    private String minIntegral = "";
    /**
     * 最高积分。以字符串保存，"" 表示未设置；setter 接收 int
     */
    private String maxIntegral = "";
    /**
     * 排序字段
     */
    private String sidx;
    /**
     * 排序方向 Asc/Desc
     */
    private String sort;
    /**
     * 排序方向，请求前从 sort 复制
     */
    private String sord;
    /**
     * 页码
     */
    private int page;

    public String getCatalogId() {
        return catalogId;
    }

    public String getSecondCatalogId() {
        return secondCatalogId;
    }

    public void setSecondCatalogId(String secondCatalogId) {
        this.secondCatalogId = secondCatalogId;
    }

    public String getThirdCatalogId() {
        return thirdCatalogId;
    }

    public void setThirdCatalogId(String thirdCatalogId) {
        this.thirdCatalogId = thirdCatalogId;
    }

    public String getCommodityBrandId() {
        return commodityBrandId;
    }

    public String getGoodsThemeId() {
        return goodsThemeId;
    }

    public void setGoodsThemeId(String goodsThemeId) {
        this.goodsThemeId = goodsThemeId;
    }

    public ArrayList<String> getBrandList() {
        return brandList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this request as
     * well.
     */
    public void setBrandList(ArrayList<String> brandList) {
        this.brandList = brandList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMinIntegral() {
        return minIntegral;
    }

    /**
     * Converts the int to its decimal text: setMinIntegral(500) makes getMinIntegral() return
     * "500". Once set, no method here can put the field back to "".
     */
    public void setMinIntegral(int minIntegral) {
        this.minIntegral = String.valueOf(minIntegral);
    }

    public String getMaxIntegral() {
        return maxIntegral;
    }

    /**
     * Converted the same way as the minimum; it is not compared with minIntegral, so 100 and 50
     * are stored as given.
     */
    public void setMaxIntegral(int maxIntegral) {
        this.maxIntegral = String.valueOf(maxIntegral);
    }

    public void setSidx(String sidx) {
        this.sidx = sidx;
    }

    public String getSort() {
        return sort;
    }

    /**
     * sort and sord are separate fields with separate setters; setting one leaves the other
     * unchanged.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSord(String sord) {
        this.sord = sord;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
