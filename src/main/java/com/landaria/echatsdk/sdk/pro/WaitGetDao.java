package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.List;

/**
 * Storage for WaitGet entries; counts are filtered by entry type.
 */
public interface WaitGetDao {

  List<Long> insertAll(List<WaitGet> waits);

  List<WaitGet> loadAll();

  int countByType(Integer type);

  int deleteAll(List<WaitGet> waits);
}
