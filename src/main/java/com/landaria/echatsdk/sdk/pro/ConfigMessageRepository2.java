/*
 * Forwards every ConfigMessage repository operation to a wrapped local data source and adds
 * nothing but argument checks. insertAsync, update, updateAll, the three query methods,
 * observeByVisitor and loadAllAsync reject null arguments before forwarding. The other methods
 * pass their arguments straight through. A single shared instance is built lazily in getInstance.
 * Once INSTANCE is set, the data source given to later getInstance calls is ignored.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;

public class ConfigMessageRepository2 implements ConfigMessageRepository {
    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * INSTANCE also sees its localDataSource fully assigned.
     */
    public static volatile ConfigMessageRepository2 INSTANCE = null;
    public final ConfigMessageRepository localDataSource;

    public ConfigMessageRepository2(ConfigMessageRepository localDataSource) {
        // Checking here means no delegating method has to guard against a null localDataSource.
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * The unlocked first check keeps the common path lock-free, and the second check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static ConfigMessageRepository2 getInstance(ConfigMessageRepository localDataSource) {
        if (INSTANCE == null) {
            synchronized (ConfigMessageRepository2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigMessageRepository2(localDataSource);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void insertAsync(ConfigMessage perference) {
        ObjectUtils.requireNonNull(perference);
        localDataSource.insertAsync(perference);
    }

    @Override
    public void update(ConfigMessage entity) {
        ObjectUtils.requireNonNull(entity);
        localDataSource.update(entity);
    }

    @Override
    public void deleteAsync(ConfigMessage perference) {
        // No null check here, so null handling is left to the data source.
        localDataSource.deleteAsync(perference);
    }

    @Override
    public void updateAll(List<ConfigMessage> configMessageList) {
        ObjectUtils.requireNonNull(configMessageList);
        localDataSource.updateAll(configMessageList);
    }

    @Override
    public List<ConfigMessage> queryByVisitorId(String visitorId) {
        ObjectUtils.requireNonNull(visitorId);
        return localDataSource.queryByVisitorId(visitorId);
    }

    @Override
    public LiveData<List<ConfigMessage>> observeByVisitor(String visitorId, Long companyId) {
        ObjectUtils.requireNonNull(visitorId);
        ObjectUtils.requireNonNull(companyId);
        return localDataSource.observeByVisitor(visitorId, companyId);
    }

    @Override
    public void updateForwardAsync(int i, List<Long> ids) {
        localDataSource.updateForwardAsync(i, ids);
    }

    @Override
    public List<ConfigMessage> queryByVisitor(String visitorId, Long companyId) {
        ObjectUtils.requireNonNull(visitorId);
        ObjectUtils.requireNonNull(companyId);
        return localDataSource.queryByVisitor(visitorId, companyId);
    }

    @Override
    public int insertAll(List<ConfigMessage> list) {
        return localDataSource.insertAll(list);
    }

    @Override
    public Integer updateForward(int i, List<Long> ids) {
        return localDataSource.updateForward(i, ids);
    }

    @Override
    public void loadAllAsync(final ConfigMessagesListener configMessagesListener) {
        ObjectUtils.requireNonNull(configMessagesListener);
        // The wrapper relays onLoaded and onEmpty to the caller's listener unchanged, so the
        // caller sees exactly the data source's results.
        localDataSource.loadAllAsync(new ConfigMessagesListener() {
            @Override
            public void onLoaded(List<ConfigMessage> configMessages) {
                configMessagesListener.onLoaded(configMessages);

            }

            @Override
            public void onEmpty() {
                configMessagesListener.onEmpty();
            }
        });
    }

    @Override
    public List<ConfigMessage> queryByVisitorAndMt(String visitorId, Integer companyId, String mt) {
        ObjectUtils.requireNonNull(visitorId);
        ObjectUtils.requireNonNull(companyId);
        ObjectUtils.requireNonNull(mt);
        return localDataSource.queryByVisitorAndMt(visitorId, companyId, mt);
    }

    @Override
    public void clearAll() {
        localDataSource.clearAll();
    }

    @Override
    public int delete(ConfigMessage perference) {
        return localDataSource.delete(perference);
    }
}
