/*
 * Wraps a single search-history term, readable through one getter.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 搜索词
 */
public class SearchHistoryBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
