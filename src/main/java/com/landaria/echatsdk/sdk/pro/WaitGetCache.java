/*
 * A process-wide caching wrapper around WaitGetRepositoryImpl. Writes go straight to the data
 * source and, when they affect at least one row, mark the cache dirty. loadAll reloads the whole
 * list from the source only when it is dirty or empty. Otherwise it returns the list it already
 * holds.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.ArrayList;
import java.util.List;

public class WaitGetCache implements WaitGetRepository {

    /**
     * Filled once through double-checked locking; the volatile modifier makes the fully built
     * instance visible to other threads.
     */
    public static volatile WaitGetCache instance;
    public final WaitGetRepositoryImpl dataSource;
    public boolean dirty = false;
    public List<WaitGet> pendingList;

    public WaitGetCache(WaitGetRepositoryImpl localDataSource) {
        this.dataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * Only the first call's data source is used; arguments to later calls are ignored.
     */
    public static WaitGetCache getInstance(WaitGetRepositoryImpl localDataSource) {
        if (instance == null) {
            synchronized (WaitGetCache.class) {
                if (instance == null) {
                    instance = new WaitGetCache(localDataSource);
                }
            }
        }
        return instance;
    }

    @Override
    public int deleteAll(List<WaitGet> waitGets) {
        ensureList();
        int i = dataSource.deleteAll(waitGets);
        if (i > 0) {
            dirty = true;
        }
        return i;
    }

    public final void ensureList() {
        if (pendingList == null) {
            pendingList = new ArrayList<>();
        }
    }

    @Override
    public List<Long> insertAll(List<WaitGet> waitGets) {
        ensureList();
        List<Long> rowIds = dataSource.insertAll(waitGets);
        // Example: insertAll returning [7, 8] sets dirty, so the next loadAll reloads from the
        // data source.
        if (rowIds.size() > 0) {
            LogUtils.iTag("DEBUG", "rowIds", rowIds);
            dirty = true;
        }
        return rowIds;
    }

    @Override
    public int deleteByRowId(Integer id) {
        ensureList();
        int i = dataSource.deleteByRowId(id);
        if (i > 0) {
            dirty = true;
        }
        return i;
    }

    @Override
    public List<WaitGet> loadAll() {
        ensureList();
        // An empty source leaves pendingList empty, so every later loadAll queries the source
        // again.
        if (dirty || pendingList.isEmpty()) {
            pendingList.clear();
            List<WaitGet> allFiles = dataSource.loadAll();
            pendingList.addAll(allFiles);
            dirty = false;
        }
        // Callers get the cached list object itself, so changing it changes what later loadAll
        // calls return.
        return pendingList;
    }
}
