/*
 * Room entity for the `logs` table of LogDataBase: one crash with its file paths and metadata. The
 * fields map to the columns created by LogDataBase_Impl, and @ColumnInfo renames four of them to
 * match that table.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of `logs`: one crash of the host app, its log files and whether it was uploaded.
 */
@Entity(tableName = "logs")
public class LogModel {

    /**
     * Assigned by SQLite AUTOINCREMENT on insert when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String crashPath;
    private String logPath;
    private String url;
    private String errorMessage;
    /**
     * Column named after the field, hasEChat; the boolean is stored as 0 or 1.
     */
    private boolean hasEChat;
    /**
     * The field is `upload` but the column is `isUpload`; renaming either side must keep this
     * mapping and the CREATE TABLE in LogDataBase_Impl in step.
     */
    @ColumnInfo(name = "isUpload")
    private boolean upload;
    @ColumnInfo(name = "sdk_version")
    private String sdkVersion;
    @ColumnInfo(name = "h5_version")
    private String h5Version;
    @ColumnInfo(name = "app_version")
    private String appVersion;
    /**
     * Stored as INTEGER NOT NULL; 0 unless the caller sets it.
     */
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCrashPath() {
        return crashPath;
    }

    public void setCrashPath(String crashPath) {
        this.crashPath = crashPath;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isHasEChat() {
        return hasEChat;
    }

    public void setHasEChat(boolean hasEChat) {
        this.hasEChat = hasEChat;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getH5Version() {
        return h5Version;
    }

    public void setH5Version(String h5Version) {
        this.h5Version = h5Version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
