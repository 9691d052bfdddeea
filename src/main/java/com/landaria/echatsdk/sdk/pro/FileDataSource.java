package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.List;

/**
 * The local copies of message files as the SDK reads them: by identityKey, removed by type.
 */
public interface FileDataSource {
    void invalidateType(int type);

    FileData load(String identityKey);

    void invalidateAll();

    void save(FileData data);

    void saveAll(List<FileData> files);

    void removeType(int type);

    void clearAll();
}
