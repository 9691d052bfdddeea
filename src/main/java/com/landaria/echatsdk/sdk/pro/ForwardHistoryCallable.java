/*
 * Builds the JSON payload for the page's forwardHistoryMessage call and updates forward and unread
 * state in the database. It loads up to selectCount messages before mid for one visitor and
 * company, reverses their order, and drops hidden ones. Messages not yet forwarded decide the
 * unread bookkeeping in ForwardChatStatusUseCase. ForwardHistoryTask runs call() inside a database
 * transaction, so the reads and writes here commit together.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;

public class ForwardHistoryCallable implements Callable<String> {

    public final ForwardHistoryTask task;

    public ForwardHistoryCallable(final ForwardHistoryTask task) {
        this.task = task;
    }

    @Override
    public String call() throws Exception {
        List<ChatMessage> messages = EChatCore
                .getInstance()
                .getMessageDao()
                .listMessagesBefore(
                task.mid,
                task.visitorId,
                task.companyId,
                task.selectCount);
        // The list is reversed in place, and the removals below also change this same list object.
        Collections.reverse(messages);

        HashMap<String, Object> map = new HashMap<>();
        map.put("functionName", "forwardHistoryMessage");
        if (messages.size() > 0) {
            Iterator<ChatMessage> it = messages.iterator();
            while(it.hasNext()){
                ChatMessage m = it.next();
                // Messages with show == 0 are removed here, so they are neither sent to the page
                // nor counted as unforwarded below.
                if (m.getShow() == 0) {
                    if (DebugConfig.isDebugFlag()){
                        LogUtils.iTag(
                                "EChat_JSBridge",
                                "[JSBridge] GetChatMessage H5 no need this msg",
                                GsonUtils.toJson(m)
                        );
                    }
                    it.remove();
                }
            }

            map.put("value", messages);
        } else {
            // When the query returns nothing, the value is an empty JSONArray instead of the empty
            // list.
            map.put("value", new JSONArray());
        }
        //收集未转发的消息 id
        List<Long> ids = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (message.getIsForward() == 0) {
                ids.add(Long.valueOf(message.getEchatId()));
            }
        }
        // The unread state is recorded only for the first page (mid <= 0). Example: unforwarded
        // ids [101, 102, 105] with mid 0 set the last row id to 105 and the count to 3. The same
        // ids with mid 50 reset the count to 0.
        if (ids.size() > 0 && task.mid <= 0) {
            if (DebugConfig.isDebugMode()){
                Log.i("EChat_JSBridge", "ForwardChatStatusUseCase -> " + GsonUtils.toJson(ids) + ", count -> " + ids.size());
            }
            // The last collected id is narrowed from long to int.
            ForwardChatStatusUseCase.setLastMessageRowId(ids.get(ids.size() - 1).intValue());
            ForwardChatStatusUseCase.setUnreadCount(ids.size());
        } else {
            ForwardChatStatusUseCase.setUnreadCount(0);
        }
        // Called with 1 and the collected ids. These writes, and the unread reset below, run in the
        // transaction opened by ForwardHistoryTask.
        EChatCore
                .getInstance()
                .getMessageDao()
                .countByForwardStatus(
                        1,
                        ids
                );

        EChatCore
                .getInstance()
                .getChatDao()
                .clearUnreadCount(
                        task.visitorId,
                        task.companyId
                );
        // The result looks like {"functionName":"forwardHistoryMessage","value":[...]};
        // ForwardHistoryTask passes it to the page as it is.
        return GsonUtils.toJson(map);
    }
}
