package com.landaria.echatsdk.datalib.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of `files`: the local copy (filePath) of a remote file (url) of one message
 * (identityKey). type 1 image, 3 video, 4 downloaded file.
 */
@Entity(tableName = "files")
public class FileData {

    @PrimaryKey(autoGenerate = true)
    private int echatId;
    private String identityKey;
    private String url;
    private String filePath;
    private int type;

    public int getEchatId() {
        return echatId;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public String getIdentityKey() {
        return identityKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
