/*
 * Facade over the process-wide ConnectManager. Most methods forward one call and return this, so
 * calls can be chained. All connection state lives in ConnectManager.getInstance(), so even
 * separately constructed ChatConnection objects act on the same connection. init sets debug mode
 * and the host and resource URLs from EChatCore before calling the manager's own init. handShake
 * and updateHandshakeAndConnect each build a fresh HandshakeMessage from EChatCore's current
 * values.
 */
package com.landaria.echatsdk.sdk.pro;

import android.os.Build;
import android.text.TextUtils;

import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.connect.IConnectManager;
import com.landaria.echatsdk.connect.model.Model;
import com.landaria.echatsdk.connect.model.send.ET105ByTestMessage;
import com.landaria.echatsdk.connect.model.send.ET107ByTestMessage;
import com.landaria.echatsdk.connect.model.send.ET109Message;
import com.landaria.echatsdk.connect.model.send.HandshakeMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.ScreenUtils;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;

import java.util.Map;
import java.util.UUID;

public class ChatConnection {
    public final static String TAG = "EChat_CM";

    /**
     * Lazy holder: the JVM creates INSTANCE the first time this class is touched, which makes the
     * first getInstance call thread-safe without locking.
     */
    public static class ChatConnectionHolder {
        public static final ChatConnection INSTANCE = new ChatConnection();

        public static ChatConnection getInstance() {
            return INSTANCE;
        }
    }

    public static ChatConnection getInstance() {
        return ChatConnection.ChatConnectionHolder.getInstance();
    }

    public ChatConnection handShake() {
        getConnectManager().handShake(buildHandshake());
        return this;
    }

    public ChatConnection sendModel(Model message, IConnectManager.SendCallback callback) {
        getConnectManager().sendMessage(message, callback);
        return this;
    }

    public ChatConnection sendStringMap(Map<String, String> message) {
        getConnectManager().sendMessage(message);
        return this;
    }

    public ChatConnection sendObjectMap(Map<String, Object> message) {
        getConnectManager().sendMessage(message);
        return this;
    }

    public ChatConnection() {
    }

    /**
     * Reads EChatCore on every call. pushInfo is set only when it is non-empty, and
     * routeEntranceId only when a chat param exists and its id is non-zero; otherwise those fields
     * keep the HandshakeMessage defaults.
     */
    public final HandshakeMessage buildHandshake() {
        HandshakeMessage message = new HandshakeMessage();
        message.appId = EChatCore.getInstance().getCompanyId();
        message.appSecret = EChatCore.getInstance().getVisitorId();
        message.sdkVersion = "1.0.6.8";
        message.encryptVId = EChatCore.getInstance().getEncryptVid();
        message.screenResolution = ScreenUtils.getScreenResolution();
        message.platformSign = EChatCore.getInstance().getUserAgent();
        message.lan = EChatCore.getInstance().getServerUrl();
        message.metaData = EChatCore.getInstance().getMetaData();
        if (!TextUtils.isEmpty(EChatCore.getInstance().getPushInfo())) {
            message.pushInfo = EChatCore.getInstance().getPushInfo();
        }
        if (EChatCore.getInstance().getChatParam() != null) {
            ChatParamConfig chatParamConfig = EChatCore.getInstance().getChatParam();
            if (chatParamConfig.getRouteEntranceId() != 0) {
                message.routeEntranceId = chatParamConfig.getRouteEntranceId();
            }
        }
        // EChatCore's application must be set by now, because its context is dereferenced here.
        message.localPushRuleVersion = I18nRulesUtils.getInstance(EChatCore.getInstance().getApp().getApplicationContext()).getLocalRuleVersion();
        return message;
    }


    /**
     * Fetched on each call rather than cached, so every method reaches whatever
     * ConnectManager.getInstance returns at that moment.
     */
    public final ConnectManager getConnectManager() {
        return ConnectManager.getInstance();
    }

    public ChatConnection disconnect() {
        getConnectManager().disconnect();
        return this;
    }

    public ChatConnection destroy() {
        getConnectManager().destroy();
        return this;
    }

