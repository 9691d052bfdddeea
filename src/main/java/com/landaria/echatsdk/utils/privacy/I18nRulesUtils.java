package com.landaria.echatsdk.utils.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.landaria.echatsdk.utils.EChatMsgSubManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules that turn a message's data into the texts of notifications and of a chat's last
 * message, in the SDK's language. The rules are built in (version {@value #LOCAL_RULE_VERSION},
 * which the handshake reports); a text message carries its text in "content", other types show
 * a placeholder like "[图片]". The type is taken from et (messages of this device) or mt:
 * 161/865 image, 162 video, 163 voice, 164/642 file, and for 866 from fileType (0 file,
 * 1 voice, 2 video).
 */
public class I18nRulesUtils {

    public static final String LOCAL_RULE_VERSION = "1";

    private static volatile I18nRulesUtils instance;

    private final Context context;
    private String language;

    public static I18nRulesUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (I18nRulesUtils.class) {
                if (instance == null) {
                    instance = new I18nRulesUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private I18nRulesUtils(Context context) {
        this.context = context;
        updateRules();
    }

    public String getLocalRuleVersion() {
        return LOCAL_RULE_VERSION;
    }

    /**
     * Takes the rules of the language now set.
     */
    public void updateRules() {
        language = I18PublicUtils.getInstance(context).getLanguage();
    }

    /**
     * Subject (the staff's name), text, notification interval (0: no wait between
     * notifications) and message type (an EChatMsgSubManager flag).
     */
    public Result parse(Map<String, Object> data) {
        Result result = new Result();
        Object staffNickName = data.get("staffNickName");
        result.first = staffNickName == null ? null : String.valueOf(staffNickName);
        result.second = getMessageText(data, true);
        result.third = 0;
        result.fourth = typeOf(data);
        return result;
    }

    /**
     * The text of a message; with placeholder false a message without its own text gives null.
     */
    public String getMessageText(Map<String, Object> data, boolean placeholder) {
        Object content = data.get("content");
        if (content != null && !TextUtils.isEmpty(String.valueOf(content))) {
            return String.valueOf(content);
        }
        if (!placeholder) {
            return null;
        }
        return placeholderOf(typeOf(data));
    }

    /**
     * The text a chat shows as its last message.
     */
    public String getShowText(Map<String, Object> data, boolean placeholder) {
        return getMessageText(data, placeholder);
    }

    private int typeOf(Map<String, Object> data) {
        String code = valueOf(data.get("et"));
        if (TextUtils.isEmpty(code)) {
            code = valueOf(data.get("mt"));
        }
        switch (code) {
            case "161":
            case "865":
                return EChatMsgSubManager.IMAGE_MSG;
            case "162":
                return EChatMsgSubManager.VIDEO_MSG;
            case "163":
                return EChatMsgSubManager.VOICE_MSG;
            case "164":
            case "642":
                return EChatMsgSubManager.FILE_MSG;
            case "866":
                String fileType = valueOf(data.get("fileType"));
                if (fileType.startsWith("1")) {
                    return EChatMsgSubManager.VOICE_MSG;
                }
                if (fileType.startsWith("2")) {
                    return EChatMsgSubManager.VIDEO_MSG;
                }
                return EChatMsgSubManager.FILE_MSG;
            default:
                return EChatMsgSubManager.TEXT_MSG;
        }
    }

    private String placeholderOf(int type) {
        boolean english = language != null && language.startsWith("en");
        Map<Integer, String> texts = new HashMap<>();
        texts.put(EChatMsgSubManager.IMAGE_MSG, english ? "[Image]" : "[图片]");
        texts.put(EChatMsgSubManager.VIDEO_MSG, english ? "[Video]" : "[视频]");
        texts.put(EChatMsgSubManager.VOICE_MSG, english ? "[Voice]" : "[语音]");
        texts.put(EChatMsgSubManager.FILE_MSG, english ? "[File]" : "[文件]");
        String text = texts.get(type);
        return text != null ? text : (english ? "[Message]" : "[消息]");
    }

    private static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static class Result {
        public String first;
        public String second;
        public Integer third;
        public Integer fourth;
    }
}
