/*
 * An interest tag with an id, name and checked flag; id is write-only, while name and checked can
 * be both read and written, so the flag can be toggled in place.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 兴趣标签
 */
public class InterestBean implements Serializable {

    private String id;
    private String name;
    private boolean checked;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
