/*
 * Room entity for the `staffs` table, one agent of a company. It carries values only, read and
 * written by Room through its getters and setters. StaffsRepository and its data source look rows
 * up by companyId and staffId.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of `staffs`: one agent of a company.
 */
@Entity(tableName = "staffs")
public class Staff {

    /**
     * Row key set by Room on insert when 0; separate from staffId.
     */
    @PrimaryKey(autoGenerate = true)
    private int echatId;
    /**
     * String id, unlike the int staffId of Chat. No unique index is declared here, so uniqueness
     * depends on the code that saves rows.
     */
    private String staffId;
    private String staffNickName;
    private String staffInfo;
    private String staffPhone;
    private String staffHead;
    /**
     * Long, matching the companyId parameter of the StaffRepository lookups.
     */
    private Long companyId;

    public int getEchatId() {
        return echatId;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffNickName() {
        return staffNickName;
    }

    public void setStaffNickName(String staffNickName) {
        this.staffNickName = staffNickName;
    }

    public String getStaffInfo() {
        return staffInfo;
    }

    public void setStaffInfo(String staffInfo) {
        this.staffInfo = staffInfo;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }

    public String getStaffHead() {
        return staffHead;
    }

    public void setStaffHead(String staffHead) {
        this.staffHead = staffHead;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
