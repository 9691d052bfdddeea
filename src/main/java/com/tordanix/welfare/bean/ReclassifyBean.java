/*
 * Models a goods category with an id, name, subtitle, level, a checked flag and a nested list of
 * third-level catalog entries, each entry holding idX, nameX and an image URL.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类
 */
public class ReclassifyBean implements Serializable {

    private String id;
    private String name;
    private String subTitle;
    private int level;
    private boolean checked;
    /**
     * Stays null until setThirdCatalogs is called or deserialization fills it, so callers should
     * check for null before iterating.
     */
    private List<ThirdCatalogsBean> thirdCatalogs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ThirdCatalogsBean> getThirdCatalogs() {
        return thirdCatalogs;
    }

    public void setThirdCatalogs(List<ThirdCatalogsBean> thirdCatalogs) {
        this.thirdCatalogs = thirdCatalogs;
    }

    /**
     * Entries listed under a category; their fields have no setters, so values reach them only
     * through reflection or deserialization, such as JSON parsing.
     */
    public static class ThirdCatalogsBean implements Serializable {

        private String idX;
        private String nameX;
        private String imageUrl;

        public String getIdX() {
            return idX;
        }

        public String getNameX() {
            return nameX;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
