/*
 * Wraps the app's default SharedPreferences in static getters and setters, one pair for each
 * stored setting, such as ticket, user info, account, company and several flags. A single
 * SharedPreferences instance is obtained once, during class initialisation, from the application
 * instance, so that instance must exist before any member is touched. Every write ends in apply(),
 * which updates the in-memory values at once and saves to disk in the background, so a read right
 * after a write sees the new value.
 */
package com.tordanix.welfare.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tordanix.welfare.MApplication;

public class SharedPreference {
    private static final String AGREE = "agree_app_contact";
    private static final String IS_FIRST = "is_first";// 是否是第一次打开
    private static final String USER_ID = "USER_ID";
    private static final String TICKET = "Ticket";
    private static final String USER_INFO = "USER_INFO";
    private static final String IS_SET_FAVOURITE = "is_set_favourite";
    private static final String COMPANY_ID = "company_id";
    private static final String NOTIFICATION_PERMISSION_DATE = "NOTIFICATION_PERMISSION_DATE";
    private static final String ACCOUNT = "account";
    // 是否显示生日
    private static final String SHOW_BIRTHDAY = "show_birthday";
    // 是否打开推送
    private static final String OPEN_PUSH = "open_push";
    private static final String LAT_ARG = "LAT_ARG";
    private static final String AD_FILE_BEAN = "ad_file_bean";
    // 最后显示签到时间
    private static final String LAST_SIGN_SHOW_DATE = "last_sign_show_date";

    /**
     * Created during class initialisation; if this throws, the class stays unusable for the rest
     * of the process and every later call fails.
     */
    private static final SharedPreferences sSharedPreferences = PreferenceManager
            .getDefaultSharedPreferences(MApplication.getInstance());

    // 空值时删除该键
    private static void setPreference(String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so either value removes the key, and a
        // later read then gets the caller's default: setTicket("") makes getTicket() return "",
        // while setLAT("") makes getLAT() return "0".
        if (TextUtils.isEmpty(value)) {
            sSharedPreferences.edit().remove(key).apply();
        } else {
            sSharedPreferences.edit().putString(key, value).apply();
        }
    }

    public static void setPreference(String key, boolean value) {
        sSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void setPreference(String key, int value) {
        sSharedPreferences.edit().putInt(key, value).apply();
    }

    public static void setPreference(String key, long value) {
        sSharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Unlike the private String setter, this stores "" as it is instead of removing the key; only
     * a null value removes it, as SharedPreferences.Editor does for putString.
     */
    public static void setStringPreference(String key, String value) {
        sSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Missing or removed keys read as the empty string.
     */
    private static String getPreference(String key) {
        return getPreference(key, "");
    }

    public static String getPreference(String key, String defValue) {
        return sSharedPreferences.getString(key, defValue);
    }

    /**
     * getInt, getLong and getBoolean throw ClassCastException if the key holds a value of another
     * type, so each key must always be written and read with the same type.
     */
    public static int getPreference(String key, int defValue) {
        return sSharedPreferences.getInt(key, defValue);
    }

    public static long getPreference(String key, long defValue) {
        return sSharedPreferences.getLong(key, defValue);
    }

    public static boolean getBooleanPreference(String key, boolean defValue) {
        return sSharedPreferences.getBoolean(key, defValue);
    }

    public static void setUserId(int id) {
        setPreference(USER_ID, id);
    }

    /**
     * Before any setUserId call this returns 1, not 0.
     */
    public static int getUserId() {
        return getPreference(USER_ID, 1);
    }

    /**
     * 当次登录 ticket 信息
     *
     * @param ticket ticket
     */
    public static void setTicket(String ticket) {
        // Uses the removing String setter, so null or "" clears the stored ticket rather than
        // saving an empty one.
        setPreference(TICKET, ticket);
    }

    /**
     * 获取当前 ticket 信息
     *
     * @return ticket
     */
    public static String getTicket() {
        return getPreference(TICKET);
    }


    public static void setIsFirst(boolean isFirst) {
        setPreference(IS_FIRST, isFirst);
    }

    public static Boolean getIsFirst() {
        // Reads true until setIsFirst(false) has been stored; the boxed result comes from a
        // primitive, so it is never null.
        return getBooleanPreference(IS_FIRST, true);
    }

    /**
     * 保存用户信息
     *
     * @param info 用户信息json
     */
    public static void setUserInfo(String info) {
        setPreference(USER_INFO, info);
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static String getUserInfo() {
        return getPreference(USER_INFO);
    }

    public static void setIsSetFavourite(boolean isSetFavourite) {
        setPreference(IS_SET_FAVOURITE, isSetFavourite);
    }

    public static boolean getIsSetFavourite() {
        return getBooleanPreference(IS_SET_FAVOURITE, false);
    }

    public static void setCompanyId(String companyId) {
        setPreference(COMPANY_ID, companyId);
    }

    public static String getCompanyId() {
        // The explicit default equals the one-argument getter's, so a cleared company id also
        // reads as "".
        return getPreference(COMPANY_ID, "");
    }

    /**
     * Stored as an int and read back with default 0, so this key must never be read with the long
     * getter.
     */
    public static void setNotificationPermissionDate(int visible) {
        setPreference(NOTIFICATION_PERMISSION_DATE, visible);
    }

    public static int getNotificationPermissionDate() {
        return getPreference(NOTIFICATION_PERMISSION_DATE, 0);
    }

    public static void setLAT(String age) {
        setPreference(LAT_ARG, age);
    }

    public static String getLAT() {
        // Returns "0" when nothing is stored or after an empty value has removed the key.
        return getPreference(LAT_ARG, "0");
    }

    /**
     * 设置账号
     */
    public static void setAccount(String age) {
        setPreference(ACCOUNT, age);
    }

    public static String getAccount() {
        return getPreference(ACCOUNT);
    }

    /**
     * 设置app通讯录授权
     */
    public static void setAgree(boolean age) {
        // A missing key counts as not agreed, because the default is false.
        setPreference(AGREE, age);
    }

    public static boolean getAgree() {
        return getBooleanPreference(AGREE, false);
    }

    // 是否显示生日
    public static void setShowBirthday(String age) {
        // Kept as a string rather than a boolean, so a cleared value reads back as "", the same as
        // a value that was never set.
        setPreference(SHOW_BIRTHDAY, age);
    }

    public static String getShowBirthday() {
        return getPreference(SHOW_BIRTHDAY);
    }


    /**
     * 设置推送
     */
    public static void setOpenPush(boolean age) {
        setPreference(OPEN_PUSH, age);
    }

    public static boolean getOpenPush() {
        // Defaults to true, so push stays on until setOpenPush(false) is saved.
        return getBooleanPreference(OPEN_PUSH, true);
    }


    public static void setAdFileBean(String age) {
        setPreference(AD_FILE_BEAN, age);
    }

    public static String getAdFileBean() {
        return getPreference(AD_FILE_BEAN);
    }


    /**
     * Kept as a plain string with no date check; an empty value removes the key, so this then
     * reads back as "".
     */
    public static void setLastSignShowDate(String age) {
        setPreference(LAST_SIGN_SHOW_DATE, age);
    }

    public static String getLastSignShowDate() {
        return getPreference(LAST_SIGN_SHOW_DATE);
    }


}
