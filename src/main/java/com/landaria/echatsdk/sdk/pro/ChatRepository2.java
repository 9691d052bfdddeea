/*
 * Forwards every chat storage operation to the ChatRepository it was built with, after checking
 * arguments, and holds no chat state of its own. One shared instance is created on the first
 * getInstance call and reused, so the data source passed first is the one used for the life of the
 * process. The checks differ by method: a null argument raises NullPointerException through
 * ObjectUtils, while a companyId of zero or less throws in some methods and yields null or a
 * silent no-op in others. Results and LiveData come straight from the data source unchanged.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

/**
 * 会话数据访问，委托给本地数据源
 */
public class ChatRepository2 implements ChatRepository {

    /**
     * The only delegate, set once in the constructor and never null, because requireNonNull throws
     * NullPointerException on a null argument.
     */
    public final ChatRepository localDataSource;

    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    public volatile static ChatRepository2 instance;

    public ChatRepository2(ChatRepository localDataSource) {
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * Double-checked locking: the unlocked check keeps later calls cheap, and the second check
     * inside the lock stops two threads that both saw null from building two instances. After the
     * first call the argument is ignored.
     */
    public static ChatRepository2 getInstance(ChatRepository localDataSource) {
        if (instance == null) {
            synchronized (ChatRepository2.class) {
                if (instance == null) {
                    instance = new ChatRepository2(localDataSource);
                }
            }
        }
        return instance;
    }

    @Override
    public void insert(Chat chat) {
        ObjectUtils.requireNonNull(chat);
        this.localDataSource.insert(chat);
    }

    @Override
    public void update(Chat chat) {
        ObjectUtils.requireNonNull(chat);
        this.localDataSource.update(chat);
    }

    @Override
    public List<Chat> findByVisitorAndCompany(String visitorId, long companyId) {
        ObjectUtils.requireNonNull(visitorId);
        return localDataSource.findByVisitorAndCompany(visitorId, companyId);
    }

    @Override
    public LiveData<Integer> observeUnreadCount(String visitorId) {
        return localDataSource.observeUnreadCount(visitorId);
    }

    @Override
    public int getUnreadCount(String visitorId) {
        return localDataSource.getUnreadCount(visitorId);
    }

    @Override
    public void deleteAll(List<Chat> chats) {
        ObjectUtils.requireNonNull(chats);
        localDataSource.deleteAll(chats);
    }

    @Override
    public void insertAll(List<Chat> chats) {
        localDataSource.insertAll(chats);
    }

    @Override
    public List<Chat> findLatestByVisitor(String visitorId) {
        return localDataSource.findLatestByVisitor(visitorId);
    }

    @Override
    public List<Chat> findAll() {
        return localDataSource.findAll();
    }

    @Override
    public List<Chat> findPending() {
        return localDataSource.findPending();
    }

    @Override
    public void deleteByVisitorId(String visitorId) {
        ObjectUtils.requireNonNull(visitorId);
        localDataSource.deleteByVisitorId(visitorId);
    }

    @Override
    public LiveData<List<Chat>> observeChats(String visitorId) {
        return localDataSource.observeChats(visitorId);
    }

    @Override
    public List<Chat> findAllByVisitor(String visitorId) {
        return localDataSource.findAllByVisitor(visitorId);
    }

    @Override
    public int getChatUnreadCount(String visitorId, long companyId) {
        // A companyId of 0 or less is rejected with IllegalArgumentException here, as in
        // addUnreadCount, clearUnreadCount and updateLastMessage; visitorId is passed on
        // unchecked.
        if (companyId <= 0) throw new IllegalArgumentException("The companyId must be greater than 0");
        return localDataSource.getChatUnreadCount(visitorId, companyId);
    }

    @Override
    public void addUnreadCount(String visitorId, long companyId, int count) {
        ObjectUtils.requireNonNulls(visitorId);
        if (companyId <= 0) throw new IllegalArgumentException("The companyId must be greater than 0");
        localDataSource.addUnreadCount(visitorId, companyId, count);
    }

    @Override
    public void updateAll(List<Chat> chats) {
        localDataSource.updateAll(chats);
    }

    @Override
    public void updateHide(String visitorId, long companyId, int hide) {
        ObjectUtils.requireNonNulls(visitorId);
        // Unlike the other per-company calls, updateHide does not check companyId.
        localDataSource.updateHide(visitorId, companyId, hide);
    }

    @Override
    public void insertChatsWithIds(List<Chat> chats, IdListCallback callback) {
        ObjectUtils.requireNonNulls(chats, callback);
        // The callback is wrapped in a forwarding instance, so the ids list the data source
        // produces reaches the caller unchanged, on whatever thread the data source calls it from.
        localDataSource.insertChatsWithIds(chats, new IdListCallback() {
            @Override
            public void onIds(List<Long> ids) {
                callback.onIds(ids);
            }
        });
    }

    @Override
    public Chat findByVisitor(String visitorId, long companyId) {
        ObjectUtils.requireNonNull(visitorId);
        // Unlike the methods that throw, a non-positive companyId here just returns null, the same
        // result as when no chat exists; for example findByVisitor(id, 0) returns null without
        // reaching the data source.
        if (companyId <= 0) return null;
        return localDataSource.findByVisitor(visitorId, companyId);
    }

    @Override
    public void clearUnreadCount(String visitorId, long companyId) {
        ObjectUtils.requireNonNulls(visitorId);
        if (companyId <= 0) throw new IllegalArgumentException("The companyId must be greater than 0");
        localDataSource.clearUnreadCount(visitorId, companyId);
    }

    @Override
    public Chat findByEchatId(Integer echatId) {
        ObjectUtils.requireNonNull(echatId);
        return localDataSource.findByEchatId(echatId);
    }

    @Override
    public void updateChatStatus(String visitorId, long companyId, int chatStatus) {
        ObjectUtils.requireNonNull(visitorId);
        // A non-positive companyId makes this a silent no-op rather than an exception.
        if (companyId <= 0) return;
        localDataSource.updateChatStatus(visitorId, companyId, chatStatus);
    }

    @Override
    public void updateCompanyIds(String visitorId, List<Long> companyIds) {
        ObjectUtils.requireNonNulls(visitorId, companyIds);
        localDataSource.updateCompanyIds(visitorId, companyIds);
    }

    @Override
    public void updateLastMessage(String visitorId, long companyId, int count, String message, long timestamp) {
        ObjectUtils.requireNonNulls(visitorId);
        if (companyId <= 0) throw new IllegalArgumentException("The companyId must be greater than 0");
        localDataSource.updateLastMessage(visitorId, companyId, count, message, timestamp);
    }

    @Override
    public void loadUnreadCount(String visitorId, CountCallback callback) {
        // Only the callback is checked; visitorId may be null and is passed on as is.
        ObjectUtils.requireNonNulls(callback);
        localDataSource.loadUnreadCount(visitorId, new CountCallback() {
            @Override
            public void onCount(int count) {
                callback.onCount(count);
            }
        });
    }

    @Override
    public void clearAll() {
        localDataSource.clearAll();
    }

    @Override
    public int delete(Chat chat) {
        ObjectUtils.requireNonNull(chat);
        return localDataSource.delete(chat);
    }
}
