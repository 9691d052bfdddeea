package com.landaria.echatsdk.download;

/**
 * Why a download failed, as a code the listeners can branch on.
 */
public class DownloadException extends Exception {

    public static final int ERROR_NETWORK_CONNECTION = 0x4000;
    public static final int ERROR_RESPONSE_STATUS = 0x4001;
    public static final int ERROR_STORAGE = 0x4002;
    public static final int ERROR_TIME_OUT = 0x4003;

    private final int code;

    public DownloadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
