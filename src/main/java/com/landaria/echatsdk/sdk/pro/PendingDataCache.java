/*
 * Process-wide cache of pending per-message data, held in two ArrayMaps keyed by message key. One
 * map pairs an origin path with a file path; the other holds ChatMessage objects. Entries stay
 * until the matching remove call, and no locking is done here.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

public class PendingDataCache {
    public static final String TAG = "EChat_DLParam";

    public final ArrayMap<String, Pair<String, String>> downloadPaths;

    public final ArrayMap<String, ChatMessage> messageCache;

    public static PendingDataCache getInstance() {
        return PendingDataCache.PendingDataCacheHolder.getInstance();
    }

    public void removeMessage(String messageKey) {
        messageCache.remove(messageKey);
    }

    public void removeDownloadPath(String messageKey) {
        downloadPaths.remove(messageKey);
    }

    public static class PendingDataCacheHolder {
        public static final PendingDataCache INSTANCE = new PendingDataCache();

        public static PendingDataCache getInstance() {
            return PendingDataCache.PendingDataCacheHolder.INSTANCE;
        }
    }

    public PendingDataCache() {
        downloadPaths = new ArrayMap<>();
        messageCache = new ArrayMap<>();
    }

    /**
     * The key is the second argument. The pair stores originPath first and filePath second, and a
     * repeated key replaces the earlier pair.
     */
    public void putDownloadPath(String originPath, String messageKey, String filePath) {
        downloadPaths.put(messageKey, new Pair<>(originPath, filePath));
    }

    /**
     * Returns the live map, so changes made through it alter the cache.
     */
    public ArrayMap<String, Pair<String, String>> getDownloadPaths() {
        return downloadPaths;
    }

    public void putMessage(String messageKey, ChatMessage chatMessage) {
        messageCache.put(messageKey, chatMessage);
    }

    /**
     * Null when no message is stored under the key.
     */
    public ChatMessage getMessage(String messageKey) {
        return messageCache.get(messageKey);
    }


}
