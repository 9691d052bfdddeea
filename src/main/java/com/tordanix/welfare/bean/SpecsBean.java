/*
 * One selectable specification option: a name and a checked flag, both mutable, with checked
 * starting false.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 规格选项
 */
public class SpecsBean implements Serializable {

    private String name;
    private boolean checked;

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
