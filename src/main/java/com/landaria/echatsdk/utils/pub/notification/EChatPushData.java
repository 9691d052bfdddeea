package com.landaria.echatsdk.utils.pub.notification;

/**
 * What the default notification of a new message shows: who wrote (subject), the text, the
 * chat's title (the company), when, and how many messages of the chat are unread.
 */
public class EChatPushData {
    public final String subject;
    public final String message;
    public final String title;
    public final Integer companyId;
    public final Long time;
    public final String extra;
    public final int unreadCount;

    public EChatPushData(String subject, String message, String title, Integer companyId,
                         Long time, String extra, int unreadCount) {
        this.subject = subject;
        this.message = message;
        this.title = title;
        this.companyId = companyId;
        this.time = time;
        this.extra = extra;
        this.unreadCount = unreadCount;
    }
}
