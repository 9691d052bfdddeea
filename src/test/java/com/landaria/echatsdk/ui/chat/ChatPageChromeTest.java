/*
 * Drives the chat screen through bridge calls made by name with a string argument, and checks the
 * title bar, the screen's lifetime and the status probes. Each test opens a page for chat id 1
 * with ChatPage.open. After each call it either idles the main looper so posted UI work runs, or
 * waits for the reply envelope with that name. setUp calls ChatPage.fresh, where
 * ChatPageConnectedTest and ChatPageFilesTest call connect, and closePages calls ChatPage.closeAll
 * after every test.
 */
package com.landaria.echatsdk.ui.chat;

import android.view.Menu;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.sdk.pro.ChatConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat page's title bar bridges and its status probes. */
@RunWith(RobolectricTestRunner.class)
public class ChatPageChromeTest {

    @Before
    public void setUp() throws Exception {
        ChatPage.fresh();
    }

    @After
    public void closePages() {
        ChatPage.closeAll();
    }

    @Test
    public void titleCloseButtonAndShopEntryFollowThePage() throws Exception {
        ChatPage page = ChatPage.open(1L);

        // None of these three calls is checked before the main looper is idled, so any UI work
        // they post has run before the views are read.
        page.call("setTitle", "在线客服");
        // "1" here leaves no close item in the menu, and "0" further down brings it back.
        page.call("changeCloseBtnStatus", "1");
        // imageUrl is empty and only openUrl is set, yet the shop item is still expected in the
        // menu.
        page.call("setShopEnter", "{\"imageUrl\":\"\",\"openUrl\":\"https://shop.example/\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("在线客服", page.activity.titleView.titleTextView.getText().toString());
        // The toolbar id comes from the core module's R, while the menu item ids come from this
        // module's R.
        Menu menu = ((androidx.appcompat.widget.Toolbar) page.activity.findViewById(com.landaria.echatsdk.core.R.id.baseTitleToolbar)).getMenu();
        assertNull(menu.findItem(R.id.echat_menu_close));
        assertNotNull(menu.findItem(R.id.echat_menu_shop));

        page.call("changeCloseBtnStatus", "0");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // menu is the same Menu object read above, so this sees the close item added again after
        // "0".
        assertNotNull(menu.findItem(R.id.echat_menu_close));
    }

    @Test
    public void logoShowsThePicture() throws Exception {
        ChatPage page = ChatPage.open(1L);
        // An 8x8 bitmap is compressed to PNG and Base64-encoded with NO_WRAP, so the data URI
        // carries no line breaks.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);

        page.call("setLogo", "data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP));

        android.view.View logo = page.activity.findViewById(R.id.baseLogo);
        // Servers.await is used instead of one looper idle, because the logo is only checked to
        // turn VISIBLE at some point.
        com.tordanix.welfare.Servers.await(() -> logo.getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void closeUrlViewAndDestroyViewCloseTheScreen() throws Exception {
        ChatPage page = ChatPage.open(1L);
        page.call("closeUrlView", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.activity.isFinishing());

        // A second page is opened because the first one is already finishing.
        ChatPage again = ChatPage.open(1L);
        again.call("destoryView", "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(again.activity.isFinishing());
    }

    @Test
    public void probesAnswerTheVersionsAndTheStatuses() throws Exception {
        ChatPage page = ChatPage.open(1L);

        // isSDKWebview is read from the call's return value, while the two probes below are read
        // from reply envelopes.
        assertEquals(1, new JSONObject(page.call("isSDKWebview", null)).getInt("isSDKWebview"));
        page.call("getInterfaceVersion", null);
        assertEquals(2, page.awaitEnvelope("interfaceVersion").getJSONObject("value").getInt("version"));
        page.call("checkWebsocketStatus", null);
        // The expected type is whatever the connection holder reports when this line runs, not a
        // fixed number.
        assertEquals(ChatConnection.ChatConnectionHolder.getInstance().getStatus(),
                page.awaitEnvelope("websocketStatus").getJSONObject("value").getInt("type"));
    }

    @Test
    public void offlineTheProbesReportNoNetwork() throws Exception {
        ChatPage page = ChatPage.open(1L);
        ShadowConnectivityManager connectivity = shadowOf(page.activity.getSystemService(android.net.ConnectivityManager.class));
        // With a null active network, ConnectivityManager reports no connection to the page.
        connectivity.setActiveNetworkInfo(null);

        page.call("checkNetworkStatus", "");
        assertEquals(0, page.awaitEnvelope("networkStatus").getJSONObject("value").getInt("isConnected"));
        // Clearing the recorded scripts drops the first networkStatus reply, so the one read at
        // the end must come from openWebsocket.
        ChatPage.RecordingWebView.scripts.clear();
        page.call("openWebsocket", "");
        JSONObject status = page.awaitEnvelope("websocketStatus").getJSONObject("value");
        // Only "not connected" is required here, not one particular status value.
        assertFalse(status.getInt("type") == ConnectManager.STATUS_CONNECTED);
        assertEquals(0, page.awaitEnvelope("networkStatus").getJSONObject("value").getInt("isConnected"));
    }
}
