/*
 * An event with an int code and a message, both set once in the constructor; there are no setters,
 * so neither can change afterwards.
 */
package com.tordanix.welfare.bean;

/**
 * EventBus 事件
 */
public class MessageEvent {

    /**
     * 事件码，见 EventCode
     */
    private int code;
    private String message;

    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
