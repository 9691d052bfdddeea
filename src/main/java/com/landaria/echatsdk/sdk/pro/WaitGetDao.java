package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.List;

/**
 * Storage for WaitGet entries; a single entry is deleted by its row id (echatId).
 */
public interface WaitGetDao {

  List<Long> insertAll(List<WaitGet> waits);

  List<WaitGet> loadAll();

  int deleteByRowId(Integer echatId);

  int deleteAll(List<WaitGet> waits);
}
