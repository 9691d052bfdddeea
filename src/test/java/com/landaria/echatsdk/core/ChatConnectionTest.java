package com.landaria.echatsdk.core;

import android.app.Activity;

import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.server.EChatServer;
import com.tordanix.welfare.App;
import com.tordanix.welfare.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The SDK's connection as the app starts it: the core service, handshake, mt 600, subscription. */
@RunWith(RobolectricTestRunner.class)
public class ChatConnectionTest {

    @Before
    public void setUp() throws Exception {
        App.newMachine();
    }

    @Test
    public void theAppsCoreServiceConnectsAndSubscribesTheVisitor() throws Exception {
        Activity main = App.signedInMain();
        App.chatConnected();

        String visitorId = EChatCore.getInstance().getVisitorId2();
        assertFalse(visitorId.isEmpty());
        assertEquals(ConnectManager.STATUS_CONNECTED, ChatConnection.getInstance().getStatus());
        assertEquals(Long.valueOf(EChatServer.COMPANY_ID), EChatCore.getInstance().getPlatformCompanyId());
        assertEquals(EChatServer.API_HOST, EChatCore.getInstance().getSessionKey());
    }
}
