package com.landaria.echatsdk.model.local;

/**
 * A file message: its remote copy, size and file type; et is 164 or 642 as the server sent it.
 */
public class FileLocalMsg extends LocalMsg {
    private Long fileSize;
    private int fileType;
    private String remoteFileUrl;

    public void setEt(String et) {
        this.et = et;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setRemoteFileUrl(String remoteFileUrl) {
        this.remoteFileUrl = remoteFileUrl;
    }
}
