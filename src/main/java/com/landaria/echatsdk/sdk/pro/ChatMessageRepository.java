/*
 * Contract for storing and reading chat messages, mostly scoped by visitor id and company id. The
 * Async methods return nothing and report through the nested callbacks, which have a separate
 * onEmpty for the no-result case. The other methods return their result directly, and the LiveData
 * methods give observable views of a chat's messages or count.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.List;

public interface ChatMessageRepository {

    /**
     * Loads older messages below messageId, or the latest ones when it is null; selectCount is
     * handed to the query as the page size.
     */
    void loadMessagesAsync(Integer messageId, String visitorId, Long companyId, Integer selectCount, ChatMessageRepository.MessageListCallback loadCallback);

    void loadMessageAsync(String visitorId, Long companyId, String bridgeMsgId, SingleMessageCallback selectCallback);

    void loadAllMessagesAsync(MessageListCallback loadCallback);

    List<ChatMessage> listMessages(String visitorId, Long companyId);

    Long getLastTimeByVisitor(String chatId);

    LiveData<List<ChatMessage>> observeMessages(String visitorId, Long companyId);

    LiveData<Integer> observeCount(String visitorId, Long companyId);

    List<ChatMessage> listMessagesBefore(Integer lastMessageId, String visitorId, Long companyId, Integer limit);

    List<ChatMessage> listMessagesByVisitor(String visitorId);

    List<ChatMessage> listMessagesByEtIds(String... etIds);

    ChatMessage getMessageByBridgeMsgId(String visitorId, Long companyId, String bridgeMsgId);

    ChatMessage getMessageByClientFileId(String visitorId, Long companyId, String clientFileId);

    Integer countUnforwardedAfterRowId(String visitorId, Long companyId, Integer rowId);

    int deleteMessageByRowId(Integer rowId, String visitorId, Long companyId);

    Integer countByForwardStatus(int forwardStatus, List<Long> ids);

    int getLastMidByVisitor(String visitorId);

    int deleteMessagesByMt(String visitorId, Long companyId, String mtypeAlias);

    ChatMessage getMessageByRowId(Integer rowId);

    ChatMessage getMessageByRowIdAndVisitor(String visitorId, Long companyId, Integer rowId);

    ChatMessage getMessageByIdentityKey(String visitorId, Long companyId, String identityKey);

    void insertMessage(ChatMessage chatMessage);

    void insertMessages(List<ChatMessage> chatMessages);

    void updateMessage(ChatMessage message);

    void deleteMessage(ChatMessage chatMessage);

    void deleteMessages(List<ChatMessage> chatMessages);

    void updateForwardStatus(int status, List<Long> ids);

    void clearMessages();

    /**
     * The implementation calls exactly one of these per lookup: onMessage with the found message,
     * or onEmpty when the lookup returns null.
     */
    interface SingleMessageCallback {
        void onMessage(ChatMessage chatMessage);

        void onEmpty();
    }

    /**
     * The implementation gives onMessages only non-empty lists; an empty result goes to onEmpty
     * instead.
     */
    interface MessageListCallback {
        void onMessages(List<ChatMessage> messages);

        void onEmpty();
    }

}
