/*
 * Static helpers for the chat SDK. They check a file's size and extension against upload limits
 * read from UploadParamManager and turn the result into a localised message. They also build
 * locale tags, strip HTML, quote text for JSON, make ids and cache paths, and open a URL in a
 * Custom Tab or the SDK's own browser screen. The path, Uri and length variants of the file check
 * all end in checkFileStatus(long, String), which tests existence, then size, then extension.
 * openUrl asks isClassExists at run time whether the androidx browser library is present before
 * using it.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.ui.browser.normal.BrowserActivity;
import com.landaria.echatsdk.utils.pub.helper.CustomTabActivityHelper;
import com.landaria.echatsdk.utils.pub.helper.chrome.shared.WebviewFallback;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.UUID;

public class EChatUtils2 {
    public static final String TAG = "EChat_Utils";

    /**
     * Result codes returned by checkFileStatus; isLegal accepts only LEGAL.
     */
    public static final class FileStatus {
        public static final int NOT_EXIST = -1;
        public static final int OUT_OF_SIZE = 0;
        public static final int LEGAL = 1;
        public static final int FORMAT_MISMATCH = 2;

        /**
         * 返回文件状态对应的提示文字
         */
        public static String getMessage(final @FileStatusDef int fileStatus) {
            // Each known code maps to a string resource read through the application context from
            // Utils.getApp(). Any other int returns the literal text ERROR.
            switch (fileStatus) {
                case OUT_OF_SIZE:
                    return Utils.getApp().getApplicationContext().getString(R.string.echat_out_of_file_size);
                case FORMAT_MISMATCH:
                    return Utils.getApp().getApplicationContext().getString(R.string.echat_file_format_is_not_match);
                case LEGAL:
                    return Utils.getApp().getApplicationContext().getString(R.string.echat_file_is_legal);
                case NOT_EXIST:
                    return Utils.getApp().getApplicationContext().getString(R.string.echat_file_not_exist);
                default:
                    return "ERROR";
            }
        }

        /**
         * 文件是否合法
         */
        public static boolean isLegal(final @FileStatusDef int status) {
            return status == LEGAL;
        }

        /**
         * Kept only in source, so it marks which int parameters take FileStatus codes and has no
         * effect at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface FileStatusDef {

        }
    }

    /**
     * Order decides the result. A length of -1 reports NOT_EXIST before any limit is read, and a
     * size over the maximum wins over a bad extension; a size equal to the maximum passes. The
     * allowed types are a comma-separated list, and the lowercased name is matched against a dot
     * plus each entry as given. For example, with the list jpg,png the name A.PNG is LEGAL and
     * a.gif is FORMAT_MISMATCH.
     */
    public static int checkFileStatus(long len, String fileName) {
        if (len == -1) {
            return FileStatus.NOT_EXIST;
        }
        long maxFileSize = UploadParamManager.SingletonHolder.getInstance().getUploadFileSize();
        if (maxFileSize < len) {
            return FileStatus.OUT_OF_SIZE;
        }
        String[] fileTypes = UploadParamManager.SingletonHolder.getInstance().getUploadFileType().split(",");
        for (String fileType : fileTypes) {
            //检查文件类型
            if (fileName.toLowerCase().endsWith("." + fileType)) {
                return FileStatus.LEGAL;
            }
        }
        return FileStatus.FORMAT_MISMATCH;
    }

    public static int checkFileStatus(String filePath) {
        // The whole path is passed as the name, so only its ending matters for the extension test.
        return checkFileStatus(FileUtils.getFileLength(filePath), filePath);
    }

    public static int checkUriFileStatus(Context context, Uri fileUri) {
        // Name and size are looked up from the Uri and then checked exactly like a path.
        String fileName = EChatCoreUtils.queryUriFileName(context, fileUri);
        long fileSize = EChatCoreUtils.queryUriFileSize(context, fileUri);
        return checkFileStatus(fileSize, fileName);
    }

    /**
     * Language plus an optional dash and country from the context's locale: Chinese with country
     * CN gives zh-CN, while a locale with an empty country gives just the language, such as en.
     */
    public static String getLocaleTag(Context context) {
        Locale locale = LanguageUtils.getContextLanguage(context);
        StringBuilder builder = new StringBuilder()
                .append(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            builder.append("-").append(locale.getCountry());
        }
        return builder.toString();
    }

    public static String getCountryCode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String countryCode;
        // From API 24 the configuration holds a list of locales and the first one is used; older
        // versions expose a single locale field. Either way the result may be an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale sysLocale = configuration.getLocales().get(0);
            countryCode = sysLocale.getCountry();
        } else {
            countryCode = configuration.locale.getCountry();
        }
        return countryCode;
    }

    /**
     * 去掉html标签
     */
    public static String stripHtml(String htmlStr) {
        // Script and style blocks are removed with their contents before the general tag pass, so
        // their code is not left behind as text. Tabs and line breaks are then deleted and the
        // ends trimmed. Example: <p>Hi<script>x()</script> plus a newline and </p> becomes Hi. A
        // null argument throws.
        return htmlStr.replaceAll("<script[^>]*?>[\\s\\S]*?<\\/script>", "").replaceAll("<style[^>]*?>[\\s\\S]*?<\\/style>", "").replaceAll("<[^>]+>", "").replaceAll("\t|\r|\n", "").trim();
    }

    /**
     * 添加双引号转码
     */
    public static String toJsonString(String msg) {
        // Wraps the text in double quotes and puts a backslash before each double quote not
        // already preceded by one. For example, say "hi" becomes "say \"hi\"", and an existing \"
        // is copied as is. Other characters, backslashes and newlines included, pass through
        // unchanged.
        StringBuffer sb = new StringBuffer(msg);
        char[] cs = sb.toString().toCharArray();
        sb.setLength(0);
        sb.append("\"");
        for (int i = 0; i < cs.length; i++) {
            if (i - 1 >= 0 && '"' == cs[i] && '\\' == cs[i - 1]) {
                sb.append(cs[i]);
            } else if ('"' == cs[i]) {
                sb.append("\\");
                sb.append(cs[i]);
            } else {
                sb.append(cs[i]);
            }
        }
        sb.append("\"");
        return sb.toString();
    }

    public static String generateUuid() {
        // Yields 32 lowercase hex characters: a random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    /**
     * Prefers the external app cache directory and falls back to the external storage root when
     * that path is empty. It uses the internal cache when the EChat folder cannot be created there
     * or any call throws. The folder is created only on the external path; the internal fallback
     * path is returned without creating it.
     */
    public static String getChatCachePath() {
        String cacheDirPath;
        try {
            if (TextUtils.isEmpty(PathUtils.getExternalAppCachePath())) {
                cacheDirPath = PathUtils.getExternalStoragePath();
            } else {
                cacheDirPath = PathUtils.getExternalAppCachePath();
            }
            if (!FileUtils.createOrExistsDir(new File(cacheDirPath, "EChat"))) {
                cacheDirPath = PathUtils.getInternalAppCachePath();
            }
        } catch (Exception e) {
            cacheDirPath = PathUtils.getInternalAppCachePath();
        }
        return cacheDirPath + File.separator + "EChat";
    }

    /**
     * Class.forName also initialises the class when found. Only ClassNotFoundException counts as
     * absent, and it is logged only when the debug flag is on.
     */
    public static final boolean isClassExists(String classPath) {
        try {
            Class.forName(classPath);
            return true;
        } catch (ClassNotFoundException e) {
            if (DebugConfig.isDebugFlag()) {
                LogUtils.dTag(TAG, "EChatUtils isClassExists " + classPath + " : is Null");
            }
        }
        return false;
    }

    /**
     * Uses a Custom Tab when the androidx browser class is present, with the given toolbar
     * colours, the back icon and slide animations. WebviewFallback is passed to the helper for
     * when a tab cannot be opened. Otherwise, and on any exception while building or opening, it
     * starts BrowserActivity with the same url, extRegisterBridge and cid.
     */
    public static void openUrl(Activity activity, String url, int statusBgColor, int titleBgColor, int extRegisterBridge, long cid) {
        try {
            if (isClassExists("androidx.browser.customtabs.CustomTabsIntent")) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(statusBgColor);
                builder.setSecondaryToolbarColor(titleBgColor);
                builder.setCloseButtonIcon(ImageUtils.getBitmap(R.drawable.echat_ic_back));
                builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
                builder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(url), new WebviewFallback());
            } else {
                BrowserActivity.start(activity, url, extRegisterBridge, cid);
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, e);
            BrowserActivity.start(activity, url, extRegisterBridge, cid);
        }
    }
}
