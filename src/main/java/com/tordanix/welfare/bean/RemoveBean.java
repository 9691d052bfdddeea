/*
 * Carries one cart id, settable but with no getter, for a removal request.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 删除购物车请求项
 */
public class RemoveBean implements Serializable {

    /**
     * 购物车id
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
