package com.landaria.echatsdk.connect.model.send;

/**
 * The device and entrance of the visitor (et 109), sent when a chat starts or changes route.
 */
public class ET109Message extends SendMessage {
    public String echatTag;
    public String osVersion;
    public String screenResolution;
    public String chatLaunchFrom;
    public int changeRoute;

    public ET109Message() {
        super("109");
    }

    public void setEchatTag(String echatTag) {
        this.echatTag = echatTag;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setChatLaunchFrom(String chatLaunchFrom) {
        this.chatLaunchFrom = chatLaunchFrom;
    }

    public void setChangeRoute(int changeRoute) {
        this.changeRoute = changeRoute;
    }
}
