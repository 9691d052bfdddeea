/*
 * Carries one video message read from JSON. There are getters but no setters, so fields are filled
 * only by parsing.
 */
package com.landaria.echatsdk.model;

/**
 * A video message as the chat page passes it to the video bridge.
 */
public class VideoMessage extends BaseModel {
    private String title;
    private String url;
    private String downloadUrl;
    private String localVideoPath;
    private String fileName;
    private String identityKey;

    /**
     * Shortcut for BaseModel.parseObject with this class; like it, it gives null for empty text.
     */
    public static VideoMessage parseObject(String json) {
        return parseObject(json, VideoMessage.class);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIdentityKey() {
        return identityKey;
    }
}
