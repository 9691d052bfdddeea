/*
 * A read-only, Serializable article record. It has no setters or constructor arguments, so each
 * getter returns null until other code fills the fields.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 公告文章
 */
public class ArticleBean implements Serializable {

    private String id;
    /**
     * 标题
     */
    private String title;
    /**
     * 发布时间
     */
    private String timeSpan;
    /**
     * 图片
     */
    private String imageName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public String getImageName() {
        return imageName;
    }
}
