/*
 * Holds a work-order token together with its nonce as two public, mutable fields. toString prints
 * both values in full.
 */
package com.landaria.echatsdk.sdk.pro;

/**
 * 工单 token 跟 nonce
 */
public class WorkOrderToken {

    public String token;
    public String nonce;

    public WorkOrderToken(String token, String nonce) {
        this.token = token;
        this.nonce = nonce;
    }

    @Override
    public String toString() {
        return "WorkOrderToken{" +
                "token='" + token + '\'' +
                ", nonce='" + nonce + '\'' +
                '}';
    }
}
