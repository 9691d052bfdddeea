/*
 * Holds one code string, read-only and null until filled.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 付款码
 */
public class PayCodeBean implements Serializable {

    /**
     * 付款码
     */
    private String code;

    public String getCode() {
        return code;
    }
}
