package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.List;

/**
 * Local copies of message files in the `files` table, keyed by the message's identityKey.
 */
public interface FileDao {
    void insert(FileData files);

    void insertAll(List<FileData> files);

    void clearFilePathByType(int type);

    void deleteAll();

    void deleteByType(int type);

    FileData load(String identityKey);
}
