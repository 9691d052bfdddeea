package com.landaria.echatsdk.connect.model.receive;

/**
 * mt 865: an uploaded image was stored; fileIdentity is the upload's clientFileId.
 */
public class MT865ImageUploadSuccessfulMessage {
    private Long companyId;
    private String fileIdentity;
    private String fileName;
    private Integer mid;
    private Long tm;
    private String staffId;
    private String staffNickName;
    private String smallImg;
    private Long smallLenth;
    private String bigImg;
    private Long bigLenth;
    private String sourceImg;
    private Long sourceLenth;

    public Long getCompanyId() {
        return companyId;
    }

    public String getFileIdentity() {
        return fileIdentity;
    }

    public String getFileName() {
        return fileName;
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

    public String getSmallImg() {
        return smallImg;
    }

    public Long getSmallLenth() {
        return smallLenth;
    }

    public String getBigImg() {
        return bigImg;
    }

    public Long getBigLenth() {
        return bigLenth;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public Long getSourceLenth() {
        return sourceLenth;
    }
}
