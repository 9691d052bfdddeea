/*
 * Carries one outgoing image message as the data of its messages row. The constructor fixes its
 * kind, and the setters fill the local file and, for the small, big and source images, each URL
 * with its smallLenth, bigLenth or sourceLenth value.
 */
package com.landaria.echatsdk.model.local;

/**
 * An image message: the local file, and the small, big and source images the server made of it.
 */
public class ImageLocalMsg extends LocalMsg {
    private String localFile;
    private boolean order;
    private boolean otherProcess;
    private String smallImg;
    private Long smallLenth;
    private String bigImg;
    private Long bigLenth;
    private String sourceImg;
    private Long sourceLenth;

    public ImageLocalMsg() {
        // 161 is the et of an image message in LocalMsg. The public no-argument LocalMsg
        // constructor leaves et null, so this call is what sets the kind.
        super("161");
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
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

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public void setSmallLenth(Long smallLenth) {
        this.smallLenth = smallLenth;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setBigLenth(Long bigLenth) {
        this.bigLenth = bigLenth;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public void setSourceLenth(Long sourceLenth) {
        this.sourceLenth = sourceLenth;
    }
}
