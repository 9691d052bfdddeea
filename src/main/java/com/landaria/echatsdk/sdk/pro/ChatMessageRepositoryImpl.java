/*
 * Implements the message repository over ChatMessageDao, using an androidx SimpleSQLiteQuery for
 * the one hand-built lookup. The Async methods, plus insertMessage, updateForwardStatus and
 * clearMessages, run their DAO call as an AsyncTaskRunner background task and either hand the
 * result to a callback or drop it. Every other method calls the DAO directly on the caller's
 * thread. One shared instance is created on the first getInstance call and reused.
 */
package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageRepositoryImpl extends AsyncTaskRunner implements ChatMessageRepository {

    public final ChatMessageDao messageDao;

    public ChatMessageRepositoryImpl(ChatMessageDao messageDao) {
        this.messageDao = ObjectUtils.requireNonNull(messageDao);
    }

    /**
     * volatile so that a thread passing the unlocked null check sees a fully constructed object,
     * not a partly published one.
     */
    public static volatile ChatMessageRepositoryImpl instance;

    /**
     * Only the first call's DAO is used; later calls return the existing instance and ignore their
     * argument.
     */
    public static ChatMessageRepositoryImpl getInstance(ChatMessageDao messageDao) {
        if (ChatMessageRepositoryImpl.instance == null) {
            synchronized (ChatMessageRepositoryImpl.class) {
                if (ChatMessageRepositoryImpl.instance == null) {
                    ChatMessageRepositoryImpl.instance = new ChatMessageRepositoryImpl(messageDao);
                }
            }
        }
        return instance;
    }

    @Override
    public void loadMessagesAsync(final Integer lastMessageId, final String visitorId, final Long companyId, final Integer limit, final MessageListCallback loadCallback) {
        // A null callback is rejected before any work is queued, so no query runs without
        // somewhere to deliver it.
        ObjectUtils.requireNonNull(loadCallback);
        executeWithCallback(new AsyncTaskRunner.BackgroundTask<List<ChatMessage>>() {
                                @Override
                                public List<ChatMessage> run() {
                                    // A null lastMessageId selects listLatest. Otherwise
                                    // the id bounds listBeforeMid. A null limit is passed as is.
                                    if (lastMessageId == null) {
                                        return messageDao.listLatest(visitorId, companyId, limit);
                                    } else {
                                        return messageDao.listBeforeMid(lastMessageId, visitorId, companyId, limit);
                                    }
                                }

                            }, new AsyncTaskRunner.ResultCallback2<List<ChatMessage>>() {
                                @Override
                                public void accept(List<ChatMessage> messages) {
                                    // An empty page goes to onEmpty rather than to onMessages with
                                    // an empty list, so onMessages handlers can count on at least
                                    // one element.
                                    if (messages.isEmpty()) {
                                        loadCallback.onEmpty();
                                    } else {
                                        loadCallback.onMessages(messages);
                                    }
                                }
                            }
        );
    }

    @Override
    public void loadMessageAsync(final String visitorId, final Long companyId, final String bridgeMsgId, final SingleMessageCallback selectCallback) {
        ObjectUtils.requireNonNull(selectCallback);
        executeWithCallback(new AsyncTaskRunner.BackgroundTask<ChatMessage>() {
                                @Override
                                public ChatMessage run() {
                                    return messageDao.getByBridgeMsgId(visitorId, companyId, bridgeMsgId);
                                }

                            }, new AsyncTaskRunner.ResultCallback2<ChatMessage>() {
                                @Override
                                public void accept(ChatMessage messages) {
                                    // A null from getByBridgeMsgId, meaning no match, becomes
                                    // onEmpty.
                                    if (messages == null) {
                                        selectCallback.onEmpty();
                                    } else {
                                        selectCallback.onMessage(messages);
                                    }
                                }
                            }
        );
    }

    @Override
    public void loadAllMessagesAsync(final MessageListCallback loadCallback) {
        ObjectUtils.requireNonNull(loadCallback);

        executeWithCallback(new AsyncTaskRunner.BackgroundTask<List<ChatMessage>>() {
                                @Override
                                public List<ChatMessage> run() {
                                    // No visitor or company filter is applied here.
                                    return messageDao.listAll();
                                }

                            }, new AsyncTaskRunner.ResultCallback2<List<ChatMessage>>() {
                                @Override
                                public void accept(List<ChatMessage> messages) {
                                    if (messages.isEmpty()) {
                                        loadCallback.onEmpty();
                                    } else {
                                        loadCallback.onMessages(messages);
                                    }
                                }
                            }
        );
    }

    @Override
    public List<ChatMessage> listMessages(String visitorId, Long companyId) {
        return messageDao.listByChat(visitorId, companyId);
    }

    @Override
    public Long getLastTimeByVisitor(String chatId) {
        return messageDao.getLastTimeByVisitor(chatId);
    }

    @Override
    public LiveData<List<ChatMessage>> observeMessages(String visitorId, Long companyId) {
        return messageDao.observeByChat(visitorId, companyId);
    }

    @Override
    public LiveData<Integer> observeCount(String visitorId, Long companyId) {
        return messageDao.observeCount(visitorId, companyId);
    }

    @Override
    public List<ChatMessage> listMessagesBefore(Integer lastMessageId, String visitorId, Long companyId, Integer count) {
        // Placeholder values, in the order the SQL uses them: companyId, visitorId, the optional
        // mid bound, then the limit.
        List<Object> hashMapList = new ArrayList<>();
        // Only rows that have a mid and have show equal to 1 take part, so hidden or mid-less
        // messages never set the page edge.
        StringBuilder querySql =
                new StringBuilder("select MIN(mid) from (select mid from messages where mid not null and show == 1 and companyId == ? and visitorId == ?");
        hashMapList.add(companyId);
        hashMapList.add(visitorId);
        // Zero is treated like null: no upper bound on mid.
        if (null != lastMessageId && 0 != lastMessageId) {
            querySql.append("and mid < ? ");
            hashMapList.add(lastMessageId);
        }
        // The inner query takes the newest count visible mids, and the outer MIN picks the oldest
        // of them as the lower edge of the page. If the visible mids are 1 to 50 and count is 20,
        // lastMessageId 30 gives 10 (mids 29 down to 10), and no lastMessageId gives 31.
        querySql.append("order by mid DESC, createTime DESC, echatId DESC limit ?)");
        if (count != null) {
            hashMapList.add(count);
        } else {
            // A null count falls back to a page of 20.
            hashMapList.add(20);
        }
        // The hand-built query and its arguments go through countByQuery; the Integer it returns
        // is the page's lowest mid, or null.
        Integer earliestSentId = messageDao.countByQuery(new SimpleSQLiteQuery(querySql.toString(), hashMapList.toArray(new Object[hashMapList.size()])));
        // MIN over no rows is NULL, so a chat with no visible mids below the bound yields an empty
        // list without a second query.
        if (earliestSentId == null) {
            return new ArrayList<>();
        }
        // With a lastMessageId the page is bounded on both sides. Without one, listFromMid
        // receives only the lower bound.
        if (null != lastMessageId && 0 != lastMessageId) {
            // With the example above, this reads listPage(10, 30, ...).
            return messageDao.listPage(earliestSentId, lastMessageId, visitorId, companyId);
        }
        {
            // With the example above, this reads listFromMid(31, ...).
            return messageDao.listFromMid(earliestSentId, visitorId, companyId);
        }
    }

    @Override
    public Integer countUnforwardedAfterRowId(final String visitorId, final Long companyId, Integer rowId) {
        return messageDao.countUnforwardedAfterRowId(visitorId, companyId, rowId);
    }

    @Override
    public int deleteMessageByRowId(Integer rowId, String visitorId, Long companyId) {
        return messageDao.deleteByRowId(rowId, visitorId, companyId);
    }

    @Override
    public Integer countByForwardStatus(int forwardStatus, List<Long> ids) {
        return messageDao.updateIsForward(forwardStatus, ids);
    }

    @Override
    public int getLastMidByVisitor(String visitorId) {
        return messageDao.getLastMidByVisitor(visitorId);
    }

    @Override
    public int deleteMessagesByMt(String visitorId, Long companyId, String mtypeAlias) {
        return messageDao.deleteByMt(visitorId, companyId, mtypeAlias);
    }

    @Override
    public ChatMessage getMessageByRowId(Integer rowId) {
        return messageDao.getById(rowId);
    }

    @Override
    public ChatMessage getMessageByRowIdAndVisitor(String visitorId, Long companyId, Integer rowId) {
        return messageDao.getByRowIdAndVisitor(visitorId, companyId, rowId);
    }

    @Override
    public ChatMessage getMessageByIdentityKey(String visitorId, Long companyId, String identityKey) {
        return messageDao.getByKey(visitorId, companyId, identityKey);
    }

    @Override
    public void insertMessage(final ChatMessage chatMessage) {
        ObjectUtils.requireNonNull(chatMessage);
        // Queued as a background task, so the method returns before the DAO call finishes.
        execute(new AsyncTaskRunner.BackgroundTask<Object>() {
            @Override
            public Object run() {
                messageDao.update(chatMessage);
                return null;
            }
        });
    }

    @Override
    public void insertMessages(List<ChatMessage> chatMessages) {
        ObjectUtils.requireNonNull(chatMessages);
        // Runs on the caller's thread, unlike insertMessage, so the DAO call has finished when
        // this returns.
        messageDao.insertAll(chatMessages);
    }

    @Override
    public void updateMessage(ChatMessage message) {
        // Synchronous, with a null check on the message first.
        ObjectUtils.requireNonNull(message);
        messageDao.insert(message);
    }

    @Override
    public void deleteMessage(final ChatMessage chatMessage) {
        ObjectUtils.requireNonNull(chatMessage);
        // Synchronous on the caller's thread, after a null check.
        messageDao.update(chatMessage);
    }

    @Override
    public ChatMessage getMessageByBridgeMsgId(String visitorId, Long companyId, String bridgeMsgId) {
        return messageDao.getByBridgeMsgId(visitorId, companyId, bridgeMsgId);
    }

    @Override
    public void deleteMessages(List<ChatMessage> chatMessages) {
        // No null check here, unlike the single-message methods.
        messageDao.updateAll(chatMessages);
    }

    @Override
    public List<ChatMessage> listMessagesByVisitor(String visitorId) {
        return messageDao.listByVisitor(visitorId);
    }

    @Override
    public void updateForwardStatus(final int status, final List<Long> ids) {
        // Runs in the background; the DAO's integer result is only written to the EChat_Db log,
        // not returned.
        executeWithCallback(new AsyncTaskRunner.BackgroundTask<Integer>() {
            @Override
            public Integer run() {
                return messageDao.updateIsForward(status, ids);
            }
        }, new AsyncTaskRunner.ResultCallback2<Integer>() {
            @Override
            public void accept(Integer messages) {
                Log.i("EChat_Db", "setForwardAsync result -> " + messages);
            }
        });
    }

    @Override
    public void clearMessages() {
        // Deletion happens later, on a background task, so reads made right after this call can
        // still see the old rows.
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                messageDao.deleteAll();
                return null;
            }
        });
    }

    @Override
    public List<ChatMessage> listMessagesByEtIds(String... etIds) {
        // The varargs arrive as one String array for the DAO; calling with no arguments passes an
        // empty array.
        return messageDao.listUnsentByEts(etIds);
    }

    @Override
    public ChatMessage getMessageByClientFileId(final String visitorId, final Long companyId, final String clientFileId) {
        return messageDao.getByClientFileId(visitorId, companyId, clientFileId);
    }
}
