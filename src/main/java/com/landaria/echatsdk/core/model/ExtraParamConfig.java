package com.landaria.echatsdk.core.model;

/**
 * Extra settings for the chat page; fm is a JSON object text handed to the page as is.
 */
public class ExtraParamConfig {
    private String fm;

    public String getFm() {
        return fm;
    }
}
