/*
 * A brand record whose id and name can only be read. checked is the one mutable field; it starts
 * false and is kept locally for filtering.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 品牌
 */
public class BrandBean implements Serializable {

    /**
     * 品牌id
     */
    private String brandId;
    /**
     * 品牌名称
     */
    private String brandName;
    /**
     * 筛选时是否选中，本地使用
     */
    private boolean checked;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the filter selection; this affects only this object.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
