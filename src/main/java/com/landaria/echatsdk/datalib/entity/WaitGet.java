/*
 * Room entity for the `wgets` table: a pending URL for one visitor and company. It carries values
 * only, through getters and setters.
 */
package com.landaria.echatsdk.datalib.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of `wgets`: a URL still to be fetched for a visitor and company.
 */
@Entity(tableName = "wgets")
public class WaitGet {

    /**
     * Row key assigned by Room on insert when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int echatId;
    private String url;
    /**
     * Long, like Chat and Staff, and unlike the Integer companyId of the message entities.
     */
    private Long companyId;
    private String visitorId;

    public int getEchatId() {
        return echatId;
    }

    public void setEchatId(int echatId) {
        this.echatId = echatId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }
}
