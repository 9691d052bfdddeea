package com.landaria.echatsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tordanix.welfare.utils.EChatCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The app's start (MApplication from the manifest) initialises the chat SDK through EChatCase,
 * with the chat server URL the pom sets for every test (echat.server.url), whose hosts the chat
 * server stand-in answers on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class EChatSdkStartTest {

    @Test
    public void appStartInitialisesTheSdk() {
        EChatSDK sdk = EChatSDK.getInstance();

        assertSame(EChatCore.getInstance(), sdk.getCore());
        // the app's credentials reached the core (getCompanyId answers the app id)
        assertEquals(EChatCase.appId, EChatCore.getInstance().getCompanyId());
    }

    @Test
    public void serverUrlGivesTheConnectionPageAndApiHosts() {
        EChatCore core = EChatCore.getInstance();

        // scheme and host are kept (the port is not); the page and API hosts are derived
        assertEquals("https://echat.test", core.getHostUrl());
        assertEquals("https://echatsdkh5.test", core.getH5Url());
        assertEquals("echatapi.test", core.getSessionKey());
    }
}
