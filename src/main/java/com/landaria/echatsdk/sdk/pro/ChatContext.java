package com.landaria.echatsdk.sdk.pro;

/**
 * What the JS bridges need from the activity hosting a chat page. The activities implement
 * every method; the defaults serve the WebView settings classes, which are ChatContexts only for
 * their setting flags.
 */
public interface ChatContext {

    int getSettingFlags();

    /**
     * The company the page chats with.
     */
    default long getCompanyId() {
        return 0;
    }

    /**
     * The chat the page belongs to, passed on to pages it opens.
     */
    default long getChatId() {
        return 0;
    }

    /**
     * The company id the page's messages are stored under.
     */
    default long getId() {
        return 0;
    }

    default long getCurrentCompanyId() {
        return 0;
    }
}
