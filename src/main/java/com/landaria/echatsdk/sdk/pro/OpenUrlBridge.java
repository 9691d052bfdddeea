/*
 * Answers the H5 page's openUrl call. tel: links go to the dialer and mailto: links to an email
 * app. Other URLs are first offered to an app-registered loader when the page allows it. If no
 * loader handles them, they open in one of three built-in views chosen by openType. Each opened
 * view receives the page's registerBridge flag and the current chat id.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.utils.JsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.ui.browser.half.WebViewBottomDialogActivity;
import com.landaria.echatsdk.ui.browser.normal.BrowserActivity;

import org.json.JSONObject;

/**
 * h5打开url链接.
 */
public class OpenUrlBridge extends BaseJsBridge {

    public static final String FUNCTION_NAME = "openUrl";

    public OpenUrlBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String handleJsCall(String data) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag("EChat_JSBridge", "[DEBUG] OpenUrl: " + data);
        }
        // Empty data or an empty url ends the call without opening anything.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Missing registerBridge and isCanOtherHandle fields both default to 0.
        JSONObject json = JsonUtils.fromJson(data);
        String url = json.optString("url");
        String openType = json.optString("openType");
        int registerBridge = json.optInt("registerBridge", 0);
        final int isCanOtherHandle = json.optInt("isCanOtherHandle", 0);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (url.startsWith("tel:")) {
            // replaceAll strips every "tel:" occurrence, and callPhone adds the prefix back once.
            // For example, "tel:12345" becomes "12345" and then "tel:12345" again.
            callPhone(url.replaceAll("tel:", ""));
            return null;
        }

        if (url.startsWith("mailto:")) {
            // The whole mailto URL is passed on, so any subject or body parameters in it are kept.
            sendMail(url);
            return null;
        }

        // reserve stays true unless the app's loader reports that it handled the URL. A loader
        // exception also leaves it true, so the built-in view still opens.
        boolean reserve = true;
        if(isCanOtherHandle==1){
            if(EChatSDK.getOpenUrlLoader()!=null){
                try{
                    boolean handled = EChatSDK.getOpenUrlLoader().openUrl(getActivity(),url);
                    reserve = !handled;
                }catch (Exception e){
                    LogUtils.eTag("EChat_JSBridge",e);
                }
            }
        }

        if (reserve) {
            // The chat id is 0 when the hosting activity is not a ChatContext.
            final long chatId = getActivity() instanceof ChatContext ? ((ChatContext) getActivity()).getChatId() : 0;
            // openType "coverChat" opens a full browser activity, "default" opens through
            // EChatUtils2 with the SDK's primary colours, and "half" opens a bottom-sheet web
            // view. Any other value opens nothing.
            if ("coverChat".equals(openType)) {
                BrowserActivity.start(getActivity(),
                        url,
                        registerBridge,
                        chatId);
            } else if ("default".equals(openType)) {
                EChatUtils2.openUrl(getActivity(),
                        url,
                        ContextCompat.getColor(getActivity(), R.color.echatColorPrimary),
                        ContextCompat.getColor(getActivity(), R.color.echatColorPrimaryDark),
                        registerBridge,
                        chatId
                );
            } else if ("half".equals(openType)) {
                WebViewBottomDialogActivity.start(getActivity(), url, registerBridge, chatId);
            }
        }
        return null;
    }


    /**
     * 拨打电话
     */
    public final void callPhone(String phoneNum) {
        try {
            // ACTION_VIEW with a tel: URI shows the number in the dialer instead of placing the
            // call. A failure to start, such as no dialer being present, is only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNum));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
    }

    /**
     * 发送邮件
     */
    public final void sendMail(String mailUrl) {
        try {
            // ACTION_SENDTO with a mailto: URI limits the choice to email apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(mailUrl));
            getActivity().startActivity(intent);
        } catch (Exception e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
    }
}
