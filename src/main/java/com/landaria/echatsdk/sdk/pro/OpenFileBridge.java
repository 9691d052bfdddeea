/*
 * Answers the H5 page's openFile call by opening a local file and reporting back through the
 * callbackOpenFile JS function. The path given by the page is tried first on the calling thread.
 * If it is gone, the stored FileData for identityKey is read on an IO thread and its path is tried
 * instead. Existence checks accept content URIs, file URIs and plain paths.
 */
package com.landaria.echatsdk.sdk.pro;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenFileBridge extends BaseJsBridge {

    public static final String FUNCTION_NAME = "openFile";


    public OpenFileBridge(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    public String handleJsCall(String data) {
        if (DebugConfig.isDebugFlag()) {
            LogUtils.iTag("EChat_JSBridge", "[DEBUG] OpenFile h5 params: " + data);
        }
        JSONObject jObj;
        try {
            // Malformed JSON is reported through the bridge's error callback with code 0, and
            // nothing is opened.
            jObj = new JSONObject(data);
        } catch (JSONException e) {
            reportErrorWithReason(0, "参数错误");
            return null;
        }
        String identityKey = jObj.optString("identityKey");
        String localFile = jObj.optString("localFile");
        //说明文件还在
        if (fileExists(localFile)) {
            EChatCoreUtils.openFile(getActivity(), localFile);
            sendStatusCallback(identityKey, 1);
        } else {
            // The FileDao lookup may touch storage, so it runs off the calling thread via
            // ThreadUtils' IO pool.
            ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {
                @Override
                public String doInBackground() throws Throwable {
                    FileData fileData = EChatCore.getInstance().getFileDao().load(identityKey);
                    String filePath = fileData == null ? null : fileData.getFilePath();
                    if (!TextUtils.isEmpty(filePath) && fileExists(filePath)) {
                        EChatCoreUtils.openFile(getActivity(), filePath);
                    } else {
                        // Status 0 tells the page that neither the page's path nor the stored path
                        // exists.
                        sendStatusCallback(identityKey, 0);
                    }
                    return null;
                }

                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable t) {
                    // Exceptions thrown in doInBackground, such as from the DAO or openFile, end
                    // up here and are only logged.
                    LogUtils.eTag("EChat_JSBridge", t);
                }
            });
        }
        return null;
    }

    public final boolean fileExists(String localFile) {
        File file;
        if (EChatCoreUtils.isContent(localFile)) {
            return EChatCoreUtils.queryUriFilExists(getActivity(), Uri.parse(localFile));
        } else if (EChatCoreUtils.isFile(localFile)){
            file = new File(Uri.parse(localFile).getPath());
        } else {
            file = new File(localFile);
        }

        return file.exists();
    }

    /**
     * Builds {"functionName":"callbackOpenFile","value":{"identityKey":...,"status":...}} and
     * passes it to the page's callEchatJs. The call is posted to the UI thread because WebView
     * JavaScript must run on the main thread, and this method is also called from the IO task.
     */
    public final void sendStatusCallback(String identityKey, int status) {
        try {
            JSONObject call = new JSONObject();
            JSONObject value = new JSONObject();
            value.putOpt("identityKey", identityKey);
            value.putOpt("status", status);
            call.putOpt("functionName", "callbackOpenFile");
            call.putOpt("value", value);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    agentWeb.getJsAccessEntrace().quickCallJs("callEchatJs", call.toString());
                }
            });
        } catch (JSONException e) {
            LogUtils.eTag("EChat_JSBridge", e);
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getErrorFunctionName() {
        return FUNCTION_NAME;
    }
}
