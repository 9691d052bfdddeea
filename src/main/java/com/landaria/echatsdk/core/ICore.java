/*
 * Declares the SDK's core facade. It covers credentials and host setup, user login and logout per
 * platform company, opening chat screens, and sending text messages and visitor events. It also
 * covers unread counts, cached images and videos, and debug switches. Asynchronous operations
 * report back through StatusCallback with a success flag and a reason string. Logout notifications
 * go to listeners added with registerUserChangeStatus and removed with unregisterUserChangeStatus.
 */
package com.landaria.echatsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.model.VisEvt;
import com.landaria.echatsdk.utils.pub.imageloader.EChatImageLoader;

public interface ICore {

    String getVersion();

    void bootService();

    void setCurrentCompanyId(long companyId);

    String getHostUrl();

    long getCurrentCompanyId();

    /**
     * Unlike the current company id, which is a primitive long, the platform company id is a boxed
     * Long, so null can be passed and returned.
     */
    void setPlatformCompanyId(Long platformCompanyId);

    Long getPlatformCompanyId();

    void initSDKParams(String appId, String appKey, String channelId, String uniqueUserId, Long vipUniqueId);

    void setPushInfo(String token);

    void userLogin(String platformCompanyId, String user, StatusCallback callback);

    void userLogout(String platformCompanyId, StatusCallback callback);

    void updateMetaData(String name, String value, StatusCallback callback);

    void isLogin(String platformCompanyId, StatusCallback callback);

    void closeConnection(StatusCallback callback);

    void closeAllChats(String platformCompanyId, StatusCallback callback);

    void anonymous2Vip(String vipId, String vipNickname, StatusCallback callback);

    void remoteBind(String platformCompanyId, final StatusCallback callback);

    String getFileUploadInfo(Integer type, Integer index);

    void registerUserChangeStatus(OnUserStatusChangedListener listener);

    void unregisterUserChangeStatus(OnUserStatusChangedListener listener);

    void gotoOtherRouteChat(String channel, StatusCallback callback);

    void sendTextMessage(Long platformCompanyId, String message, final StatusCallback callback);

    int getAllUnreadCount();

    /**
     * getAllUnreadCount takes no company, while this narrows the count to one platform company id.
     */
    int getUnreadCount(long platformCompanyId);

    void disableDefaultNotification(boolean disable);

    void setHost(String host);

    void setNonNotificationVibrate(boolean vibrate);

    void setLan(String language);

    void clearAll();

    @Deprecated
    void periodPullInformation(boolean period);

    void timedUpdate(boolean timedUpdate);

    @Deprecated
    void setImageLoader(EChatImageLoader imageLoader);

    void startCoreService(Activity activity);

    boolean isJSConnected();

    void setJSConnected(boolean connected);

    /**
     * The clear methods return a boolean outcome, and the matching size getters return a boxed
     * Long rather than a primitive long.
     */
    boolean clearInternalImages();

    Long getInternalImagesSize();

    boolean clearInternalVideos();

    Long getInternalVideosSize();

    void openBox(Context context, Bundle extras);

    void openChat(Context context, ChatParamConfig config, ExtraParamConfig extraConfig);

    void openChat(Context context, Long platformCompanyId, ChatParamConfig config, ExtraParamConfig extraConfig);

    void startCommunication(Context context, int statusBarLightMode);

    void closeCommunication(Context context);

    void sendVisEvt(Long platformCompanyId, VisEvt visEvt, final StatusCallback callback);

    boolean setOrientation(int orientation);

    boolean isHttpDebug();

    /**
     * Unlike the other debug queries, HTTP body debugging is reported as an int rather than a
     * boolean.
     */
    int isHttpBodyDebug();

    boolean isCometdDebug();

    boolean isConnectDebug();

    boolean isHideStaticNotification();

    interface StatusCallback {
        void onStatus(boolean status, String reason);
    }

    /**
     * The company id here is a String, unlike the long returned by getCurrentCompanyId.
     */
    interface OnUserStatusChangedListener {
        void logout(String companyId, String userId, String reason);
    }
}
