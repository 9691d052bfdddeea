/*
 * Room entity for the `messages` table: one chat message with its payload maps and its delivery
 * flags. updateTm is the only behaviour; the rest is getters and setters Room uses to map fields
 * to columns. The three Map fields can only be stored through a Room TypeConverter for Map<String,
 * Object>.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Map;

/**
 * A row of `messages`. isForward 0 means not yet handed to the chat page; show 0 hides the row
 * from the page; sendStatus 1 sent, 2 sending, 3 failed.
 */
@Entity(tableName = "messages")
public class ChatMessage {

    /**
     * Room assigns the id on insert when it is left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int echatId;
    private String visitorId;
    /**
     * Integer here, unlike the Long companyId of Chat and Staff, so comparisons across entities
     * need a conversion.
     */
    private Integer companyId;
    /**
     * Boxed, so it may be null when not yet known.
     */
    private Integer mid;
    private String et;
    private String mt;
    /**
     * Map payload with no column type of its own; a Room TypeConverter must turn it into a
     * storable value.
     */
    private Map<String, Object> data;
    private Map<String, Object> h5Extra;
    private Map<String, Object> nativeExtra;
    private String bridgeMsgId;
    private String clientFileId;
    private String identityKey;
    /**
     * Defaults to 0, so a freshly built message counts as not yet handed over.
     */
    private int isForward;
    /**
     * Defaults to 0, which is none of the listed states until it is set.
     */
    private int sendStatus;
    /**
     * Defaults to 0, so a message must be given show explicitly or it stays hidden from the page.
     */
    private int show;
    private long updateTime;
    private long createTime;

    /**
     * Sets updateTime to now in milliseconds; createTime is untouched and must be set separately.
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

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getMid() {
        return mid;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getH5Extra() {
        return h5Extra;
    }

    public void setH5Extra(Map<String, Object> h5Extra) {
        this.h5Extra = h5Extra;
    }

    public Map<String, Object> getNativeExtra() {
        return nativeExtra;
    }

    public void setNativeExtra(Map<String, Object> nativeExtra) {
        this.nativeExtra = nativeExtra;
    }

    public String getBridgeMsgId() {
        return bridgeMsgId;
    }

    public void setBridgeMsgId(String bridgeMsgId) {
        this.bridgeMsgId = bridgeMsgId;
    }

    public String getClientFileId() {
        return clientFileId;
    }

    public void setClientFileId(String clientFileId) {
        this.clientFileId = clientFileId;
    }

    public String getIdentityKey() {
        return identityKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
