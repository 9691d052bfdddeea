/*
 * Mutable holder for one conversation's summary: the last message text and time, an interval and
 * an unread count, each set and read through plain accessors with no checks or defaults beyond
 * Java's.
 */
package com.landaria.echatsdk.sdk.pro;

public class ConversationInfo {
    public String lastMsgContent;
    public long lastMsgTime;
    public long interval;
    public int unreadCount;

    public void setLastMsgContent(String msg) {
        lastMsgContent = msg;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int number) {
        unreadCount = number;
    }

    public void setLastMsgTime(long time) {
        lastMsgTime = time;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
