/*
 * Sits in front of another ChatMessageRepository as one shared instance, forwards every query and
 * write to it, and remembers per visitor the last mid and the last create time once they have been
 * read. Reads of those two values first go through resetMidCacheIfDirty or resetTimeCacheIfDirty,
 * which create the map on first use and empty it when its flag is set. Single inserts and updates
 * raise a stored value in place through updateCaches. Bulk inserts, deletes and clears only set
 * both flags, so the next read reloads from the wrapped source. Where a write touches the maps or
 * flags, it does so before forwarding to the source.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps another ChatMessageRepository and forwards every call to it. Two per-visitor maps hold the
 * results of getLastMidByVisitor and getLastTimeByVisitor so that repeated reads skip the data source.
 * The dirty flags mark those maps to be emptied on their next use.
 */
public class ChatMessageCache implements ChatMessageRepository {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object, not a half-initialised one.
     */
    public static volatile ChatMessageCache instance;

    /**
     * Every repository call ends up here; the constructor rejects a null source through
     * requireNonNull, so this field is never null.
     */
    public final ChatMessageRepository localDataSource;

    public Map<Integer, ChatMessage> cachedMessages;

    /**
     * Set by writes whose effect on the per-visitor maximums is not tracked one by one; the next
     * resetMidCacheIfDirty empties lastMidByVisitor and clears the flag.
     */
    public boolean midCacheDirty;
    /**
     * Counterpart of midCacheDirty for lastTimeByVisitor, consumed by resetTimeCacheIfDirty.
     */
    public boolean timeCacheDirty;

    /**
     * Visitor id to last mid. It stays null until the first resetMidCacheIfDirty, which happens on
     * the first read or single-message write.
     */
    public Map<String, Integer> lastMidByVisitor;
    /**
     * Visitor id to last create time, created lazily in the same way by resetTimeCacheIfDirty.
     */
    public Map<String, Long> lastTimeByVisitor;

