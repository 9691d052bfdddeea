/*
 * Robolectric tests for what arrives from the agent side. setUp signs the app in, brings the chat
 * connection up, and keeps the SDK core, the server's agent and the current visitor id. Each test
 * drives the agent, then polls the SDK's DAOs, repositories, the broadcasts and the notifications
 * until the expected effect shows. Small helpers read the visitor's chat row for the fixed company
 * C, wait on a predicate or a non-null value, and filter the broadcasts Robolectric recorded by
 * action. Chat status 2 is the state awaited after an accept, and 0 the state awaited after an
 * end.
 */
package com.landaria.echatsdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.landaria.echatsdk.core.model.SDKMessage;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;
import com.landaria.echatsdk.datalib.entity.Staff;
import com.landaria.echatsdk.server.Agent;
import com.landaria.echatsdk.server.EChatServer;
import com.landaria.echatsdk.utils.EChatMsgSubManager;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;
import com.tordanix.welfare.App;
import com.tordanix.welfare.Servers;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.tordanix.welfare.utils.EChatCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the agent side sends reaches the visitor's channel and the SDK's handlers keep it: chat
 * messages, session states, staff, company info, the chat page version.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {
    /**
     * Every lookup in this class uses the visitor and this company id; the config query narrows it
     * to int.
     */
    private static final long C = EChatServer.COMPANY_ID;

    /**
     * Kept from setUp for the tests that open the chat page from it.
     */
    private Activity main;
    private EChatCore core;
    private Agent agent;
    /**
     * Read once the connection is up; every agent call in this class targets it.
     */
    private String visitor;

    @Before
    public void setUp() throws Exception {
        App.newMachine();
        main = App.signedInMain();
        App.chatConnected();
        core = EChatCore.getInstance();
        agent = Servers.echat().agent();
        visitor = core.getVisitorId2();
    }

    private Chat chat() {
        return core.getChatDao().findByVisitor(visitor, C);
    }

    /**
     * Polls until the row exists and passes state, then reads the row once more, so the caller
     * gets a freshly loaded row.
     */
    private Chat chatOnceIt(Predicate<Chat> state) throws Exception {
        Servers.await(() -> chat() != null && state.test(chat()));
        return chat();
    }

    /**
     * Polls until the supplier gives a non-null value, then calls it again for the result, so the
     * supplier must keep returning that value.
     */
    private static <T> T awaitValue(Supplier<T> value) throws Exception {
        Servers.await(() -> value.get() != null);
        return value.get();
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Robolectric keeps every broadcast the application has sent; only those whose action
        // matches are returned.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void agentTextIsKeptCountedUnreadBroadcastAndNotifiedWhileNoChatPageShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<SDKMessage> subscribed = new ArrayList<>();
        EChatMsgSubManager.OnSubscribeCallback listener = subscribed::add;
        // Registered before any message, so the host-side listener can hear the first text.
        EChatMsgSubManager.getInstance().registerListener(app, listener).subscribe(EChatMsgSubManager.TEXT_MSG);
        agent.accept(visitor);
        // The text below is counted against this open chat.
        chatOnceIt(c -> c.getChatStatus() == 2);

        // Read just before the text arrives, so each check below expects exactly one more; for
        // example, before = 0 gives 1 in the broadcast extra and from both getters.
        int before = EChatSDK.getInstance().getAllUnreadCount();

        agent.text(visitor, "您好，请问有什么可以帮您？");

        Servers.await(() -> core.getMessageDao().listMessages(visitor, C).stream()
                .anyMatch(m -> "您好，请问有什么可以帮您？".equals(m.getData().get("content"))));
        Servers.await(() -> !broadcasts("com.landaria.echatsdk.action.SDK_UNREAD_CHANGE").isEmpty());
        // get(0) is the first unread-change broadcast; its extra must already hold the new total,
        // before + 1, not a delta of 1.
        Intent unread = broadcasts("com.landaria.echatsdk.action.SDK_UNREAD_CHANGE").get(0);
        assertEquals(before + 1, unread.getIntExtra("extra_unread_change", 0));
        assertEquals(before + 1, EChatSDK.getInstance().getUnreadCount(C));
        assertEquals(before + 1, EChatSDK.getInstance().getAllUnreadCount());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // String.valueOf turns a missing EXTRA_TEXT into the text "null", so contains does not
        // fail on a notification without text.
        Servers.await(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("您好，请问有什么可以帮您？")));
        // the host's subscription
        Servers.await(() -> !subscribed.isEmpty());
        assertEquals(Integer.valueOf(EChatMsgSubManager.TEXT_MSG), subscribed.get(0).getMsgType());
        // Unregistered at the end so the listener does not hear later tests.
        EChatMsgSubManager.getInstance().unregisterListener(app, listener);
    }

    @Test
    public void agentTextCountsAsReadWhileTheChatPageShowsTheCompany() throws Exception {
        // Opened before the accept, so the page is already showing company C when the text comes.
        EChatSDK.getInstance().openChat(main, EChatCase.platformId, null, null);
        Activity page = App.next(main, ChatActivity.class);
        agent.accept(visitor);
        chatOnceIt(c -> c.getChatStatus() == 2);
        int before = EChatSDK.getInstance().getAllUnreadCount();

        agent.text(visitor, "页面上看到的消息");

        Servers.await(() -> core.getMessageDao().listMessages(visitor, C).stream()
                .anyMatch(m -> "页面上看到的消息".equals(m.getData().get("content"))));
        // The text arrived while ChatActivity showed this company, so it counts as read.
        assertEquals(before, EChatSDK.getInstance().getAllUnreadCount());
        assertTrue(broadcasts("com.landaria.echatsdk.action.SDK_UNREAD_CHANGE").isEmpty());
        page.finish();
    }

    @Test
    public void sessionStatesFollowTheAgent() throws Exception {
        // The chat status is already 2 while the talk is only queued; the talk types awaited after
        // that are 2, then 1 after accept, then 3 and 5 after the two transfers.
        agent.queue(visitor);
        assertEquals(2, chatOnceIt(c -> c.getTalkType() == 2).getChatStatus());
        String talkId = agent.accept(visitor);
        Chat accepted = chatOnceIt(c -> c.getTalkType() == 1);
        assertEquals(Agent.STAFF_ID, accepted.getStaffId());
        assertEquals(talkId, accepted.getTalkId());
        agent.transfer(visitor, false);
        chatOnceIt(c -> c.getTalkType() == 3);
        agent.transfer(visitor, true);
        chatOnceIt(c -> c.getTalkType() == 5);
        // After this status message the row must show status 3 and canChatNow 1.
        agent.status(visitor, 3, 1, 2);
        assertEquals(1, chatOnceIt(c -> c.getStatus() == 3).getCanChatNow());

        agent.end(visitor);
        chatOnceIt(c -> c.getChatStatus() == 0);
        // the server's list of open chats opens it again; an empty one closes every chat
        agent.accept(visitor);
        chatOnceIt(c -> c.getChatStatus() == 2);
        // Sent once while the chat is open and once after end, so the final wait depends on the
        // list that follows end.
        agent.currentChats(visitor);
        agent.end(visitor);
        agent.currentChats(visitor);
        chatOnceIt(c -> c.getChatStatus() == 0);
    }

    @Test
    public void staffOfTheCompanyAndTheAcceptingStaffAreKept() throws Exception {
        agent.staffs(visitor, "客服小李", "客服小赵");
        // At least two, since staff kept from earlier messages may also be listed.
        Servers.await(() -> core.getStaffsRepo().listStaff(C).size() >= 2);
        // The test expects the first name sent to be stored under Agent.STAFF_ID.
        Staff li = core.getStaffsRepo().findStaff(C, String.valueOf(Agent.STAFF_ID));
        assertEquals("客服小李", li.getStaffNickName());

        agent.accept(visitor);
        // The accept rewrites that same staff record: its nickname becomes Agent.STAFF_NAME and it
        // gains the phone number checked next.
        Servers.await(() -> Agent.STAFF_NAME.equals(core.getStaffsRepo().findStaff(C, String.valueOf(Agent.STAFF_ID)).getStaffNickName()));
        assertEquals("4000000007", core.getStaffsRepo().findStaff(C, String.valueOf(Agent.STAFF_ID)).getStaffPhone());
    }

    @Test
    public void companyUpdateIsKeptAndNamesTheChatAndCleanUpKeepsOneRecord() throws Exception {
        agent.companyUpdate(visitor, "福利商城客服中心", "https://echatapi.test/logo.png");
        assertEquals("福利商城客服中心", chatOnceIt(c -> c.getTitle() != null).getTitle());
        // The company update is also kept as a config message with mt 649 for this visitor and
        // company.
        ConfigMessage config = awaitValue(() -> core.getConfigDao().queryByVisitorAndMt(visitor, (int) C, "649")
                .stream().findFirst().orElse(null));
        assertEquals("https://echatapi.test/logo.png", config.getData().get("companyLogo"));

        agent.accept(visitor);
        chatOnceIt(c -> c.getChatStatus() == 2);
        // Two clean-ups must leave one mt 648 record; the later text, stored as mt 601, is awaited
        // so the count is taken only after that later message has arrived.
        agent.cleanUp(visitor);
        Servers.await(() -> count648() == 1);
        agent.cleanUp(visitor);
        agent.text(visitor, "after");
        Servers.await(() -> core.getMessageDao().listMessages(visitor, C).stream().anyMatch(m -> "601".equals(m.getMt())));
        assertEquals(1, count648());
    }

    private long count648() {
        return core.getMessageDao().listMessages(visitor, C).stream().filter(m -> "648".equals(m.getMt())).count();
    }

    @Test
    public void forcedChatPageUpdateTakesTheNewVersion() throws Exception {
        String next = nextVersion();
        agent.forceH5Update(visitor, next);
        Servers.await(() -> next.equals(H5ResAutoUpdateUtils.getVersionInUse()));
    }

    @Test
    public void handshakeAnnouncingAForcedVersionTakesItIntoUse() throws Exception {
        String next = nextVersion();
        agent.h5Version(next, true);
        // The restart forces a new handshake, which announces the forced version set just above.
        Servers.echat().restart();

        Servers.await(() -> next.equals(H5ResAutoUpdateUtils.getVersionInUse()));
    }

    /** A version newer than the one in use (the server's state outlives a test). */
    private static String nextVersion() {
        // Raises the last dotted part by 1 plus a clock-derived 0 to 49; for example, 2.3.7 with
        // nanoTime % 50 = 4 becomes 2.3.12. A non-numeric last part makes parseInt throw.
        String[] parts = H5ResAutoUpdateUtils.getVersionInUse().split("\\.");
        parts[parts.length - 1] = String.valueOf(Integer.parseInt(parts[parts.length - 1]) + 1 + (int) (System.nanoTime() % 50));
        return String.join(".", parts);
    }
}
