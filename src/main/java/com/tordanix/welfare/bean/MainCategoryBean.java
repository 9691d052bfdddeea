/*
 * One home page category entry with a name and an icon source, both read-only and null until
 * filled.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 首页分类入口
 */
public class MainCategoryBean implements Serializable {

    private String name;
    /**
     * 图标
     */
    private String src;

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }
}
