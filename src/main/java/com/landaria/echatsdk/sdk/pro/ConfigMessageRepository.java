package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;

/**
 * Config messages per visitor, company and mt. The Async methods return at once and write in the
 * background.
 */
public interface ConfigMessageRepository {
    void insertAsync(ConfigMessage configMessage);

    void update(ConfigMessage configMessage);

    void deleteAsync(ConfigMessage configMessage);

    void updateAll(List<ConfigMessage> configMessageList);

    List<ConfigMessage> queryByVisitorId(String visitorId);

    LiveData<List<ConfigMessage>> observeByVisitor(String visitorId, Long companyId);

    void updateForwardAsync(int isForward, List<Long> ids);

    /**
     * The visitor's configs of the company together with the public ones, newest first.
     */
    List<ConfigMessage> queryByVisitor(String visitorId, Long companyId);

    int insertAll(List<ConfigMessage> list);

    Integer updateForward(int isForward, List<Long> ids);

    void loadAllAsync(ConfigMessagesListener configMessagesListener);

    List<ConfigMessage> queryByVisitorAndMt(String visitorId, Integer companyId, String mt);

    void clearAll();

    int delete(ConfigMessage configMessage);
}
