package com.landaria.echatsdk.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new chat message as the SDK tells the host app about it (broadcast extras).
 */
public class SDKMessage implements Parcelable {
    private String title;
    private String content;
    private Integer companyId;
    private String companyName;
    private Integer interval;
    private Integer msgType;
    private Long timestamp;

    public SDKMessage() {
    }

    protected SDKMessage(Parcel in) {
        title = in.readString();
        content = in.readString();
        companyId = (Integer) in.readValue(Integer.class.getClassLoader());
        companyName = in.readString();
        interval = (Integer) in.readValue(Integer.class.getClassLoader());
        msgType = (Integer) in.readValue(Integer.class.getClassLoader());
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<SDKMessage> CREATOR = new Creator<SDKMessage>() {
        @Override
        public SDKMessage createFromParcel(Parcel in) {
            return new SDKMessage(in);
        }

        @Override
        public SDKMessage[] newArray(int size) {
            return new SDKMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeValue(companyId);
        dest.writeString(companyName);
        dest.writeValue(interval);
        dest.writeValue(msgType);
        dest.writeValue(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
