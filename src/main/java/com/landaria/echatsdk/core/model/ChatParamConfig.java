package com.landaria.echatsdk.core.model;

/**
 * What the host hands to the chat it opens: its own data (myData), a visitor event, the
 * routing tag and the route entrance (0 for none).
 */
public class ChatParamConfig {
    private String myData;
    private VisEvt visEvt;
    private String echatTag;
    private int routeEntranceId;

    public void clear() {
        myData = null;
        visEvt = null;
        echatTag = null;
        routeEntranceId = 0;
    }

    public String getMyData() {
        return myData;
    }

    public void setMyData(String myData) {
        this.myData = myData;
    }

    public VisEvt getVisEvt() {
        return visEvt;
    }

    public void setVisEvt(VisEvt visEvt) {
        this.visEvt = visEvt;
    }

    public String getEchatTag() {
        return echatTag;
    }

    public void setEchatTag(String echatTag) {
        this.echatTag = echatTag;
    }

    public int getRouteEntranceId() {
        return routeEntranceId;
    }

    public void setRouteEntranceId(int routeEntranceId) {
        this.routeEntranceId = routeEntranceId;
    }
}
