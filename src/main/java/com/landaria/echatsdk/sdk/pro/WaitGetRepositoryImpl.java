/*
 * Implements WaitGetRepository by passing each call and its result straight through to a
 * WaitGetDao, with no caching or checks of its own.
 */
package com.landaria.echatsdk.sdk.pro;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.List;

public class WaitGetRepositoryImpl implements WaitGetRepository {

    private final WaitGetDao waitGetDao;
    private static volatile WaitGetRepositoryImpl instance;

    public WaitGetRepositoryImpl(WaitGetDao waitGetDao) {
        // A null dao is rejected here, so every delegate call below has a dao to use.
        this.waitGetDao = ObjectUtils.requireNonNull(waitGetDao);
    }

    /**
     * Uses double-checked locking on a volatile field. Only the first call's dao is used; later
     * calls return that instance whatever argument they pass.
     */
    public static WaitGetRepositoryImpl getInstance(WaitGetDao localDataSource) {
        if (instance == null) {
            synchronized (WaitGetRepositoryImpl.class) {
                if (instance == null) {
                    instance = new WaitGetRepositoryImpl(localDataSource);
                }
            }
        }
        return instance;

    }


    @Override
    public int deleteAll(List<WaitGet> all) {
        return waitGetDao.deleteAll(all);
    }

    @Override
    public List<Long> insertAll(List<WaitGet> waitGets) {
        return waitGetDao.insertAll(waitGets);
    }

    @Override
    public int deleteByRowId(Integer waitGetRowId) {
        return waitGetDao.deleteByRowId(waitGetRowId);
    }

    @Override
    public List<WaitGet> loadAll() {
        return waitGetDao.loadAll();
    }
}
