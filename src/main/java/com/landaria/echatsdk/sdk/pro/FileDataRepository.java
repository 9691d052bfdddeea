/*
 * Keeps an in-memory map of file records in front of a FileRepositoryImpl store. load checks the
 * map first and, on a miss, reads the store and caches the result under the record's own identity
 * key. Invalidating, removing or clearing marks the map dirty; the next getCached call then
 * empties it and reports a miss, so later reads refill it from the store. replaceCache reloads the
 * map wholesale and clears the dirty flag.
 */
package com.landaria.echatsdk.sdk.pro;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileDataRepository implements FileDataSource {


    public final FileRepositoryImpl localDataSource;
    /**
     * True means the cached contents may be stale; only getCached and replaceCache reset it.
     */
    public boolean dirty = false;
    /**
     * Created by ensureCache; stays null until the first cached load or replaceCache.
     */
    public Map<String,FileData> cache;

    public volatile static FileDataRepository instance;

    public FileDataRepository(FileRepositoryImpl localDataSource) {
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    public static FileDataRepository getInstance(FileRepositoryImpl localDataSource) {
        if (instance == null) {
            synchronized (ChatMessageCache.class) {
                if (instance == null) {
                    instance = new FileDataRepository(localDataSource);
                }
            }
        }
        return instance;
    }

    @Override
    public void invalidateType(int type) {
        dirty = true;
        localDataSource.clearByType(type);
    }

    @Override
    public FileData load(String identityKey) {
        ObjectUtils.requireNonNull(identityKey);
        FileData data = getCached(identityKey);
        if (data != null) return data;
        data = localDataSource.load(ObjectUtils.requireNonNull(identityKey));
        if (data != null) {
            ensureCache();
            cache.put(data.getIdentityKey(),data);
        }
        return data;
    }

    /**
     * Only the flag is set; the store is left untouched.
     */
    @Override
    public void invalidateAll() {
        dirty = true;
    }

    public final void replaceCache(List<FileData> files) {
        ensureCache();
        cache.clear();
        for (FileData file : files) {
            cache.put(file.getIdentityKey(), file);
        }
        dirty = false;
    }

    @Override
    public void save(FileData data) {
        ObjectUtils.requireNonNull(data);
        localDataSource.saveFile(data);
    }

    @Override
    public void saveAll(List<FileData> files) {
        ObjectUtils.requireNonNull(files);
        localDataSource.saveFiles(files);
    }

    @Override
    public void removeType(int type) {
        dirty = true;
        localDataSource.removeByType(type);
    }

    @Override
    public void clearAll() {
        dirty = true;
        localDataSource.clearAll();
    }

    public final FileData getCached(String identityKey) {
        ObjectUtils.requireNonNull(identityKey);
        // The first call after invalidation returns null even if the key was cached, which sends
        // load to the store.
        if (dirty) {
            ensureCache();
            this.cache.clear();
            dirty = false;
            return null;

        }
        return cache != null && !cache.isEmpty() ?
                this.cache.get(identityKey) : null;
    }

    public final void ensureCache() {if (cache == null) cache = new LinkedHashMap<>();}
}
