/*
 * Robolectric tests of the EChatSDK calls made for the host's user and chats. Each result is
 * checked both through the SDK and through the agent side of the server from Servers.echat().
 * Asynchronous callbacks are caught by Answer, which records ok and message and lets a test wait
 * for them. memberSignedIn signs the member in through the app's tabs and waits for the SDK's
 * login log line before any member call is made. The tests that block the member on the server
 * unblock it in finally, since the server's state is shared by later tests.
 */
package com.landaria.echatsdk.core;

import android.app.Activity;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.core.model.VisEvt;
import com.landaria.echatsdk.datalib.entity.WaitGet;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.sdk.pro.WaitGetCache;
import com.landaria.echatsdk.server.Agent;
import com.landaria.echatsdk.server.EChatServer;
import com.landaria.echatsdk.utils.EChatUtils;
import com.tordanix.welfare.App;
import com.tordanix.welfare.R;
import com.tordanix.welfare.Servers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's calls for the host's user and chats (EChatSDK), each answered by the chat stand-in and
 * seen from its agent side.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUserTest {
    /**
     * The member uid put into metaData and passed to the member calls; u1002 is used only as a uid
     * that does not match.
     */
    private static final String UID = "u1001";

    private Agent agent;

    @Before
    public void setUp() throws Exception {
        App.newMachine();
        agent = Servers.echat().agent();
    }

    /** A status callback's answer. */
    private static class Answer implements ICore.StatusCallback {
        /**
         * Volatile because the SDK may call onStatus on another thread than the one polling in
         * awaited.
         */
        volatile Boolean ok;
        volatile String message;

        @Override
        public void onStatus(boolean ok, String message) {
            // message is written before ok, so a poller that sees a non-null ok also sees the
            // message.
            this.message = message;
            this.ok = ok;
        }

        /**
         * Returns once the first answer is in; a later onStatus call would overwrite both fields.
         */
        Answer awaited() throws Exception {
            Servers.await(() -> ok != null);
            return this;
        }

        /** Asserts success, telling the answer otherwise. */
        void isOk() throws Exception {
            awaited();
            assertTrue(message, ok);
        }
    }

    /** The user signed in and the Me tab visited: the app signs the user into the chat. */
    private static Activity memberSignedIn() throws Exception {
        Activity main = App.signedInMain();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for an EChatSDK log line starting with login:flag:true, then for App's chat
        // sign-ins to settle.
        Servers.await(() -> ShadowLog.getLogsForTag("EChatSDK").stream().anyMatch(l -> l.msg.startsWith("login:flag:true")));
        App.chatSignInsSettled();
        return main;
    }

    /** The member's metaData as the app makes it (ui/mine/MineFragment). */
    private static String metaData(String name) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("uid", UID);
        fields.put("name", name);
        // Encoded with EChatServer.ENCODING_KEY so it matches the server under test; name is the
        // only field the tests vary.
        return EChatUtils.create2MetaData(fields, "ECHAT_APP_ID_PLACEHOLDER", EChatServer.ENCODING_KEY);
    }

    private String visitor() {
        return EChatCore.getInstance().getVisitorId2();
    }

    /**
     * Has the agent accept the current visitor and waits until the SDK stores that chat with
     * status 2.
     */
    private void chatOpen() throws Exception {
        String visitor = visitor();
        agent.accept(visitor);
        Servers.await(() -> {
            com.landaria.echatsdk.datalib.entity.Chat chat = EChatCore.getInstance().getChatDao().findByVisitor(visitor, EChatServer.COMPANY_ID);
            return chat != null && chat.getChatStatus() == 2;
        });
    }

    @Test
    public void theMemberTheAppSignsInConnectsAsTheMember() throws Exception {
        memberSignedIn();
        App.chatConnected();

        // The connected visitor id must be the one the server keeps for this member.
        assertEquals(agent.member(UID).visitorId, visitor());
        // The instance initializer of the anonymous Answer makes the call with that Answer as its
        // callback, so one expression both calls and waits.
        new Answer() {{ EChatSDK.getInstance().isLogin(UID, this); }}.isOk();
    }

    @Test
    public void logoutClosesTheMembersChatsAndForgetsTheVisitor() throws Exception {
        memberSignedIn();
        App.chatConnected();
        String member = visitor();
        chatOpen();

        new Answer() {{ EChatSDK.getInstance().userLogout(UID, this); }}.isOk();

        // The server-side record for the member's earlier visitor id is polled until it lists no
        // open chats.
        Servers.await(() -> agent.visitor(member).openChats.isEmpty());
        assertFalse(new Answer() {{ EChatSDK.getInstance().isLogin(UID, this); }}.awaited().ok);
        // A second logout is refused with this message rather than succeeding again.
        assertEquals("Please do not repeat logout", new Answer() {{ EChatSDK.getInstance().userLogout(UID, this); }}.awaited().message);
    }

    @Test
    public void metaDataUpdateReachesTheServerOnlyForTheCurrentMember() throws Exception {
        memberSignedIn();
        String renamed = metaData("张三丰");

        new Answer() {{ EChatSDK.getInstance().updateMetaData(UID, renamed, this); }}.isOk();
        assertEquals(renamed, agent.member(UID).metaData);
        // A uid other than the signed-in one is refused with this message.
        assertEquals("The uid is inconsistent with the current",
                new Answer() {{ EChatSDK.getInstance().updateMetaData("u1002", renamed, this); }}.awaited().message);
    }

    @Test
    public void anonymousVisitorBecomesTheMemberAndItsChatMovesOver() throws Exception {
        memberSignedIn();
        // Logging out first leaves an anonymous visitor, whose connection is brought up again
        // next.
        new Answer() {{ EChatSDK.getInstance().userLogout(UID, this); }}.isOk();
        App.chatConnected();
        String anonymous = visitor();
        chatOpen();
        agent.text(anonymous, "匿名时的消息");
        Servers.await(() -> EChatCore.getInstance().getMessageDao().listMessages(anonymous, EChatServer.COMPANY_ID).size() > 0);
        // Read from the server before the bind, so the test can wait for the SDK to switch to this
        // id.
        String member = agent.member(UID).visitorId;
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        ChatConnection.getInstance().addStatusCallback(statuses::add);

        new Answer() {{ EChatSDK.getInstance().anonymousToVip(UID, metaData("张三"), this); }}.isOk();

        // 923: the rows are the member's, and the member's channel is subscribed (the server's reply)
        Servers.await(() -> member.equals(visitor()) && statuses.contains(ConnectManager.STATUS_CONNECTED));
        Servers.await(() -> EChatCore.getInstance().getMessageDao().listMessages(member, EChatServer.COMPANY_ID).stream()
                .anyMatch(m -> "匿名时的消息".equals(m.getData().get("content"))));
        // The chat moved over keeps status 2 under the member's id.
        assertEquals(2, EChatCore.getInstance().getChatDao().findByVisitor(member, EChatServer.COMPANY_ID).getChatStatus());
        // A new text to the member's id shows that the member's channel now receives.
        agent.text(member, "会员的消息");
        Servers.await(() -> EChatCore.getInstance().getMessageDao().listMessages(member, EChatServer.COMPANY_ID).stream()
                .anyMatch(m -> "会员的消息".equals(m.getData().get("content"))));
    }

    /** A bind the service refuses is reported to the caller with the server's code. */
    @Test
    public void anonymousToVipTheServiceRefusesReportsTheFailure() throws Exception {
        memberSignedIn();
        new Answer() {{ EChatSDK.getInstance().userLogout(UID, this); }}.isOk();
        App.chatConnected();
        // Blocking the uid on the server makes the bind fail; it is unblocked in finally so later
        // tests can bind.
        agent.block(UID, true);
        try {
            Answer refused = new Answer() {{ EChatSDK.getInstance().anonymousToVip(UID, metaData("张三"), this); }}.awaited();
            assertFalse(refused.ok);
            assertTrue(refused.message, refused.message.startsWith("114"));
        } finally {
            agent.block(UID, false);
        }
    }

    @Test
    public void pushInfoIsBoundToTheVisitor() throws Exception {
        App.signedInMain();
        App.chatConnected();

        EChatSDK.getInstance().setPushInfo("push-token-1");

        // Polled, since setPushInfo takes no callback.
        Servers.await(() -> "push-token-1".equals(agent.visitor(visitor()).pushInfo));
    }

    @Test
    public void closeAllChatsEndsThemAndCloseConnectionDisconnects() throws Exception {
        App.signedInMain();
        App.chatConnected();
        chatOpen();

        new Answer() {{ EChatSDK.getInstance().closeAllChats(this); }}.isOk();
        // The row is polled because its update may land after the callback.
        Servers.await(() -> EChatCore.getInstance().getChatDao().findByVisitor(visitor(), EChatServer.COMPANY_ID).getChatStatus() == 0);

        new Answer() {{ EChatSDK.getInstance().closeConnection(this); }}.isOk();
        // Checked straight after the callback, with no wait.
        assertFalse(ChatConnection.getInstance().isActive());
    }

    @Test
    public void textAndVisitorEventSentOverHttpReachTheAgent() throws Exception {
        App.signedInMain();
        App.chatConnected();
        VisEvt visEvt = new VisEvt();
        visEvt.setEventId("2");
        visEvt.setTitle("每日坚果礼盒");

        new Answer() {{ EChatSDK.getInstance().sendTextMessage("我想问一下发货时间", this); }}.isOk();
        new Answer() {{ EChatSDK.getInstance().sendVisEvt(visEvt, this); }}.isOk();

        // Both sends already answered ok, so what the server received for this visitor is read at
        // once, as maps keyed by et and the message fields.
        List<Map<String, Object>> received = agent.received(visitor());
        assertTrue(received.stream().anyMatch(m -> "stm".equals(m.get("et")) && "我想问一下发货时间".equals(m.get("content"))));
        assertTrue(received.stream().anyMatch(m -> "visEvt".equals(m.get("et")) && "每日坚果礼盒".equals(m.get("title"))));
    }

    @Test
    public void routeChatNeedsAnOpenChatAndSendsEt109() throws Exception {
        App.signedInMain();
        App.chatConnected();
        // Checked first, while no chat is open, so the later success depends on chatOpen.
        assertFalse(new Answer() {{ EChatSDK.getInstance().routeChat("售后", this); }}.awaited().ok);
        chatOpen();

        new Answer() {{ EChatSDK.getInstance().routeChat("售后", this); }}.isOk();

        // et is compared through String.valueOf, so it matches whether the map holds it as text or
        // as a number.
        Map<String, Object> route = agent.received(visitor()).stream().filter(m -> "109".equals(String.valueOf(m.get("et")))).findFirst().orElse(null);
        assertEquals("售后", route.get("echatTag"));
        assertNull(route.get("isSave"));
    }

    @Test
    public void theListenerHearsWhenTheServiceNoLongerAcceptsTheMember() throws Exception {
        List<String> logouts = new CopyOnWriteArrayList<>();
        // Each change is recorded as userId:reason, so the wait below matches the uid and the
        // reason together.
        ICore.OnUserStatusChangedListener listener = (companyId, userId, reason) -> logouts.add(userId + ":" + reason);
        EChatSDK.getInstance().registerUserChangeStatus(listener);
        memberSignedIn();
        // Blocked before the connection comes up, so the refusal arrives while connecting.
        agent.block(UID, true);
        try {
            App.chatConnected();
            Servers.await(() -> logouts.contains(UID + ":metaData error"));
        } finally {
            agent.block(UID, false);
            // Unblocked and unregistered so neither outlives this test.
            EChatSDK.getInstance().unregisterUserChangeStatus(listener);
        }
    }

    @Test
    public void waitGetQueueKeepsAndDropsItsEntries() throws Exception {
        App.signedInMain();
        // The WaitGetCache under test is the one getVisitorDao returns.
        WaitGetCache queue = EChatCore.getInstance().getVisitorDao();
        WaitGet first = new WaitGet();
        first.setUrl("https://echatapi.test/a");
        first.setCompanyId(EChatServer.COMPANY_ID);
        first.setVisitorId("v-wait");
        WaitGet second = new WaitGet();
        second.setUrl("https://echatapi.test/b");
        second.setCompanyId(EChatServer.COMPANY_ID);
        second.setVisitorId("v-wait");

        // The test takes ids.get(0) as the row of first, the /a entry.
        List<Long> ids = queue.insertAll(Arrays.asList(first, second));
        // deleteByRowId takes an int, so the long row id is narrowed.
        queue.deleteByRowId(ids.get(0).intValue());

        List<WaitGet> left = queue.loadAll();
        assertTrue(left.stream().anyMatch(w -> w.getUrl().endsWith("/b")));
        assertFalse(left.stream().anyMatch(w -> w.getUrl().endsWith("/a")));
    }
}
