/*
 * Holds whether the wish feature is open, plus its rule text; it is serializable, and the open
 * flag reads false until set.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

public class WishInfoBean implements Serializable {

    /**
     * 是否开放
     */
    private boolean isOpen;
    /**
     * 规则
     */
    private String rule;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
