/*
 * Room entity for the `chats` table, one row per visitor and company conversation. Apart from
 * updateTm, the class only carries values: fields are read and written through getters and
 * setters, and Room maps each field to a column of the same name.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of `chats`: the conversation of one visitor with one company. chatStatus 2 open, 0
 * closed; talkType 1 chatting, 2 queuing; hide 1 keeps it out of the message box until a
 * message comes.
 */
@Entity(tableName = "chats")
public class Chat {

    /**
     * Room treats 0 as unset and assigns the next id on insert, so a new Chat must leave it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int echatId;
    private String visitorId;
    /**
     * Boxed Long, so the column is nullable. Staff.companyId has the same type; ChatMessage and
     * ConfigMessage use Integer.
     */
    private Long companyId;
    /**
     * Stored as int here, while Staff.staffId is a String, so matching a chat to a staff row needs
     * a conversion.
     */
    private int staffId;
    private int chatStatus;
    private int status;
    private int canChatNow;
    private String talkId;
    private int talkType;
    private String lastMessage;
    /**
     * Plain counter with no bounds kept by this class; callers set it.
     */
    private int unreadCount;
    private String title;
    private String icon;
    private int top;
    private int hide;
    private long createTime;
    private long updateTime;

    /**
     * Stamps updateTime with the current epoch milliseconds and leaves createTime as it is.
     * Callers must invoke it before saving to record the change time.
     */
    public void updateTm() {
        this.updateTime = System.currentTimeMillis();
    }

    public int getEchatId() {
        return echatId;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCanChatNow() {
        return canChatNow;
    }

    public void setCanChatNow(int canChatNow) {
        this.canChatNow = canChatNow;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
