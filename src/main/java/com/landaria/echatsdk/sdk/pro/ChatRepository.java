/*
 * Defines the storage contract for chat entries, addressed by visitor id and, for a single
 * conversation, also by company id. Lookups and writes return directly. observeChats and
 * observeUnreadCount expose LiveData streams. loadUnreadCount and insertChatsWithIds report
 * through the nested callback interfaces instead of return values.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

public interface ChatRepository {

  void insert(Chat chat);

  void update(Chat chat);

  List<Chat> findByVisitorAndCompany(String visitorId, long companyId);

  /**
   * LiveData counterpart of getUnreadCount, for callers that need updates rather than a single
   * read.
   */
  LiveData<Integer> observeUnreadCount(String visitorId);

  int getUnreadCount(String visitorId);

  void deleteAll(List<Chat> activeChats);

  void insertAll(List<Chat> chats);

  List<Chat> findLatestByVisitor(String visitorId);

  List<Chat> findAll();

  List<Chat> findAllByVisitor(String visitorId);

  int getChatUnreadCount(String visitorId, long companyId);

  void updateHide(String visitorId, long companyId, int hide);

  void addUnreadCount(String visitorId, long companyId, int unreadCount);

  void clearUnreadCount(String visitorId, long companyId);

  void updateAll(List<Chat> tokens);

  /**
   * The total arrives through CountCallback.onCount rather than as a return value.
   */
  void loadUnreadCount(String visitorId, CountCallback callback);

  Chat findByVisitor(String visitorId, long companyId);

  Chat findByEchatId(Integer echatId);

  void updateChatStatus(String visitorId, long companyId, int chatStatus);

  void updateCompanyIds(String visitorId, List<Long> ids);

  void updateLastMessage(String visitorId, long companyId, int unReadCount, String content,
      long modifyTime);

  void clearAll();

  int delete(Chat chat);

  /**
   * The ids of the inserted rows arrive through IdListCallback, whereas insertAll gives them back
   * to no one.
   */
  void insertChatsWithIds(List<Chat> chats, IdListCallback callback);

  LiveData<List<Chat>> observeChats(String visitorId);

  List<Chat> findPending();
  void deleteByVisitorId(String visitorId);

  interface ChatCallback {
    void onChat(Chat chat);

    void onComplete();
  }

  interface ChatListCallback {
    void onChats(List<Chat> chatList);

    void onComplete();
  }

  interface CountCallback {
    void onCount(int count);
  }

  interface IdListCallback {
    void onIds(List<Long> ids);
  }
}
