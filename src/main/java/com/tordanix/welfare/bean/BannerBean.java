/*
 * A Serializable holder for one banner image address, which is null until set.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BannerBean implements Serializable {

    /**
     * 图片地址
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
