/*
 * Robolectric tests that drive the chat SDK's connection against the EChatServer returned by
 * Servers.echat(). Each test starts from App.newMachine(), and the App helpers sign in and bring
 * the connection up before the test acts on the server or its agent. Progress is read from status
 * callbacks added to the ChatConnection singleton, the captured log, shared preferences and the
 * chat DAO. Most waits poll through Servers.await rather than sleeping. The tests that stop the
 * server or break the credentials restore them in a finally block, so the shared server and SDK
 * singletons stay usable for the next test.
 */
package com.landaria.echatsdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.server.Agent;
import com.landaria.echatsdk.server.EChatServer;
import com.landaria.echatsdk.service.EChatFasionCoreService;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.tordanix.welfare.App;
import com.tordanix.welfare.Servers;
import com.tordanix.welfare.utils.EChatCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's connection as the app starts it (credential check, core service, handshake, mt 600,
 * subscription) and as the server resets, refuses or loses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionTest {

    /**
     * Fetched again in each setUp, after newMachine has reset the app.
     */
    private EChatServer server;

    @Before
    public void setUp() throws Exception {
        App.newMachine();
        server = Servers.echat();
    }

    /**
     * Reads the company id the SDK saved under kv_platform_id; the default 0 is returned until the
     * SDK has saved one.
     */
    private static long savedCompanyId() {
        return EChatCore.getInstance().getPreferences().getLong("kv_platform_id", 0);
    }

    /**
     * Scans every captured log entry, skipping those with a null message; used to detect a refusal
     * that has no other visible effect.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    @Test
    public void theAppsStartChecksItsCredentialsAndSavesTheCompany() throws Exception {
        // a first start: the API host is the built-in one until the app sets its server URL
        // (setVisitorId(String) keeps the API host)
        EChatCore.getInstance().setVisitorId("eapi.service.example");

        EChatCase.initSDK(RuntimeEnvironment.getApplication());

        // Polls until the credential check has led the SDK to store the server's company id.
        Servers.await(() -> savedCompanyId() == EChatServer.COMPANY_ID);
    }

    @Test
    public void wrongSecretIsLoggedAndRefusedAndTheAppGoesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The test expects this call to return normally with the wrong secret; the refusal is
            // seen only in the log.
            EChatSDK.init(app, EChatCase.appId, "WRONG_SECRET", EChatCase.serverToken, EChatCase.serverAppId, EChatCase.platformId);
            Servers.await(() -> logged("The verify config failure"));

            // A copy-on-write list, because the status callback may add entries on another thread
            // while the await lambda reads them.
            List<Integer> statuses = new CopyOnWriteArrayList<>();
            ChatConnection.getInstance().addStatusCallback(statuses::add);
            // Even after the refused config, a handshake is started by hand; it must end in
            // STATUS_FAILED and leave no connection.
            ChatConnection.getInstance().init().handShake();
            Servers.await(() -> statuses.contains(ConnectManager.STATUS_FAILED));
            assertFalse(ChatConnection.getInstance().isConnected());
        } finally {
            // Restores the app's own credentials whether or not the checks passed, since the SDK
            // singletons are shared with the steps below and with later tests.
            EChatCase.initSDK(app);
        }
        // the app goes on: with its own credentials the connection comes up
        App.signedInMain();
        App.chatConnected();
    }

    @Test
    public void theAppsCoreServiceConnectsAndSubscribesTheVisitor() throws Exception {
        App.signedInMain();
        App.chatConnected();

        // Read after the connection is up; the later wait looks up the chat by this id.
        String visitorId = EChatCore.getInstance().getVisitorId2();
        assertFalse(visitorId.isEmpty());
        assertEquals(ConnectManager.STATUS_CONNECTED, ChatConnection.getInstance().getStatus());
        assertEquals(Long.valueOf(EChatServer.COMPANY_ID), EChatCore.getInstance().getPlatformCompanyId());
        assertEquals(EChatServer.API_HOST, EChatCore.getInstance().getSessionKey());
        // the agent reaches the visitor on its channel
        Servers.echat().agent().accept(visitorId);
        // The chat row for this visitor and company appearing is the sign that the agent's accept
        // reached the subscribed channel.
        Servers.await(() -> EChatCore.getInstance().getChatDao().findByVisitor(visitorId, EChatServer.COMPANY_ID) != null);
    }

    @Test
    public void communicationStartsAndStopsTheCoreServiceWithItsConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        App.signedInMain();

        EChatSDK.getInstance().startCommunication(app, 1);
        // Under Robolectric, startCommunication only records a service start; the test builds the
        // service from that same intent and runs create and startCommand itself, so the connection
        // actually starts.
        ServiceController<EChatFasionCoreService> service = Robolectric.buildService(EChatFasionCoreService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Servers.await(() -> ChatConnection.getInstance().isConnected());

        EChatSDK.getInstance().closeCommunication(app);
        // Robolectric records stopService calls; the next recorded one must name the core service.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(EChatFasionCoreService.class.getName(), stopped.getComponent().getClassName());
        // Destroying the controller runs the service's onDestroy, after which the connection must
        // no longer be active.
        service.destroy();
        assertFalse(ChatConnection.getInstance().isActive());
    }

    @Test
    public void serverDownFailsThenConnectsOnceItIsUp() throws Exception {
        App.signedInMain();
        // Stopped after sign-in, so the handshake below finds no server to reach.
        server.stop();
        try {
            List<Integer> statuses = new CopyOnWriteArrayList<>();
            ChatConnection.getInstance().addStatusCallback(statuses::add);
            // keepConnection is chained before handShake; the test then expects the connection to
            // come up by itself once the server is back, with no second handshake call.
            ChatConnection.getInstance().init().keepConnection().handShake();
            Servers.await(() -> statuses.contains(ConnectManager.STATUS_FAILED));
        } finally {
            // In finally, so a failed wait does not leave the server down for other tests.
            server.restart();
        }
        Servers.await(() -> ChatConnection.getInstance().isConnected());
    }

    @Test
    public void serverRestartIsReconnected() throws Exception {
        App.signedInMain();
        App.chatConnected();
        String visitorId = EChatCore.getInstance().getVisitorId2();
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        ChatConnection.getInstance().addStatusCallback(statuses::add);

        server.restart();

        // The callback is added after the first connection, so a STATUS_HANDSHAKEN in the list can
        // only come from a new handshake after the restart.
        Servers.await(() -> statuses.contains(ConnectManager.STATUS_HANDSHAKEN) && ChatConnection.getInstance().isConnected());
        // The visitor id read before the restart must survive it, so reconnecting does not create
        // a new visitor.
        assertEquals(visitorId, EChatCore.getInstance().getVisitorId2());
    }

    @Test
    public void resetEndsTheChatsAndType12HandshakesAgain() throws Exception {
        App.signedInMain();
        App.chatConnected();
        String visitorId = EChatCore.getInstance().getVisitorId2();
        Agent agent = server.agent();
        agent.accept(visitorId);
        Servers.await(() -> EChatCore.getInstance().getChatDao().findByVisitor(visitorId, EChatServer.COMPANY_ID) != null);
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        ChatConnection.getInstance().addStatusCallback(statuses::add);

        // A type-12 reset with an empty message is expected to close the connection, open it
        // again, and leave the chat stored with status 0.
        agent.reset(visitorId, 12, "");

        Servers.await(() -> statuses.contains(ConnectManager.STATUS_CLOSED) && ChatConnection.getInstance().isConnected());
        // The row is dereferenced directly because its presence was awaited above.
        assertEquals(0, EChatCore.getInstance().getChatDao().findByVisitor(visitorId, EChatServer.COMPANY_ID).getChatStatus());
    }

    @Test
    public void illegalConfigStopsTheConnectionWithTheWarningOnTheChatPage() throws Exception {
        Activity main = App.signedInMain();
        App.chatConnected();
        String visitorId = EChatCore.getInstance().getVisitorId2();
        // Opens the chat page so the warning has a page to show on.
        EChatSDK.getInstance().openChat(main, EChatCase.platformId, null, null);
        Activity page = App.next(main, ChatActivity.class);

        // A type-7 reset carrying the text that the warning dialog must display.
        server.agent().reset(visitorId, 7, "SDK配置不合法");

        Servers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(App.texts(warning.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("SDK配置不合法")));
        assertEquals(ConnectManager.STATUS_CLOSED, ChatConnection.getInstance().getStatus());
        // The pause gives any reconnect attempt time to happen; the connection must still be down
        // afterwards, unlike after the type-12 reset in the test above.
        Thread.sleep(500);
        assertFalse(ChatConnection.getInstance().isConnected());
        // Closes the chat page this test opened.
        page.finish();
    }
}
