/*
 * A serializable wish holding a user name and its content; getters only, no setters.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 心愿
 */
public class WishBean implements Serializable {

    private String userName;
    private String content;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }
}
