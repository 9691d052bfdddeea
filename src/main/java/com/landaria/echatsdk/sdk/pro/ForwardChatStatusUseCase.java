/*
 * Builds the forwardChatStatus JSON for a visitor and company on an IO thread. The JSON holds the
 * stored Chat, with its unread count set to the number of unforwarded messages after the shared
 * lastMessageRowId, plus any pending static unreadCount when a refresh is asked for. The JSON goes
 * to the caller's consumer; on cancel or failure the consumer instead gets the same function name
 * with a null value. The static setters let other code set the row id baseline and the pending
 * count between queries.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.HashMap;
import java.util.Map;

public class ForwardChatStatusUseCase {

    /**
     * Both fields are static, so they are shared by every instance. lastMessageRowId is passed to
     * countUnforwardedAfterRowId.
     */
    private static int lastMessageRowId;
    private static int unreadCount;

    /**
     * Fallback reply for onCancel and onFail, so the consumer is still called when no Chat can be
     * reported.
     */
    private String buildStatusJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("functionName", "forwardChatStatus");
        map.put("value", null);
        return GsonUtils.toJson(map);
    }

    public void queryForwardStatus(String visitorId, long companyId, Utils.Consumer<String> consumer) {
        // This short form never adds the pending unreadCount.
        queryForwardStatus(visitorId, companyId, consumer, false);
    }

    public void queryForwardStatus(final String visitorId, final long companyId, final Utils.Consumer<String> consumer, boolean refreshMessageCount) {
        final boolean refreshUnreadCount = refreshMessageCount;
        ThreadUtils.executeByIo(new ThreadUtils.Task<String>() {

            @Override
            public String doInBackground() throws Throwable {
                // If no Chat row exists, setUnreadCount below throws, the task fails and the
                // consumer gets buildStatusJson.
                Chat chat = EChatCore.getInstance().getChatDao().findByVisitor( visitorId, companyId);
                Integer noForwardCount = EChatCore.getInstance().getMessageDao().countUnforwardedAfterRowId(visitorId, companyId, lastMessageRowId);
                // Pending unread messages are added only when a refresh is asked for, and only
                // once. For example, 3 from countUnforwardedAfterRowId plus 2 pending gives 5, and
                // the pending count is then reset to 0.
                if (refreshUnreadCount && unreadCount > 0) {
                    if (DebugConfig.isDebugMode())
                        Log.i("EChat_debug", "ForwardChatStatusUseCase unreadCount -> " + unreadCount);
                    noForwardCount += unreadCount;
                    unreadCount = 0;
                }
                if (DebugConfig.isDebugMode())
                    Log.i("EChat_debug", "ForwardChatStatusUseCase noForwardCount -> " + noForwardCount);
                chat.setUnreadCount(noForwardCount);

                Map<String, Object> map = new HashMap<>();
                map.put("functionName", "forwardChatStatus");
                map.put("value", chat);
                return GsonUtils.toJson(map);
            }

            @Override
            public void onSuccess(String result) {
                consumer.accept(result);
            }

            @Override
            public void onCancel() {
                consumer.accept(buildStatusJson());
            }

            @Override
            public void onFail(Throwable t) {
                consumer.accept(buildStatusJson());
            }
        });
    }

    /**
     * Works like setUnreadCount but also returns the value it was given; updateUnreadCount(4), for
     * example, stores and returns 4.
     */
    public static int updateUnreadCount(int unreadCount) {
        ForwardChatStatusUseCase.unreadCount = unreadCount;
        return unreadCount;
    }

    public static void setUnreadCount(int unreadCount) {
        ForwardChatStatusUseCase.unreadCount = unreadCount;
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Sets the row id after which countUnforwardedAfterRowId counts, for every later query from
     * any instance.
     */
    public static void setLastMessageRowId(int lastMessageRowId) {
        ForwardChatStatusUseCase.lastMessageRowId = lastMessageRowId;
    }

    public static int getLastMessageRowId() {
        return lastMessageRowId;
    }

}
