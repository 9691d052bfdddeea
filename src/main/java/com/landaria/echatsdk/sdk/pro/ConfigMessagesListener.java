package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;

/**
 * Result of an asynchronous load of config messages; an empty result goes to onEmpty.
 */
public interface ConfigMessagesListener {
    void onLoaded(List<ConfigMessage> configMessages);

    void onEmpty();
}
