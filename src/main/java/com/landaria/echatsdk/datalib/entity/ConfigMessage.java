/*
 * Room entity for the `configs` table: one config payload of a given mt for a visitor and company.
 * The convenience constructor fills the identity fields and stamps both times; updateTm refreshes
 * the change time before a later save. The data map needs a Room TypeConverter to be stored.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Map;

/**
 * A row of `configs`: the latest config message (data) of one mt for a visitor and company.
 * isPublic 1 rows go to the chat page of every company; isForward 0 means not yet handed to it.
 */
@Entity(tableName = "configs")
public class ConfigMessage {

    /**
     * long key, unlike the int keys of the other entities; 0 means Room assigns one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long echatId;
    private String visitorId;
    private Integer companyId;
    private Map<String, Object> data;
    private String mt;
    private int isForward;
    private int isPublic;
    private long updateTime;
    private long createTime;

    /**
     * Leaves every field at its default: times 0, isForward 0, isPublic 0.
     */
    public ConfigMessage() {
    }

    /**
     * The data map is kept by reference. isForward and isPublic stay 0, so a new row counts as not
     * yet handed over and not public.
     */
    public ConfigMessage(String visitorId, Integer companyId, Map<String, Object> data, String mt) {
        this.visitorId = visitorId;
        this.companyId = companyId;
        this.data = data;
        this.mt = mt;
        this.createTime = System.currentTimeMillis();
        // Both times come from one clock reading, so a new row starts with createTime equal to
        // updateTime.
        this.updateTime = this.createTime;
    }

    /**
     * Moves only updateTime forward, keeping the creation time.
     */
    public void updateTm() {
        this.updateTime = System.currentTimeMillis();
    }

    public long getEchatId() {
        return echatId;
    }

    public void setEchatId(long echatId) {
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

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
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
