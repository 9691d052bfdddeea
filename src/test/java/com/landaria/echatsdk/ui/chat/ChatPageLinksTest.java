/*
 * Checks where openUrl and jumpToUrl send a link: tel and mailto intents, the full and half
 * browser screens, the fallback when no custom tab browser exists, and in-chat loads. opened makes
 * one openUrl call with registerBridge 1 and returns the next activity the page started, so each
 * call reads the intent its own call produced.
 */
package com.landaria.echatsdk.ui.chat;

import android.app.Activity;
import android.content.Intent;

import com.landaria.echatsdk.ui.browser.half.WebViewBottomDialogActivity;
import com.landaria.echatsdk.ui.browser.normal.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The page's links: tel and mailto, the browser screens, the custom tab's fallback, in-page jumps. */
@RunWith(RobolectricTestRunner.class)
public class ChatPageLinksTest {

    @After
    public void closePages() {
        ChatPage.closeAll();
    }

    private static Intent opened(ChatPage page, String url, String openType) throws Exception {
        // url and openType are pasted into the JSON text as they are, so they must hold no quote
        // characters.
        page.call("openUrl", "{\"url\":\"" + url + "\",\"openType\":\"" + openType + "\",\"registerBridge\":1}");
        return shadowOf(page.activity).getNextStartedActivity();
    }

    @Test
    public void linksOpenWhereThePageAsks() throws Exception {
        ChatPage page = ChatPage.open(1L);

        Intent tel = opened(page, "tel:4001234567", "default");
        // tel links become ACTION_VIEW and mailto links become ACTION_SENDTO, and both keep the
        // full link as data.
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:4001234567", tel.getDataString());
        Intent mail = opened(page, "mailto:help@shop.example", "default");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@shop.example", mail.getDataString());

        Intent cover = opened(page, "https://shop.example/a", "coverChat");
        assertEquals(BrowserActivity.class.getName(), cover.getComponent().getClassName());
        // The chat id the page was opened with, 1, travels to the browser as an extra.
        assertEquals(1L, cover.getLongExtra(BrowserActivity.EXTRA_CHAT_ID, 0));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, cover).setup().get();
        assertEquals("https://shop.example/a", shadowOf(browser.agentWeb.getWebView()).getLastLoadedUrl());
        // registerBridge 1 gives the page its type-1 bridge (getVisitorId) and the common ones, not the others
        assertNotNull(shadowOf(browser.agentWeb.getWebView()).getJavascriptInterface("getVisitorId"));
        assertNotNull(shadowOf(browser.agentWeb.getWebView()).getJavascriptInterface("openUrl"));
        assertNull(shadowOf(browser.agentWeb.getWebView()).getJavascriptInterface("uploadMedia"));

        // no custom tab browser here: the fallback opens the SDK's browser
        Intent tab = opened(page, "https://shop.example/b", "default");
        assertEquals(BrowserActivity.class.getName(), tab.getComponent().getClassName());
        // The fallback passes the link in EXTRA_URL.
        assertEquals("https://shop.example/b", tab.getStringExtra(BrowserActivity.EXTRA_URL));

        Intent half = opened(page, "https://shop.example/c", "half");
        assertEquals(WebViewBottomDialogActivity.class.getName(), half.getComponent().getClassName());
        Activity sheet = Robolectric.buildActivity(WebViewBottomDialogActivity.class, half).setup().get();
        // The cast expects the bottom sheet activity to be a BrowserActivity, so it exposes the
        // same agentWeb.
        assertEquals("https://shop.example/c", shadowOf(((BrowserActivity) sheet).agentWeb.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void jumpToUrlLoadsWebPagesInTheChatOnly() throws Exception {
        ChatPage page = ChatPage.open(1L);

        page.call("jumpToUrl", "javascript:alert(1)");
        // A javascript: link is not loaded, and the last loaded URL is still the chat's own.
        assertEquals(page.activity.chatUrl(), shadowOf(page.webView()).getLastLoadedUrl());
        page.call("jumpToUrl", "https://shop.example/goods/1");
        // The https link is only checked after the main looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://shop.example/goods/1", shadowOf(page.webView()).getLastLoadedUrl());
    }
}
