/*
 * Moves local data from an anonymous visitor id to a member id when the mt 923 push arrives. The
 * push handler checks that both ids are present and runs the migration inside a database
 * transaction; mergeVisitor calls the same migration directly, without one. The migration reads
 * the old visitor's chats, messages and config rows, then for each chat and config row either
 * merges it into an existing row of the new visitor for the same company or re-keys it to the new
 * id. It then saves the new visitor id and resubscribes the connection under it.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class VisitorMergeHandler extends ChatMessageHandler2 {

    public static void mergeVisitor(String oldVisitorId, String newVisitorId) {
        migrateVisitorData(oldVisitorId, newVisitorId);
    }

    public static void migrateVisitorData(String oldVisitorId, String newVisitorId) {
        // Does nothing when the new id is null or empty or equals the old one; a null old id still
        // passes this check.
        if (!TextUtils.isEmpty(newVisitorId) && !newVisitorId.equals(oldVisitorId)) {
            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, oldVisitorId: " + oldVisitorId + ", newVisitorId: " + newVisitorId);
            }

            // All three lists are read before any row is written, so the loops below work on the
            // state as it was before the migration.
            List<Chat> oldChatList = EChatCore.getInstance().getChatDao().findLatestByVisitor(oldVisitorId);
            List<ChatMessage> oldChatMessageList = EChatCore.getInstance().getMessageDao().listMessagesByVisitor(oldVisitorId);
            List<ConfigMessage> oldConfigMessageList = EChatCore.getInstance().getConfigDao().queryByVisitorId(oldVisitorId);


            for (Chat oldChat : oldChatList) {
                // Chats are matched per company, so each old chat merges only with the new
                // visitor's chat for that same company.
                List<Chat> newChatList = EChatCore.getInstance().getChatDao().findByVisitorAndCompany(newVisitorId, oldChat.getCompanyId().longValue());
                if (newChatList.size() > 0) {
                    Chat newChat = newChatList.get(0);
                    newChat.setHide(0);
                    newChat.updateTm();
                    if (oldChat.getUpdateTime() >= newChat.getUpdateTime()) {
                        newChat.setLastMessage(oldChat.getLastMessage());
                    }
                    // Unread counts are added together, e.g. 3 on the member chat plus 2 on the
                    // anonymous chat gives 5.
                    if (oldChat.getUnreadCount() > 0) {
                        int oldUnreadNum = newChat.getUnreadCount();
                        newChat.setUnreadCount(oldUnreadNum + oldChat.getUnreadCount());
                    }
                    // These fields are always taken from the anonymous chat, whatever the update
                    // times are.
                    newChat.setCanChatNow(oldChat.getCanChatNow());
                    newChat.setTalkId(oldChat.getTalkId());
                    newChat.setTalkType(oldChat.getTalkType());
                    newChat.setStaffId(oldChat.getStaffId());
                    newChat.setChatStatus(oldChat.getChatStatus());
                    newChat.setStatus(oldChat.getStatus());
                    newChat.setIcon(oldChat.getIcon());
                    newChat.setTitle(oldChat.getTitle());
                    newChat.setTop(oldChat.getTop());

                    if (DebugConfig.connectDebug) {
                        LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 更新匿名Chat数据到会员 " + GsonUtils.toJson(newChat));
                    }
                    EChatCore.getInstance().getChatDao().update(newChat);
                    if (DebugConfig.connectDebug) {
                        LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 删除匿名Chat " + GsonUtils.toJson(oldChat));
                    }
                    EChatCore.getInstance().getChatDao().delete(oldChat);
                    // The first chat is kept and the others are deleted through updateAll.
                    if (newChatList.size() > 1) {
                        newChatList.remove(0);
                        if (DebugConfig.connectDebug) {
                            LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 删除多余Chat数据 Size: " + newChatList.size());
                        }
                        EChatCore.getInstance().getChatDao().updateAll(newChatList);
                    }
                } else {
                    // With no member chat for this company, the anonymous chat is kept and only
                    // its visitor id is changed.
                    oldChat.setVisitorId(newVisitorId);
                    oldChat.updateTm();
                    if (DebugConfig.connectDebug) {
                        LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 更新匿名Chat中的visitorId " + GsonUtils.toJson(oldChat));
                    }
                    EChatCore.getInstance().getChatDao().update(oldChat);
                }
            }

            for (ChatMessage oldDBChatMessage : oldChatMessageList) {
                oldDBChatMessage.setVisitorId(newVisitorId);
            }
            EChatCore.getInstance().getMessageDao().deleteMessages(oldChatMessageList);

            for (ConfigMessage oldConfigMessage : oldConfigMessageList) {
                // Config rows are matched on visitor, company and mt, so each message type is
                // merged on its own.
                List<ConfigMessage> newConfigMessageList = EChatCore.getInstance().getConfigDao().queryByVisitorAndMt(newVisitorId, oldConfigMessage.getCompanyId(), oldConfigMessage.getMt());
                if (newConfigMessageList.size() > 0) {
                    ConfigMessage newConfigMessage = newConfigMessageList.get(0);
                    // The first match takes the anonymous row's data and its forward and public
                    // flags, and the anonymous row is then deleted.
                    newConfigMessage.setData(oldConfigMessage.getData());
                    newConfigMessage.setIsForward(oldConfigMessage.getIsForward());
                    newConfigMessage.setIsPublic(oldConfigMessage.getIsPublic());
                    newConfigMessage.updateTm();

                    if (DebugConfig.connectDebug) {
                        LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 更新匿名Config数据到会员 " + GsonUtils.toJson(newConfigMessage));
                    }
                    EChatCore.getInstance().getConfigDao().update(newConfigMessage);

                    if (DebugConfig.connectDebug) {
                        LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 删除匿名Config " + GsonUtils.toJson(oldConfigMessage));
                    }
                    EChatCore.getInstance().getConfigDao().delete(oldConfigMessage);
                    if (newConfigMessageList.size() > 1) {
                        newConfigMessageList.remove(0);
                        if (DebugConfig.connectDebug) {
                            LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 删除多余Config数据 " + newConfigMessageList.size());
                        }
                        EChatCore.getInstance().getConfigDao().insertAll(newConfigMessageList);
                    }
                } else {
                    // With no matching member row, the anonymous config row is kept and re-keyed
                    // to the new visitor.
                    oldConfigMessage.setVisitorId(newVisitorId);
                    oldConfigMessage.updateTm();
                    if (DebugConfig.connectDebug) {
                        LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 更新匿名Config中的visitorId " + GsonUtils.toJson(oldConfigMessage));
                    }
                    EChatCore.getInstance().getConfigDao().update(oldConfigMessage);
                }
            }

            // The new id is saved only after all rows are migrated, and the connection is then
            // resubscribed under it.
            EChatCore.getInstance().saveVisitorId(newVisitorId);
            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, 数据修改完毕 开始退订");
            }
            ChatConnection.ChatConnectionHolder.getInstance().resubscribeAnonymousToVip(newVisitorId);
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // Messages with no data or no map form of it are ignored.
        if (null != message.getData() && null != message.getDataAsMap()) {
            onMessage(channel, message.getDataAsMap());
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> data) {
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "mt = 923, 匿名转会员, " + GsonUtils.toJson(data));
        }
        if (data.containsKey("newVisitorId") && data.containsKey("oldVisitorId")) {
            // String.valueOf turns a key that is present but holds null into the text "null",
            // which passes the empty check in migrateVisitorData.
            final String newVisitorId = String.valueOf(data.get("newVisitorId"));
            final String oldVisitorId = String.valueOf(data.get("oldVisitorId"));

            // The migration, including the id save and resubscribe, runs as one database
            // transaction.
            EChatCore.getInstance().getDatabase().runInTransaction(new Runnable() {
                @Override
                public void run() {
                    VisitorMergeHandler.migrateVisitorData(oldVisitorId, newVisitorId);
                }
            });
        } else {
            // A payload without both ids is dropped; the warning is logged only when connect
            // debugging is on.
            if (DebugConfig.isConnectDebug()) {
                LogUtils.wTag("EChat_CM", "mt = 923 后端数据异常");
            }
        }
    }
}
