package com.landaria.echatsdk.connect.model.receive;

/**
 * mt 697: the visitor waits in a queue.
 */
public class MT697WaitStartMessage {
    private long companyId;
    private String talkId;
    private int sendStatus;

    public long getCompanyId() {
        return companyId;
    }

    public String getTalkId() {
        return talkId;
    }

    public int getSendStatus() {
        return sendStatus;
    }
}
