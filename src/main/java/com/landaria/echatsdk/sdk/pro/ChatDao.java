/*
 * Declares the storage operations for Chat records: bulk and single inserts, updates and deletes,
 * lookups by visitor id or by visitor id plus company id, and unread-count reads and writes. Two
 * of them return LiveData so the UI can observe rows or counts as they change. Implementations are
 * not shown here.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

public interface ChatDao {
    List<Chat> loadAllChats();

    List<Chat> getChatsByVisitor(String visitorId);

    /**
     * Returns a Long, presumably the stored row id, and insertChats returns one id per inserted
     * chat.
     */
    Long saveChat(Chat chat);

    void deleteAll();

    void deleteChatsByVisitor(String visitorId);

    void deleteChats(java.util.List<Chat> chats);

    int getUnreadCount(String visitorId);

    /**
     * Unlike getUnreadCount, this returns LiveData rather than a single snapshot value.
     */
    LiveData<Integer> observeUnreadCount(String visitorId);

    int getChatUnreadCount(String visitorId, long companyId);

    void updateChats(List<Chat> chats);

    List<Long> insertChats(List<Chat> chats);

    int deleteChat(Chat chat);

    LiveData<List<Chat>> observeChats(String visitorId);

    /**
     * Kept for existing callers. loadAllChats is the non-deprecated way to read every chat.
     */
    @Deprecated
    List<Chat> getAllChats();

    Chat getChatById(Integer id);

    List<Chat> getChatList(String visitorId, long companyId);

    Chat queryChat(String visitorId, long companyId);

    List<Chat> getChatsByVisitorNewestFirst(String visitorId);

    void updateChat(Chat chat);

    void clearUnreadCount(String visitorId, long companyId);

    void addUnreadCount(String visitorId, long companyId, int unreadCount);

    /**
     * Writes the unread count, last message text and update time of one visitor/company chat in a
     * single call.
     */
    void updateTalk(String visitorId, long companyId, int unreadCount, String lastMessage, long updateTime);

    void updateHide(String visitorId, long companyId, int hide);

    void updateStatus(String visitorId, long companyId, int status);

    void updateIds(String cid, List<Long> ids);

    void clearAll();
}
