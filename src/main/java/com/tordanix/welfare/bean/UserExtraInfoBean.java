/*
 * Stores extra profile values for a user: a birthday, a card-user flag, two float integral
 * amounts, an energy value, a head image URL, a company address and an unread count. Unlike most
 * beans here it is not Serializable, and every field is reached only through plain getters and
 * setters.
 */
package com.tordanix.welfare.bean;

/**
 * 用户补充信息，不能丢！！！！
 */
public class UserExtraInfoBean {


    /**
     * Integral amounts are floats, which keep about seven significant digits, so a value such as
     * 12345678.9 is stored as 12345679.
     */
    private float userVirtualAccountIntegral;
    private String birthday;
    private boolean isCardUser;
    private float userIntegral;
    private int userEnergyValue;
    private String headImageUrl;
    /**
     * The getter and setter pass the address object through without copying, so changes made
     * through either reference are seen by this object.
     */
    private AddressBean company;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int customerUnReadNum;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isCardUser() {
        return isCardUser;
    }

    /**
     * The setter drops the is prefix while the getter keeps it, following the JavaBeans pattern
     * for boolean properties.
     */
    public void setCardUser(boolean cardUser) {
        isCardUser = cardUser;
    }

    public float getUserIntegral() {
        return userIntegral;
    }

    public void setUserIntegral(float userIntegral) {
        this.userIntegral = userIntegral;
    }

    public int getUserEnergyValue() {
        return userEnergyValue;
    }

    public void setUserEnergyValue(int userEnergyValue) {
        this.userEnergyValue = userEnergyValue;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public AddressBean getCompany() {
        return company;
    }

    public void setCompany(AddressBean company) {
        this.company = company;
    }

    public int getCustomerUnReadNum() {
        return customerUnReadNum;
    }

    public void setCustomerUnReadNum(int customerUnReadNum) {
        this.customerUnReadNum = customerUnReadNum;
    }

    public float getUserVirtualAccountIntegral() {
        return userVirtualAccountIntegral;
    }

    public void setUserVirtualAccountIntegral(float userVirtualAccountIntegral) {
        this.userVirtualAccountIntegral = userVirtualAccountIntegral;
    }
}
