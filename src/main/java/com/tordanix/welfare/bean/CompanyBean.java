/*
 * A read-only, Serializable company profile with no setters. Its strings are null and
 * canGiveIntegral is false until other code fills the fields, so integral transfer reads as not
 * allowed by default.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 企业信息
 */
public class CompanyBean implements Serializable {

    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 简介
     */
    private String memo;
    /**
     * 官网
     */
    private String companyUrl;
    /**
     * logo
     */
    private String logoUrl;
    /**
     * 是否允许转赠积分
     */
    private boolean canGiveIntegral;

    public String getSubTitle() {
        return subTitle;
    }

    public String getMemo() {
        return memo;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isCanGiveIntegral() {
        return canGiveIntegral;
    }
}
