/*
 * Holds one recommended search term and an int type code, both read-only through getters.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 推荐搜索词
 */
public class RecommendSearchBean implements Serializable {

    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
