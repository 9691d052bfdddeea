package com.landaria.echatsdk.connect.model.send;

import com.landaria.echatsdk.connect.model.Model;

/**
 * What the client sends with the Bayeux handshake. Unset fields are not sent.
 */
public class HandshakeMessage extends Model {
    public String appId;
    public String appSecret;
    public String sdkVersion;
    public String encryptVId;
    public String screenResolution;
    public String platformSign;
    public String lan;
    public String metaData;
    public String pushInfo;
    public Integer routeEntranceId;
    public String localPushRuleVersion;
}
