/*
 * Storage operations on WaitGet rows: load all, insert a batch, and delete a batch or one row by
 * row id.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.List;

public interface WaitGetRepository {
    int deleteByRowId(Integer waitGetRowId);

    List<WaitGet> loadAll();

    List<Long> insertAll(List<WaitGet> waitGets);

    int deleteAll(List<WaitGet> waitGets);
}
