/*
 * Holds a voice recording's local file, length, size and remote URL, under type code 163.
 */
package com.landaria.echatsdk.model.local;

/**
 * A voice message: the recorded file, its length in seconds and its remote copy.
 */
public class VoiceLocalMsg extends LocalMsg {
    private String localFile;
    /**
     * EChatUploadService reads this from the message JSON and sends it with the credential
     * request. Image and video messages have no such field and send null.
     */
    private int duration;
    private Long fileSize;
    private String remoteFileUrl;

    public VoiceLocalMsg() {
        super("163");
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setRemoteFileUrl(String remoteFileUrl) {
        this.remoteFileUrl = remoteFileUrl;
    }
}