    public ChatMessageCache(ChatMessageRepository localDataSource) {
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * The unlocked check avoids taking the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each building one. Only the call that creates
     * the instance uses its argument; later calls get the existing instance whatever source they
     * pass.
     */
    public static ChatMessageCache getInstance(ChatMessageRepository localDataSource) {
        if (instance == null) {
            synchronized (ChatMessageCache.class) {
                if (instance == null) {
                    instance = new ChatMessageCache(localDataSource);
                }
            }
        }
        return instance;
    }

    @Override
    public void loadAllMessagesAsync(final MessageListCallback callback) {
        ObjectUtils.requireNonNull(callback);
        // The callback is wrapped and each result is handed straight through; no list result is
        // cached here.
        localDataSource.loadAllMessagesAsync(new MessageListCallback() {
            @Override
            public void onMessages(List<ChatMessage> messages) {
                callback.onMessages(messages);
            }

            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }

    @Override
    public void loadMessagesAsync(Integer mid, String visitorId, Long companyId, Integer selectCount, final MessageListCallback callback) {
        ObjectUtils.requireNonNull(callback);
        localDataSource.loadMessagesAsync(mid, visitorId, companyId, selectCount, new MessageListCallback() {
            @Override
            public void onMessages(List<ChatMessage> messages) {
                callback.onMessages(messages);
            }

            @Override
            public void onEmpty() {
                callback.onEmpty();
            }
        });
    }

    @Override
    public ChatMessage getMessageByBridgeMsgId(String visitorId, Long companyId, String bridgeMsgId) {
        return localDataSource.getMessageByBridgeMsgId(visitorId, companyId, bridgeMsgId);
    }

    @Override
    public void loadMessageAsync(String visitorId, Long companyId, String bridgeMsgId, final SingleMessageCallback callback) {
        ObjectUtils.requireNonNull(callback);
        localDataSource.loadMessageAsync(visitorId, companyId, bridgeMsgId,
                new SingleMessageCallback() {
                    @Override
                    public void onMessage(ChatMessage message) {
                        callback.onMessage(message);
                    }

                    @Override
                    public void onEmpty() {
                        callback.onEmpty();
                    }
                }
        );
    }


    @Override
    public List<ChatMessage> listMessagesByVisitor(String visitorId) {
        ObjectUtils.requireNonNull(visitorId);
        return localDataSource.listMessagesByVisitor(visitorId);
    }

    @Override
    public List<ChatMessage> listMessagesByEtIds(String... etIds) {
        return localDataSource.listMessagesByEtIds(etIds);
    }

    @Override
    public void insertMessage(ChatMessage message) {
        ObjectUtils.requireNonNull(message);
        // Raises this visitor's stored last mid and time if the message goes past them, so a
        // cached read after a single insert need not go back to the data source.
        updateCaches(message);
        localDataSource.insertMessage(message);
    }

    @Override
    public void insertMessages(List<ChatMessage> messages) {
        ObjectUtils.requireNonNull(messages);
        // Bulk insert marks both maps dirty, like deleteMessages.
        midCacheDirty = true;
        timeCacheDirty = true;
        localDataSource.insertMessages(messages);
    }

    @Override
    public void deleteMessage(ChatMessage message) {
        ObjectUtils.requireNonNull(message);
        // Deleting marks both maps dirty, like deleteMessages: a stored value can only be raised,
        // so it is read again from the data source.
        midCacheDirty = true;
        timeCacheDirty = true;
        localDataSource.deleteMessage(message);
    }

    @Override
    public void deleteMessages(List<ChatMessage> message) {
        ObjectUtils.requireNonNull(message);
        midCacheDirty = true;
        timeCacheDirty = true;
        localDataSource.deleteMessages(message);
    }

    @Override
    public void updateMessage(ChatMessage message) {
        ObjectUtils.requireNonNull(message);
        // Same raise-only step as insertMessage. An update that lowers a mid or time leaves the
        // stored value as it was.
        updateCaches(message);
        localDataSource.updateMessage(message);
    }

    @Override
    public ChatMessage getMessageByRowId(Integer rowId) {
        ObjectUtils.requireNonNull(rowId);
        return localDataSource.getMessageByRowId(rowId);
    }

    @Override
    public ChatMessage getMessageByRowIdAndVisitor(String visitorId, Long companyId, Integer rowId) {
        return localDataSource.getMessageByRowIdAndVisitor(visitorId, companyId, rowId);
    }

    @Override
    public ChatMessage getMessageByIdentityKey(String visitorId, Long companyId, String identityKey) {
        return localDataSource.getMessageByIdentityKey(visitorId, companyId, identityKey);
    }

    @Override
    public ChatMessage getMessageByClientFileId(String visitorId, Long companyId, String clientFileId) {
        return localDataSource.getMessageByClientFileId(visitorId, companyId, clientFileId);
    }

    @Override
    public Integer countUnforwardedAfterRowId(String visitorId, Long companyId, Integer maxRowId) {
        return localDataSource.countUnforwardedAfterRowId(visitorId, companyId, maxRowId);
    }

    @Override
    public List<ChatMessage> listMessagesBefore(Integer mid, String visitorId, Long companyId, Integer selectCount) {
        return localDataSource.listMessagesBefore(mid, visitorId, companyId, selectCount);
    }

    @Override
    public List<ChatMessage> listMessages(String visitorId, Long companyId) {
        return localDataSource.listMessages(visitorId, companyId);
    }

    @Override
    public LiveData<List<ChatMessage>> observeMessages(String visitorId, Long companyId) {
        return localDataSource.observeMessages(visitorId, companyId);
    }

    @Override
    public LiveData<Integer> observeCount(String visitorId, Long companyId) {
        return localDataSource.observeCount(visitorId, companyId);
    }

    @Override
    public int deleteMessagesByMt(String visitorId, Long companyId, String messageType) {
        // All three arguments are checked before any flag is set, so a null argument leaves the
        // maps untouched.
        ObjectUtils.requireNonNulls(visitorId, companyId, messageType);
        // Deleting by mt also marks both maps dirty, so the next cached read goes back to the
        // data source.
        midCacheDirty = true;
        timeCacheDirty = true;
        return localDataSource.deleteMessagesByMt(visitorId, companyId, messageType);
    }

    @Override
    public int getLastMidByVisitor(String visitorId) {
        // Must run before the get: it builds the map on the first call, when it would otherwise be
        // null, and drops every entry if a bulk write set the flag.
        resetMidCacheIfDirty();
        Integer lastMid = lastMidByVisitor.get(visitorId);
        // A miss loads the last mid from the data source and keeps it until the next dirty reset.
        // updateLastMid may later raise the stored number.
        if (lastMid == null) {
            lastMid = localDataSource.getLastMidByVisitor(visitorId);
            lastMidByVisitor.put(visitorId, lastMid);
        }
        return lastMid;
    }

    @Override
    public int deleteMessageByRowId(Integer rowId, String visitorId, Long companyId) {
        midCacheDirty = true;
        timeCacheDirty = true;
        return localDataSource.deleteMessageByRowId(rowId, visitorId, companyId);
    }

    @Override
    public Integer countByForwardStatus(int status, List<Long> echatIds) {
        return localDataSource.countByForwardStatus(status, echatIds);
    }

    @Override
    public void updateForwardStatus(int status, List<Long> echatIds) {
        localDataSource.updateForwardStatus(status, echatIds);
    }

    @Override
    public Long getLastTimeByVisitor(String visitorId) {
        // Same preparation as in getLastMidByVisitor, done on the time map.
        resetTimeCacheIfDirty();
        Long lastTime = lastTimeByVisitor.get(visitorId);
        // If the data source returns null, null is stored. A later get then yields null again, so
        // every call queries the source until a non-null time comes back.
        if (lastTime == null) {
            lastTime = localDataSource.getLastTimeByVisitor(visitorId);
            lastTimeByVisitor.put(visitorId, lastTime);
        }
        return lastTime;
    }

    @Override
    public void clearMessages() {
        // Clearing every message marks both maps dirty, so each visitor's value is loaded again on
        // its next read.
        midCacheDirty = true;
        timeCacheDirty = true;
        localDataSource.clearMessages();
    }

    /**
     * Every reader and updater of lastMidByVisitor calls this first, so none of them sees a null
     * map. After a clear, the map holds only values loaded or raised since then.
     */
    public final void resetMidCacheIfDirty() {
        if (lastMidByVisitor == null) {
            lastMidByVisitor = new LinkedHashMap<>();
        }
        if (midCacheDirty) {
            midCacheDirty = false;
            lastMidByVisitor.clear();
        }
    }

    /**
     * Same lazy creation and dirty reset as resetMidCacheIfDirty, applied to lastTimeByVisitor and
     * timeCacheDirty.
     */
    public final void resetTimeCacheIfDirty() {
        if (lastTimeByVisitor == null) {
            lastTimeByVisitor = new LinkedHashMap<>();
        }
        if (timeCacheDirty) {
            timeCacheDirty = false;
            lastTimeByVisitor.clear();
        }
    }

    /**
     * Called by insertMessage and updateMessage after their null check. Each half checks its own
     * dirty flag, so one map can be reset while the other is not.
     */
    public final void updateCaches(ChatMessage message) {
        updateLastMid(message);
        updateLastTime(message);
    }

    /**
     * Only raises a value that is already stored. A visitor with no entry is left for
     * getLastMidByVisitor to load, and a mid that is zero, negative or not above the stored one
     * changes nothing. If the flag was set, the reset empties the map first, so nothing is stored.
     * Example: stored 40 and message mid 42 stores 42; mid 40 or mid 0 returns early.
     */
    public final void updateLastMid(ChatMessage message) {
        resetMidCacheIfDirty();
        Integer lastMid = lastMidByVisitor.get(message.getVisitorId());
        if (lastMid == null || message.getMid() <= lastMid || message.getMid() <= 0) {
            return;
        }
        lastMidByVisitor.put(message.getVisitorId(), message.getMid());
    }

    /**
     * Same rule for create time: with a stored 1000, a message created at 1500 stores 1500, while
     * 900, 1000 or 0 leave 1000 in place. A visitor with no entry is not added here.
     */
    public final void updateLastTime(ChatMessage message) {
        resetTimeCacheIfDirty();
        Long lastTime = lastTimeByVisitor.get(message.getVisitorId());
        if (lastTime == null || message.getCreateTime() <= lastTime || message.getCreateTime() <= 0) {
            return;
        }
        lastTimeByVisitor.put(message.getVisitorId(), message.getCreateTime());
    }
}
