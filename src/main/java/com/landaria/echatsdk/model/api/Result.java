/*
 * Wraps one server reply with a success flag, an error code and message, and the payload in
 * result, typed T. Fields have no setters and are filled only by JSON parsing through BaseModel.
 */
package com.landaria.echatsdk.model.api;

import com.landaria.echatsdk.model.BaseModel;

/**
 * The envelope of every HTTP reply of the chat server.
 */
public class Result<T> extends BaseModel {
    private boolean successful;
    private int errorCode;
    private String errorMsg;
    private T result;

    public boolean isSuccessful() {
        return successful;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getResult() {
        return result;
    }
}
