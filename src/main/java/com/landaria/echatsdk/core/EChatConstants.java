package com.landaria.echatsdk.core;

/**
 * SDK-wide constants: notification channel names (filled from resources when the core starts),
 * UiMessageUtils message ids, activity request codes and the foreground notification id.
 */
public class EChatConstants {

    public static String DEFAULT_GROUP_ID = "echat_group";
    public static String DEFAULT_GROUP_NAME = "EChat";
    public static String DEFAULT_CHANNEL_ID = "echat_channel";
    public static String DEFAULT_CHANNEL_NAME = "EChat";

    public static final int NF_FOREGROUND_ID = 0x4543;

    public static final int HANDLE_CHAT_MESSAGE_MUST_FORWARD = 0x1001;
    public static final int HANDLE_CHAT_MESSAGE_ONLY_FORWARD = 0x1002;
    public static final int HANDLE_CONFIG_MESSAGE_ONLY_FORWARD = 0x1003;
    public static final int HANDLE_FORWARD_CHAT_MESSAGE = 0x1004;
    public static final int HANDLE_FORWARD_CONFIG_MESSAGE = 0x1005;
    public static final int HANDLE_SEND_MESSAGE_CALLBACK = 0x1006;
    public static final int HANDLE_MESSAGE_UPDATE_VISITORID = 0x1007;
    public static final int HANDLE_PAGEREADY_OVER = 0x1008;
    public static final int HANDLE_SDK_CONFIG_ILLEGAL = 0x1009;
    public static final int HANDLE_UPLOAD_SERVICE_MESSAGE = 0x100A;
    public static final int HANDLE_DOWNLOAD_SERVICE_MESSAGE = 0x100B;

    public static final int REQUEST_CODE_FROM_MATISSE = 0x2001;
    public static final int REQUEST_CODE_FROM_SYSTEM_GALARY = 0x2002;
    public static final int REQUEST_CODE_FROM_SYSTEM_PICKER = 0x2003;
    public static final int REQUEST_CODE_FROM_WX_CAMERA = 0x2004;
    public static final int REQUEST_CODE_FROM_MAP_LOCATION = 0x2005;
}
