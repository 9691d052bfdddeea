/*
 * Data-access contract for server-pushed ConfigMessage rows, keyed by visitor id and optionally by
 * company id or by source type plus event. It covers single and batch inserts and updates,
 * LiveData observation for a visitor and company, deletion by row ids within a type, and clearing
 * every row.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;

/**
 * 服务端下发的配置消息 Dao 层
 */
public interface ConfigMessageDao {

    int insert(ConfigMessage configMessage);

    List<ConfigMessage> queryByVisitorId(String visitorId);
    /**
     * 同时按 visitorId + companyId 查询
     */
    List<ConfigMessage> queryByVisitorAndCompany(String visitorId, Long companyId);
    void update(ConfigMessage configMessage);
    LiveData<List<ConfigMessage>> observeByVisitor(String visitorId, Long companyId);

    List<ConfigMessage> queryByVisitorAndType(String visitorId, Integer sourceType, String event);

    void updateAll(List<ConfigMessage> configMessageList);

    List<ConfigMessage> queryAll();

    /**
     * 根据rowId 批量删除
     */
    int deleteByIds(int type, List<Long> ids);

    int insertAll(List<ConfigMessage> messages);

    void clear();

    void delete(ConfigMessage message);
}
