package com.landaria.echatsdk.connect.model.receive;

/**
 * mt 600: the server's answer to the handshake.
 */
public class HandshakenMessage {
    private String visitorId;
    private String encryptVID;
    private Long companyId;
    private Long platformId;
    private int companyVersionType;
    private String apiServerDomain;
    private Long uploadFileSize;
    private String uploadFileType;
    private int visitorType;
    private long sdkHtmlUpdateInterval;
    private int sdkHtmlForceUpdate;
    private String sdkHtmlVersion;

    public String getVisitorId() {
        return visitorId;
    }

    public String getEncryptVID() {
        return encryptVID;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Long getPlatformId() {
        return platformId;
    }

    public int getCompanyVersionType() {
        return companyVersionType;
    }

    public String getApiServerDomain() {
        return apiServerDomain;
    }

    public Long getUploadFileSize() {
        return uploadFileSize;
    }

    public String getUploadFileType() {
        return uploadFileType;
    }

    public int getVisitorType() {
        return visitorType;
    }

    public long getSdkHtmlUpdateInterval() {
        return sdkHtmlUpdateInterval;
    }

    public int getSdkHtmlForceUpdate() {
        return sdkHtmlForceUpdate;
    }

    public String getSdkHtmlVersion() {
        return sdkHtmlVersion;
    }
}
