/*
 * Declares the abstract accessors that a core implementation of ICore must supply: session key,
 * company and visitor ids, chat and extra parameter configs, the chat listener token, server URL,
 * user agent, shared preferences, orientation, the VipInfoManager store and an initialized flag.
 * It holds no state and no code of its own, so every value and the moment it becomes available are
 * decided by the subclass.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.core.ICore;
import com.landaria.echatsdk.core.model.ChatParamConfig;
import com.landaria.echatsdk.core.model.ExtraParamConfig;
import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;

/**
 * Abstract base for the SDK core. Implementations supply session, visitor, parameter, preference
 * and screen orientation through these accessors.
 */
public abstract class ChatCoreBase implements ICore {

    public abstract String getSessionKey();

    public abstract void setChatParam(ChatParamConfig config);

    public abstract void setExtraParam(ExtraParamConfig config);

    public abstract void setChatListener(WorkOrderToken token);

    public abstract void setVisitorId(String name);

    public abstract String getCompanyId();

    public abstract String getVisitorId();

    public abstract ChatParamConfig getChatParam();

    public abstract ExtraParamConfig getExtraParam();

    public abstract String getServerUrl();

    public abstract MultiProcessSharedPreferences getPreferences();

    public abstract int getOrientation();

    public abstract String getUserAgent();

    public abstract WorkOrderToken getChatListener();

    public abstract VipInfoManager getChatStore();

    public abstract boolean isInitialized();
}
