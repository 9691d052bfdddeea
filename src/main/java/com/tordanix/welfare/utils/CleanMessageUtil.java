/*
 * Measures and empties two cache folders: the internal cache and, when external storage is
 * mounted, the external cache. getTotalCacheSize adds up file lengths by walking each folder depth
 * first, then formats the total as a size string. clearAllCache walks the same folders and deletes
 * their contents, leaving the folders themselves in place.
 */
package com.tordanix.welfare.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache: its size as text and clearing it (the internal cache folder and, when
 * external storage is mounted, the external one).
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only when storage is mounted. If getExternalCacheDir still
        // returns null, getFolderSize counts it as 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** Deletes what dir holds and keeps dir itself. */
    private static void deleteContents(File dir) {
        // A null dir, or a null result from listFiles (not a directory, or unreadable), leaves
        // nothing to delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are removed first because File.delete does not remove a non-empty
                // directory.
                deleteContents(child);
            }
            // The result of delete is ignored; a file that cannot be deleted stays and the loop
            // goes on.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // A null or missing path adds 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // An unreadable directory yields null here and counts as empty.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Below 1 KB gives "0KB"; then KB, MB, GB with two decimals. */
    private static String getFormatSize(long size) {
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            return "0KB";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = kiloByte;
        int unit = 0;
        // Divides by 1024 while the value is at least 1024, stopping at GB. Examples: 1536 bytes
        // give 1.5, shown as "1.50KB". 5242880 bytes give 5120 KB, then 5.00MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // HALF_UP rounds to two places, and toPlainString keeps the result out of exponent
        // notation.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
