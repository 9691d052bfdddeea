/*
 * Implements the chat repository as a thin layer over ChatDao. Most methods call the DAO directly
 * on the calling thread and return its result. deleteByVisitorId, updateHide, clearUnreadCount and
 * clearAll instead wrap their DAO call in a BackgroundTask for the inherited execute.
 * loadUnreadCount and insertChatsWithIds use executeWithCallback, so the DAO result reaches the
 * caller's callback. One shared instance is built by create.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

public class ChatRepositoryImpl extends AsyncTaskRunner implements ChatRepository {

  /**
   * Holds the shared instance; volatile so the double-checked lock in create publishes a fully
   * constructed object to other threads.
   */
  public static volatile ChatRepositoryImpl instance;

  public final ChatDao chatDao;

  public ChatRepositoryImpl(ChatDao chatDao) {
    // A null DAO fails here, at construction, rather than on the first query.
    this.chatDao = ObjectUtils.requireNonNull(chatDao);
  }

  @Override
  public int delete(Chat chat) {
    // Returns the DAO's int result unchanged.
    return chatDao.deleteChat(chat);
  }

  @Override
  public void insert(final Chat chat) {
    // A null chat is rejected before the DAO is reached; update and insertAll pass their argument
    // on without this check.
    ObjectUtils.requireNonNull(chat);
    chatDao.saveChat(chat);
  }

  @Override
  public void update(final Chat chat) {
    chatDao.updateChat(chat);
  }

  @Override
  public List<Chat> findByVisitorAndCompany(String visitorId, long companyId) {
    return chatDao.getChatList(visitorId, companyId);
  }

  @Override
  public int getUnreadCount(String visitorId) {
    return chatDao.getUnreadCount(visitorId);
  }

  @Override
  public void deleteAll(List<Chat> activeChats) {
    chatDao.deleteChats(activeChats);
  }

  @Override
  public void insertAll(final List<Chat> chats) {
    // Discards the row ids the DAO returns; insertChatsWithIds is the variant that delivers them.
    chatDao.insertChats(chats);
  }

  /**
   * Only the DAO from the first call is used. Later calls return the existing instance and ignore
   * their argument, and constructing with new bypasses this sharing entirely.
   */
  public static ChatRepositoryImpl create(ChatDao dao) {
    if (instance == null) {
      synchronized (ChatRepositoryImpl.class) {
        if (instance == null) {
          instance = new ChatRepositoryImpl(dao);
        }
      }
    }
    return instance;
  }

  @Override
  public List<Chat> findPending() {
    return chatDao.loadAllChats();
  }

  @Override
  public void deleteByVisitorId(final String visitorId) {
    execute(new BackgroundTask<Object>() {
      @Override
      public Object run() {
        chatDao.deleteChatsByVisitor(visitorId);
        return null;
      }
    });
  }

  @Override
  public LiveData<List<Chat>> observeChats(String visitorId) {
    return chatDao.observeChats(visitorId);
  }

  @Override
  public List<Chat> findLatestByVisitor(String visitorId) {
    return chatDao.getChatsByVisitorNewestFirst(visitorId);
  }

  @Override
  public LiveData<Integer> observeUnreadCount(String visitorId) {
    return chatDao.observeUnreadCount(visitorId);
  }

  @Override
  public List<Chat> findAll() {
    return chatDao.getAllChats();
  }

  @Override
  public List<Chat> findAllByVisitor(String visitorId) {
    return chatDao.getChatsByVisitor(visitorId);
  }

  @Override
  public int getChatUnreadCount(String visitorId, long companyId) {
    return chatDao.getChatUnreadCount(visitorId, companyId);
  }

  @Override
  public void updateHide(final String visitorId, final long companyId, final int hide) {
    execute(new BackgroundTask<Object>() {
      @Override
      public Object run() {
        chatDao.updateHide(visitorId, companyId, hide);
        return null;
      }
    });
  }

  @Override
  public void addUnreadCount(String visitorId, long companyId, int unreadCount) {
    // Unlike updateHide, this runs synchronously on the caller's thread.
    chatDao.addUnreadCount(visitorId, companyId, unreadCount);
  }

  @Override
  public void clearUnreadCount(final String visitorId, final long companyId) {
    execute(new BackgroundTask<Object>() {
      @Override
      public Object run() {
        chatDao.clearUnreadCount(visitorId, companyId);
        return null;
      }
    });
  }

  @Override
  public void updateAll(List<Chat> chats) {
    chatDao.deleteChats(chats);
  }

  @Override
  public void loadUnreadCount(final String visitorId, final CountCallback callback) {
    // The count is read inside the task and handed to callback.onCount by the result callback; the
    // callback is not null-checked, so it must be supplied.
    executeWithCallback(new BackgroundTask<Integer>() {
      @Override
      public Integer run() {
        return chatDao.getUnreadCount(visitorId);
      }
    }, new ResultCallback2<Integer>() {
      @Override
      public void accept(Integer res) {
        callback.onCount(res);
      }
    });
  }

  @Override
  public Chat findByVisitor(String visitorId, long companyId) {
    return chatDao.queryChat(visitorId, companyId);
  }

  @Override
  public Chat findByEchatId(Integer echatId) {
    return chatDao.getChatById(echatId);
  }

  @Override
  public void updateChatStatus(String visitorId, long companyId, int chatStatus) {
    chatDao.updateStatus(visitorId, companyId, chatStatus);
  }

  @Override
  public void updateCompanyIds(String visitorId, List<Long> ids) {
    chatDao.updateIds(visitorId, ids);
  }

  @Override
  public void updateLastMessage(String visitorId, long companyId, int unReadCount, String content,
      long modifyTime) {
    chatDao.updateTalk(visitorId, companyId, unReadCount, content, modifyTime);
  }

  @Override
  public void clearAll() {
    execute(new BackgroundTask<Object>() {
      @Override
      public Object run() {
        chatDao.clearAll();
        return null;
      }
    });
  }

  @Override
  public void insertChatsWithIds(final List<Chat> chats, final IdListCallback callback) {
    // Uses the same DAO insert as insertAll, but here the returned id list is forwarded to
    // callback.onIds once the task finishes.
    executeWithCallback(new BackgroundTask<List<Long>>() {
      @Override
      public List<Long> run() {
        return chatDao.insertChats(chats);
      }
    }, new ResultCallback2<List<Long>>() {
      @Override
      public void accept(List<Long> res) {
        callback.onIds(res);
      }
    });
  }
}
