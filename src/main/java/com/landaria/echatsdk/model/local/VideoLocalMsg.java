/*
 * Holds the data of one video message: the file size, the names and paths of the local video and
 * thumbnail, their remote paths, and two flags. The constructor fixes the type code, and
 * EChatUploadService reads the local video path to find the file it posts.
 */
package com.landaria.echatsdk.model.local;

/**
 * A video message: the local video and its thumbnail, and their remote copies once uploaded.
 */
public class VideoLocalMsg extends LocalMsg {
    private Long fileSize;
    private String localThumbnailName;
    private String localThumbnailPath;
    private String localVideoName;
    private String localVideoPath;
    private String remoteThumbnailPath;
    private String remoteVideoPath;
    private boolean order;
    private boolean otherProcess;

    public VideoLocalMsg() {
        // The type code handed to LocalMsg; 162 is the video entry in EChatUploadService's list of
        // et values.
        super("162");
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLocalThumbnailName(String localThumbnailName) {
        this.localThumbnailName = localThumbnailName;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }

    public void setLocalVideoName(String localVideoName) {
        this.localVideoName = localVideoName;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setRemoteThumbnailPath(String remoteThumbnailPath) {
        this.remoteThumbnailPath = remoteThumbnailPath;
    }

    public void setRemoteVideoPath(String remoteVideoPath) {
        this.remoteVideoPath = remoteVideoPath;
    }

    public boolean isOrder() {
        return order;
    }

    public void setOrder(boolean order) {
        this.order = order;
    }

    public void setOtherProcess(boolean otherProcess) {
        this.otherProcess = otherProcess;
    }
}
