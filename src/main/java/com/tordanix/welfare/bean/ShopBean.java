/*
 * Describes a store for display, with name, provider, city, area, street address, phone, remark
 * and storefront photo URL, all Strings with getters only, so each is null unless deserialization
 * supplies it.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 门店
 */
public class ShopBean implements Serializable {

    private String name;
    private String provider;
    private String city;
    private String area;
    private String address;
    /**
     * The phone number is a String, which keeps leading zeros and separators intact.
     */
    private String tel;
    private String remark;
    /**
     * 门头照
     */
    private String doorImageUrl;

    public String getName() {
        return name;
    }

    public String getProvider() {
        return provider;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getRemark() {
        return remark;
    }

    public String getDoorImageUrl() {
        return doorImageUrl;
    }
}
