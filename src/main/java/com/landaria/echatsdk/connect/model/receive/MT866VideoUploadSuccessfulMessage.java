package com.landaria.echatsdk.connect.model.receive;

/**
 * mt 866: an uploaded video, voice or file was stored; fileIdentity is the upload's
 * clientFileId.
 */
public class MT866VideoUploadSuccessfulMessage {
    private Long companyId;
    private String fileIdentity;
    private String fileName;
    private Long fileSize;
    private int fileType;
    private String fileUrl;
    private String videoThumbUrl;
    private Integer mid;
    private Long tm;
    private String staffId;
    private String staffNickName;

    public Long getCompanyId() {
        return companyId;
    }

    public String getFileIdentity() {
        return fileIdentity;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public Integer getMid() {
        return mid;
    }

    public Long getTm() {
        return tm;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffNickName() {
        return staffNickName;
    }
}
