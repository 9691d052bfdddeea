/*
 * One message entry with id, title, text, source id, display time text, a type code and a read
 * flag. Only the read flag can be changed, through setIsRead.
 */
package com.tordanix.welfare.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class NoticeBean implements Serializable {

    private String id;
    private String title;
    private String message;
    private String sourceId;
    private String timeText;
    /**
     * 消息类型
     */
    private int type;
    /**
     * 是否已读
     */
    private boolean isRead;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTimeText() {
        return timeText;
    }

    public int getType() {
        return type;
    }

    /**
     * The field itself is named isRead, so the boolean getter prefix is added on top of it.
     */
    public boolean isIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
