package com.landaria.echatsdk.connect.model.receive;

/**
 * mt 604: an agent took the chat.
 */
public class MT604ChatStartMessage {
    private long companyId;
    private int staffId;
    private String staffNickName;
    private String talkId;
    private StaffInfo staffDetailInfo;

    public long getCompanyId() {
        return companyId;
    }

    public int getStaffId() {
        return staffId;
    }

    public String getStaffNickName() {
        return staffNickName;
    }

    public String getTalkId() {
        return talkId;
    }

    public StaffInfo getStaffDetailInfo() {
        return staffDetailInfo;
    }

    public static class StaffInfo {
        private String staffHead;
        private String staffInfo;
        private String staffPhone;

        public String getStaffHead() {
            return staffHead;
        }

        public String getStaffInfo() {
            return staffInfo;
        }

        public String getStaffPhone() {
            return staffPhone;
        }
    }
}
