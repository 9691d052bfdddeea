/*
 * A utilcode task that runs one history-forwarding request off the UI thread. It runs
 * ForwardHistoryCallable in a single database transaction, then broadcasts an unread-count change
 * restricted to the app's own package. Every outcome ends by calling back into the page and by
 * sending HANDLE_FORWARD_CHAT_MESSAGE with true, which pairs with the false that
 * GetChatMessageHandler sends before starting the task.
 */
package com.landaria.echatsdk.sdk.pro;

import android.content.Intent;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UiMessageUtils;

public class ForwardHistoryTask extends ThreadUtils.Task<String>{

    public final GetChatMessageHandler handler;
    public final int mid;
    public final String visitorId;
    public final Long companyId;
    public final int selectCount;

    public ForwardHistoryTask(final GetChatMessageHandler handler, final int mid, final String visitorId, final Long companyId, final int selectCount) {
        this.handler = handler;
        this.mid = mid;
        this.visitorId = visitorId;
        this.companyId = companyId;
        this.selectCount = selectCount;
    }

    @Override
    public String doInBackground() throws Throwable {
        // runInTransaction returns the callable's JSON, or throws; a throw leads to onFail.
        String result = EChatCore.getInstance().getDatabase().runInTransaction(new ForwardHistoryCallable(this));

        // 广播未读数变化
        Intent intent = new Intent("com.landaria.echatsdk.action.SDK_UNREAD_CHANGE");
        intent.putExtra("extra_unread_change", 0);
        // companyId must be non-null, or intValue() throws here after the transaction has already
        // committed.
        intent.putExtra("extra_companyid", companyId.intValue());
        intent.putExtra(
                "extra_unread_time",
                System.currentTimeMillis()
        );
        intent.setPackage(
                EChatCore
                        .getInstance()
                        .getApp()
                        .getPackageName()
        );
        // The broadcast goes only after the transaction, so receivers see the cleared unread
        // count.
        handler.getActivity().sendBroadcast(intent);
        return result;
    }

    @Override
    public void onCancel() {
        // After a cancel or a failure the page still gets forwardHistoryMessage, with a null
        // value, so it can stop waiting.
        handler.callJSFunction("forwardHistoryMessage", null);
        UiMessageUtils
                .getInstance()
                .send(EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, true);
    }

    @Override
    public void onFail(Throwable t) {
        LogUtils.eTag("EChat_JSBridge", t);
        handler.callJSFunction("forwardHistoryMessage", null);
        UiMessageUtils
                .getInstance()
                .send(EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, true);
    }

    @Override
    public void onSuccess(String result) {
        handler.callJSFunction(result);
        UiMessageUtils
                .getInstance()
                .send(EChatConstants.HANDLE_FORWARD_CHAT_MESSAGE, true);
    }
}
