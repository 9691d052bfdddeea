/*
 * Declares the storage operations for chat messages: single and list inserts and updates, lookups
 * of one message by id, message key, client file id, bridge message id or row id, lists and pages
 * scoped by chat id and company id, counts and deletes. Two methods, observeByChat and
 * observeCount, hand back LiveData for watching a chat, and every other method returns its result
 * directly.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.List;

public interface ChatMessageDao {
    void insert(ChatMessage chatMessage);

    void insertAll(List<ChatMessage> chatMessage);

    void update(ChatMessage chatMessage);

    void updateAll(List<ChatMessage> chatMessage);

    void deleteAll();

    ChatMessage getById(Integer messageId);

    ChatMessage getByKey(String chatId, Long companyId, String messageKey);

    List<ChatMessage> listByChat(String chatId, Long companyId);

    List<ChatMessage> listLatest(String chatId, Long companyId, Integer type);

    Long getLastTimeByVisitor(String chatId);

    LiveData<List<ChatMessage>> observeByChat(String chatId, Long companyId);

    List<ChatMessage> listByVisitor(String chatId);

    ChatMessage getByClientFileId(String chatId, Long companyId, String clientFileId);

    ChatMessage getByBridgeMsgId(String chatId, Long companyId, String messageKey);

    /**
     * Takes any number of et values as varargs. An empty call passes none.
     */
    List<ChatMessage> listUnsentByEts(String... ets);

    int getLastMidByVisitor(String chatId);

    Integer countUnforwardedAfterRowId(String chatId, Long companyId, Integer rowId);

    int deleteByRowId(Integer rowId, String chatId, Long companyId);

    int updateIsForward(int isForward, List<Long> echatIds);

    LiveData<Integer> observeCount(String chatId, Long companyId);

    /**
     * Takes limit before offset, so a second page of 20 is listPage(20, 20, chatId, companyId).
     */
    List<ChatMessage> listPage(Integer limit, Integer offset, String chatId, Long companyId);

    ChatMessage getByRowIdAndVisitor(String chatId, Long companyId, Integer rowId);

    /**
     * The caller builds the whole query, both the SQL text and its bound arguments, as a
     * SupportSQLiteQuery.
     */
    Integer countByQuery(SupportSQLiteQuery chatDataQuery);

    List<ChatMessage> listAll();

    List<ChatMessage> listFromMid(Integer startMid, String chatId, Long companyId);

    List<ChatMessage> listBeforeMid(Integer mid, String chatId, Long companyId, Integer limit);

    List<ChatMessage> listPending();

    int deleteByMt(String visitorId, Long companyId, String mt);
}
