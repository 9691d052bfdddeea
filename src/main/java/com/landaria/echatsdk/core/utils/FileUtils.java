/*
 * Static file helpers that forward to com.blankj.utilcode.util.FileUtils and return its results
 * unchanged; each method calls the library method of the same name, except getSizeLength, which
 * calls the library's getLength. The class keeps no state.
 */
package com.landaria.echatsdk.core.utils;

import java.io.File;

/**
 * File helpers of com.blankj.utilcode.util.FileUtils, plus getSizeLength.
 */
public final class FileUtils {

    /**
     * The private constructor stops anyone from creating an instance, so the class is used only
     * through its static methods.
     */
    private FileUtils() {
    }

    public static boolean createOrExistsDir(File dir) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(dir);
    }

    public static boolean delete(String filePath) {
        return com.blankj.utilcode.util.FileUtils.delete(filePath);
    }

    public static boolean delete(File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }

    /**
     * This passes the directory path straight to the library, so its handling of missing or
     * non-directory paths applies unchanged.
     */
    public static boolean deleteAllInDir(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(dirPath);
    }

    public static long getFileLength(String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileLength(filePath);
    }

    /**
     * Bytes held by a file or, for a directory, by everything under it; -1 when it is missing.
     */
    public static Long getSizeLength(String path) {
        return com.blankj.utilcode.util.FileUtils.getLength(path);
    }

    public static boolean isFile(String filePath) {
        return com.blankj.utilcode.util.FileUtils.isFile(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(filePath);
    }
}