    /**
     * Rebuilds the handshake before waitToConnect, so the next connection attempt carries
     * EChatCore's current values.
     */
    public ChatConnection updateHandshakeAndConnect() {
        getConnectManager().updateHandshakeMsg(buildHandshake()).waitToConnect();
        return this;
    }

    public ChatConnection keepConnection() {
        getConnectManager().keepConnection();
        return this;
    }

    public ChatConnection restoreConnection() {
        getConnectManager().networkHardwareOn().restoreKeepConnection();
        return this;
    }

    public ChatConnection stopKeepConnection() {
        getConnectManager().unKeepConnection();
        return this;
    }


    public ChatConnection abort() {
        getConnectManager().abort();
        return this;
    }


    public ChatConnection init() {
        getConnectManager().setDebugIllegal(DebugConfig.isWebsocketDebug())
                .url(EChatCore.getInstance().getHostUrl())
                .resUrl(EChatCore.getInstance().getH5Url())
                .init();
        return this;
    }

    /**
     * True only for status 4; isActive accepts a wider set.
     */
    public boolean isConnected() {
        return getConnectManager().getStatus() == 4;
    }

    /**
     * Statuses 1, 2 and 4 count as active; every other value, including 0 and 3, gives false.
     */
    public boolean isActive() {
        boolean ret = false;
        int status = getConnectManager().getStatus();
        if (status == 1 || status == 2 || status == 4) {
            ret = true;
        }
        return ret;
    }

    public ChatConnection addStatusCallback(IConnectManager.WebsocketStatusCallback callback) {
        getConnectManager().addWebsocketStatusCallback(callback);
        return this;
    }

    public ChatConnection registerAckCallback(IConnectManager.AckCallback callback) {
        getConnectManager().setAckCallback(callback);
        return this;
    }

    public ChatConnection removeStatusCallback(IConnectManager.WebsocketStatusCallback callback) {
        getConnectManager().removeWebsocketStatusCallback(callback);
        return this;
    }

    /**
     * Returns its argument unchanged, so normalizeStatus(3) is 3.
     */
    public static int normalizeStatus(int status) {
        return status;
    }

    public int getStatus() {
        return getConnectManager().getStatus();
    }

    public ChatConnection resubscribeAnonymousToVip(String newVisitorId) {
        getConnectManager().anonymous2VipReSubscribeChannel(newVisitorId);
        return this;
    }

    /**
     * Each call gets a new random UUID as bridgeMsgId, so sending the same text twice gives two
     * distinct ids. It sets isSave to 1, unlike sendTestMessageWithoutSave and sendDeviceInfo,
     * which set 0.
     */
    public void sendTestMessage(final long companyId, final String chatContent) {
        ET105ByTestMessage messageBean = new ET105ByTestMessage();
        messageBean.setCompanyId(companyId);
        messageBean.setContent(chatContent);
        messageBean.setBridgeMsgId(UUID.randomUUID().toString());
        messageBean.setIsResend(0);
        messageBean.setIsSave(1);
        getConnectManager().sendMessage(messageBean);
    }

    public void sendTestMessageWithoutSave(final long companyId) {
        ET107ByTestMessage messageBean = new ET107ByTestMessage();
        messageBean.setCompanyId(companyId);
        messageBean.setIsSave(0);
        messageBean.setIsResend(0);
        getConnectManager().sendMessage(messageBean);
    }

    public void sendDeviceInfo(final long companyId) {
        ET109Message deviceInfoMessage = new ET109Message();
        deviceInfoMessage.setCompanyId(companyId);
        deviceInfoMessage.setIsSave(0);
        deviceInfoMessage.setIsResend(0);
        // the message is serialized to JSON and turned into a map so extra fields can be added
        Map<String, String> tmp = JsonUtils.toMap(JsonUtils.fromJson(deviceInfoMessage.toJSONString()));
        // Map.put replaces any field of the same name from the serialized message, so these four
        // values win. osVersion is the numeric SDK level as text, such as "33".
        tmp.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        tmp.put("browserVersion", "1");
        tmp.put("screenResolution", ScreenUtils.getScreenResolution());
        tmp.put("visitorId", EChatCore.getInstance().getVisitorId2());
        getConnectManager().sendMessage(tmp);
    }

}
