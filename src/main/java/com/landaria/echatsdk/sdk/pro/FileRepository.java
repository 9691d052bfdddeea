package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.List;

/**
 * Storage of the local copies of message files.
 */
public interface FileRepository {
    void clearByType(int type);

    FileData load(String fileIdentity);

    void saveFile(FileData file);

    void saveFiles(List<FileData> files);

    void removeByType(int type);

    void clearAll();

    void reset();
}
