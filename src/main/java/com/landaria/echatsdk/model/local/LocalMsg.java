package com.landaria.echatsdk.model.local;

import com.landaria.echatsdk.model.BaseModel;

import java.util.UUID;

/**
 * A media message made on this device, kept as the data of its `messages` row while it is
 * uploaded and sent. et names the kind (161 image, 162 video, 163 voice, 164/642 file);
 * clientFileId is made here and identifies the upload; sendStatus 2 sending, 1 sent, 3 failed,
 * 0 to resend.
 */
public class LocalMsg extends BaseModel {
    String et;
    private String clientFileId = UUID.randomUUID().toString().replace("-", "");
    private String visitorId;
    private Integer companyId;
    private String identityKey;
    private Integer mid;
    private int msgType;
    private int progress;
    private int sendStatus;
    private String staffId;
    private String staffNickName;
    private Long tm;
    private String fileName;

    public LocalMsg() {
    }

    LocalMsg(String et) {
        this.et = et;
    }

    public String getEt() {
        return et;
    }

    public String getClientFileId() {
        return clientFileId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getIdentityKey() {
        return identityKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }

    public void setMid(Integer mid) {
        this.mid = mid;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffNickName(String staffNickName) {
        this.staffNickName = staffNickName;
    }

    public void setTm(Long tm) {
        this.tm = tm;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
