/*
 * Write-only: the setters fill the fields, and nothing in this class reads them back. isCollected
 * starts false, so a request without setIsCollected(true) asks to uncollect.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 收藏/取消收藏请求体，由 Gson 序列化，字段名即 JSON 键
 */
public class CollectionRequestBean implements Serializable {

    private String userId;
    private String goodsId;
    /**
     * true 收藏，false 取消收藏
     */
    private boolean isCollected;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }
}
