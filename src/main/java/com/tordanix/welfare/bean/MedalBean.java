/*
 * Pairs a medal's name with an icon image URL string; both are plain serializable fields with
 * getters and setters and may be null.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

public class MedalBean implements Serializable {

    /**
     * iconImageUrl
     */

    private String iconImageUrl;
    /**
     * name
     */

    private String name;

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
