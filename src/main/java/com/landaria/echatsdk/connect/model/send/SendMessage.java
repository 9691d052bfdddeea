package com.landaria.echatsdk.connect.model.send;

import com.landaria.echatsdk.connect.model.Model;

/**
 * An outgoing chat event (et) for a company. isSave 1 keeps a copy in the local messages,
 * isResend 1 says it was kept already; both and bridgeMsgId are taken off before it is sent.
 */
public class SendMessage extends Model {
    public String et;
    public Long companyId;
    public String bridgeMsgId;
    public Integer isSave;
    public Integer isResend;

    public SendMessage(String et) {
        this.et = et;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setIsSave(int isSave) {
        this.isSave = isSave;
    }

    public void setIsResend(int isResend) {
        this.isResend = isResend;
    }
}
