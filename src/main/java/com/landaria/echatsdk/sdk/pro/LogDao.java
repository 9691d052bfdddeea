package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.LogModel;

import java.util.List;

/**
 * Crash records in the `logs` table.
 */
public interface LogDao {
    Long insert(LogModel log);

    int update(LogModel log);

    int delete(LogModel log);

    int getCount();

    List<LogModel> listByUpload(boolean isUpload);
}
