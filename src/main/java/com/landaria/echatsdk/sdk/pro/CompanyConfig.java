/*
 * Holds one company's SDK configuration: company id, version type, H5 page address and H5 version.
 */
package com.landaria.echatsdk.sdk.pro;

public class CompanyConfig {
    /** 企业ID **/
    public long companyId;
    /** 版本类型 **/
    public int versionType;

    /** H5地址 **/
    public String sdkHtmlUrl;

    /** H5版本 **/
    public String h5Version;

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public int getVersionType() {
        return versionType;
    }

    public String getSdkHtmlUrl() {
        return sdkHtmlUrl;
    }

    /**
     * h5Version has no setter, so it is only set by assigning the public field directly.
     */
    public String getH5Version() {
        return h5Version;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    public void setSdkHtmlUrl(String sdkHtmlUrl) {
        this.sdkHtmlUrl = sdkHtmlUrl;
    }
}
