/*
 * Backs ConfigMessageRepository with one ConfigMessageDao, held by a shared instance. Async writes
 * are wrapped as BackgroundTasks and handed to AsyncTaskRunner.execute. loadAllAsync instead uses
 * executeWithCallback, which passes the query's list to a ResultCallback2 that routes it to the
 * listener. Every other method calls the DAO directly on the caller's thread and returns the DAO's
 * result unchanged.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;

/**
 * The Async methods run through AsyncTaskRunner; the others block the calling thread. Writes
 * reach the DAO method whose SQL does what the repository method says, whatever the DAO method's
 * name: ConfigMessageDao.update runs INSERT OR REPLACE, insert and insertAll run DELETE, and
 * deleteByIds runs an UPDATE of isForward.
 */
public class ConfigMessageRepositoryImpl extends AsyncTaskRunner implements ConfigMessageRepository {

    /**
     * volatile lets a thread that skips the lock see a fully built instance once another thread
     * has published it.
     */
    public static volatile ConfigMessageRepositoryImpl instance;

    public final ConfigMessageDao configDao;

    public ConfigMessageRepositoryImpl(ConfigMessageDao configDao) {
        // A null DAO fails here, at construction, rather than at the first query.
        this.configDao = ObjectUtils.requireNonNull(configDao);
    }

    /**
     * Double-checked lazy singleton. configDao is ignored once an instance exists.
     */
    public static ConfigMessageRepositoryImpl getInstance(ConfigMessageDao configDao) {
        if (instance == null) {
            synchronized (ConfigMessageRepositoryImpl.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new ConfigMessageRepositoryImpl(configDao);
                }
            }
        }
        return instance;
    }

    @Override
    public void insertAsync(final ConfigMessage configMessage) {
        // The task only runs the write and returns null; the caller gets no result or error back.
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                configDao.update(configMessage);
                return null;
            }
        });
    }

    @Override
    public void update(ConfigMessage configMessage) {
        configDao.update(configMessage);
    }

    @Override
    public void deleteAsync(final ConfigMessage configMessage) {
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                configDao.insert(configMessage);
                return null;
            }
        });
    }

    @Override
    public void updateAll(List<ConfigMessage> configMessageList) {
        configDao.updateAll(configMessageList);
    }

    @Override
    public List<ConfigMessage> queryByVisitorId(String visitorId) {
        return configDao.queryByVisitorId(visitorId);
    }

    @Override
    public LiveData<List<ConfigMessage>> observeByVisitor(String visitorId, Long companyId) {
        return configDao.observeByVisitor(visitorId, companyId);
    }

    @Override
    public void updateForwardAsync(final int isForward, final List<Long> ids) {
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                configDao.deleteByIds(isForward, ids);
                return null;
            }
        });
    }

    @Override
    public List<ConfigMessage> queryByVisitor(String visitorId, Long companyId) {
        return configDao.queryByVisitorAndCompany(visitorId, companyId);
    }

    /**
     * Passes the list to ConfigMessageDao.insertAll, whose SQL deletes the rows by echatId; the
     * visitor merge (mt 923) removes surplus configs with it.
     */
    @Override
    public int insertAll(List<ConfigMessage> list) {
        return configDao.insertAll(list);
    }

    @Override
    public Integer updateForward(int isForward, List<Long> ids) {
        return configDao.deleteByIds(isForward, ids);
    }

    @Override
    public void loadAllAsync(final ConfigMessagesListener configMessagesListener) {
        // The query runs in the background, and its whole list is handed to the callback below.
        executeWithCallback(new BackgroundTask<List<ConfigMessage>>() {
            @Override
            public List<ConfigMessage> run() {
                return configDao.queryAll();
            }
        }, new ResultCallback2<List<ConfigMessage>>() {
            @Override
            public void accept(List<ConfigMessage> configMessages) {
                // The list decides the branch: an empty list goes only to onEmpty, and anything
                // else goes to onLoaded with every row.
                if (configMessages.isEmpty()) {
                    configMessagesListener.onEmpty();
                } else {
                    configMessagesListener.onLoaded(configMessages);
                }
            }
        });
    }

    @Override
    public List<ConfigMessage> queryByVisitorAndMt(String visitorId, Integer companyId, String mt) {
        // companyId is an Integer here, while the other visitor queries take a Long.
        return configDao.queryByVisitorAndType(visitorId, companyId, mt);
    }

    @Override
    public void clearAll() {
        configDao.clear();
    }

    @Override
    public int delete(ConfigMessage configMessage) {
        return configDao.insert(configMessage);
    }
}
