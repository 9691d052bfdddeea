/*
 * Exercises the chat page's calls after ChatPage.connect has run. Each reply is checked in what
 * the page receives, in what the test server's agent recorded, or in what the SDK's DAOs stored.
 * setUp connects, reads the visitor id and opens a page for EChatServer.COMPANY_ID, and every test
 * uses that page and id. Agent actions go through Servers.echat().agent(). Because results arrive
 * asynchronously, tests wait with Servers.await or awaitEnvelope. Several tests call pageReady and
 * wait for forwardChatStatus before they send or expect messages.
 */
package com.landaria.echatsdk.ui.chat;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.landaria.echatsdk.server.EChatServer;
import com.tordanix.welfare.Servers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat page's requests once the SDK is connected to the chat stand-in: ready (18), visitor (19),
 * sending (15), history (16), config messages (17), per-chat and per-message state (22).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageConnectedTest {

    @After
    public void closePages() {
        ChatPage.closeAll();
    }

    /**
     * Set in setUp after connect, and the key for every agent lookup and DAO query in these tests.
     */
    private String visitorId;
    private ChatPage page;

    @Before
    public void setUp() throws Exception {
        ChatPage.connect();
        // Read only after ChatPage.connect has returned, so the order of these three lines
        // matters.
        visitorId = EChatCore.getInstance().getVisitorId2();
        page = ChatPage.open(EChatServer.COMPANY_ID);
    }

    @Test
    public void pageReadyGetsNativeReadyAndTheChatStatus() throws Exception {
        page.call("pageReady", "");

        // functionOf gives the page-side function the nativeReady reply was sent to, and it must
        // be callEchatJsConnect.
        assertEquals("callEchatJsConnect", page.functionOf("nativeReady"));
        JSONObject ready = page.awaitEnvelope("nativeReady").getJSONObject("value");
        assertEquals(visitorId, ready.getString("visitorId"));
        // This is the same interface version 2 that getInterfaceVersion reports in
        // ChatPageChromeTest.
        assertEquals(2, ready.getInt("interfaceVersion"));
        page.awaitEnvelope("forwardChatStatus");
    }

    @Test
    public void openWebsocketReconnectsALostConnection() throws Exception {
        // The connection is aborted and awaited as inactive, so openWebsocket has to bring up a
        // new connection rather than find the old one.
        ChatConnection.getInstance().abort();
        Servers.await(() -> !ChatConnection.getInstance().isActive());

        page.call("openWebsocket", "");

        Servers.await(() -> ChatConnection.getInstance().isConnected());
    }

    @Test
    public void visitorInfoGoesToThePagesCallback() throws Exception {
        page.call("getVisitorId", "{\"callback\":\"onVisitor\"}");

        // the visitor's fields come as JSON text
        JSONObject value = new JSONObject(page.awaitEnvelope("onVisitor").getString("value"));
        assertEquals(visitorId, value.getString("visitorId"));
        assertEquals(EChatCore.getInstance().getEncryptVid(), value.getString("encryptVID"));
    }

    /**
     * Builds a sendMessage body with et "101", isSave 1 and isResend 0; bridgeMsgId is the id the
     * ack and the stored row are matched by.
     */
    private static String text(String bridgeMsgId, String content) throws Exception {
        return new JSONObject().put("et", "101").put("companyId", EChatServer.COMPANY_ID).put("bridgeMsgId", bridgeMsgId)
                .put("isSave", 1).put("isResend", 0).put("content", content).toString();
    }

    @Test
    public void aSentMessageReachesTheServerIsKeptAndItsAckComesBack() throws Exception {
        String bridgeMsgId = UUID.randomUUID().toString();
        // The page is made ready first, so the message is sent from a ready page.
        page.call("pageReady", "");
        page.awaitEnvelope("forwardChatStatus");

        page.call("sendMessage", text(bridgeMsgId, "我的订单还没发货"));

        JSONObject ack = page.awaitEnvelope("forwardMessageCallback").getJSONObject("value");
        assertEquals(bridgeMsgId, ack.getString("bridgeMsgId"));
        // The last entry the agent received for this visitor is taken as this message, and its mid
        // must equal the ack's mid.
        List<Map<String, Object>> received = Servers.echat().agent().received(visitorId);
        Map<String, Object> last = received.get(received.size() - 1);
        assertEquals("我的订单还没发货", last.get("content"));
        assertEquals(((Number) last.get("mid")).intValue(), ack.getInt("mid"));
        ChatMessage kept = EChatCore.getInstance().getMessageDao()
                .getMessageByBridgeMsgId(visitorId, EChatServer.COMPANY_ID, bridgeMsgId);
        // A send status of 1 marks the stored message as acknowledged, while the offline test
        // below requires anything but 1.
        assertEquals(1, kept.getSendStatus());
        assertEquals(ack.getInt("mid"), (int) kept.getMid());
    }

    @Test
    public void aMessageWithoutEtIsRefusedAndNotSent() throws Exception {
        JSONObject noEt = new JSONObject(text(UUID.randomUUID().toString(), "没有类型的消息"));
        // Only et is removed, and every other field stays as text builds it.
        noEt.remove("et");

        page.call("sendMessage", noEt.toString());

        assertEquals("sendMessage", page.awaitEnvelope("errorCallback").getJSONObject("value").getString("errorFunctionName"));
        // noneMatch scans everything the agent received for this visitor, so no message with this
        // content may appear at all.
        assertTrue(Servers.echat().agent().received(visitorId).stream().noneMatch(m -> "没有类型的消息".equals(m.get("content"))));
    }

    @Test
    public void agentTextsReachTheOpenPageInOrderAndStayRead() throws Exception {
        // The chat row must exist before pageReady, so the page is ready on an accepted chat when
        // the replies arrive.
        Servers.echat().agent().accept(visitorId);
        Servers.await(() -> EChatCore.getInstance().getChatDao().findByVisitor(visitorId, EChatServer.COMPANY_ID) != null);
        page.call("pageReady", "");
        page.awaitEnvelope("forwardChatStatus");

        Servers.echat().agent().text(visitorId, "第一条回复");
        Servers.echat().agent().text(visitorId, "第二条回复");

        List<String> forwarded = new ArrayList<>();
        // Each poll copies the matching scripts under the list's own lock and rebuilds forwarded
        // from scratch. It stops once exactly two scripts contain both forwardChatMessage and the
        // text the two replies share.
        Servers.await(() -> {
            synchronized (ChatPage.RecordingWebView.scripts) {
                forwarded.clear();
                forwarded.addAll(ChatPage.RecordingWebView.scripts.stream().filter(s -> s.contains("forwardChatMessage") && s.contains("条回复")).collect(Collectors.toList()));
            }
            return forwarded.size() == 2;
        });
        assertTrue(forwarded.get(0).contains("第一条回复") && forwarded.get(1).contains("第二条回复"));
        // Both replies went to the open page, and the company's unread count stays at 0.
        assertEquals(0, EChatSDK.getInstance().getUnreadCount(EChatServer.COMPANY_ID));
    }

    @Test
    public void withoutTheConnectionASentMessageIsKeptAsFailed() throws Exception {
        String bridgeMsgId = UUID.randomUUID().toString();
        // The wait is for isConnected to be false, not isActive as above, before the message is
        // sent.
        ChatConnection.getInstance().abort();
        Servers.await(() -> !ChatConnection.getInstance().isConnected());

        page.call("sendMessage", text(bridgeMsgId, "在吗"));

        ChatMessage[] kept = new ChatMessage[1];
        // A one-element array lets the lambda hand back the row it found.
        Servers.await(() -> (kept[0] = EChatCore.getInstance().getMessageDao()
                .getMessageByBridgeMsgId(visitorId, EChatServer.COMPANY_ID, bridgeMsgId)) != null);
        assertTrue(kept[0].getSendStatus() != 1);
        assertEquals("在吗", kept[0].getData().get("content"));
    }

    @Test
    public void historyComesInPagesOlderOnRequest() throws Exception {
        // Three agent texts are sent, and the wait continues until at least three are stored. So
        // the first page of two below cannot hold all of them.
        for (int i = 1; i <= 3; i++) {
            Servers.echat().agent().text(visitorId, "第" + i + "条");
        }
        Servers.await(() -> EChatCore.getInstance().getMessageDao().listMessages(visitorId, EChatServer.COMPANY_ID).size() >= 3);

        // mid 0 with selectCount 2 asks for the newest page, and exactly two messages must come
        // back.
        page.call("getChatMessage", new JSONObject().put("visitorId", visitorId).put("companyId", EChatServer.COMPANY_ID)
                .put("mid", 0).put("selectCount", 2).toString());
        JSONArray first = page.awaitEnvelope("forwardHistoryMessage").getJSONArray("value");
        assertEquals(2, first.length());
        ChatPage.RecordingWebView.scripts.clear();
        // The smallest mid of the first page becomes the cursor for the next request. For example,
        // for mids 5 and 6 the cursor is 5, and the older page must start below 5.
        int oldest = Integer.MAX_VALUE;
        for (int i = 0; i < first.length(); i++) {
            oldest = Math.min(oldest, first.getJSONObject(i).getInt("mid"));
        }

        page.call("getChatMessage", new JSONObject().put("visitorId", visitorId).put("companyId", EChatServer.COMPANY_ID)
                .put("mid", oldest).put("selectCount", 2).toString());
        JSONArray older = page.awaitEnvelope("forwardHistoryMessage").getJSONArray("value");
        assertTrue(older.length() >= 1);
        assertTrue(older.getJSONObject(0).getInt("mid") < oldest);
    }

    @Test
    public void configMessagesGoToThePage() throws Exception {
        page.call("getConfigMessage", new JSONObject().put("visitorId", visitorId).put("companyId", EChatServer.COMPANY_ID).toString());

        JSONArray configs = page.awaitEnvelope("forwardConfigMessage").getJSONArray("value");
        // Only checks that the returned array's text contains "600" somewhere.
        assertTrue(configs.toString().contains("600"));
    }

    @Test
    public void aCompanyUpdateReachesThePageNotYetForwarded() throws Exception {
        page.call("pageReady", "");
        page.awaitEnvelope("forwardChatStatus");
        // Clearing after the ready replies means the forwardConfigMessage read below must come
        // from the company update.
        ChatPage.RecordingWebView.scripts.clear();
        Servers.echat().agent().companyUpdate(visitorId, "福利商城客服中心", "https://echatapi.test/logo.png");

        JSONObject config = page.awaitEnvelope("forwardConfigMessage").getJSONArray("value").getJSONObject(0);
        // The update arrives as a config message of type "649" that is marked as not yet
        // forwarded.
        assertEquals("649", config.getString("mt"));
        assertEquals(0, config.getInt("isForward"));
    }

    @Test
    public void chatStatusAndMessageExtrasAreStored() throws Exception {
        Servers.echat().agent().accept(visitorId);
        // Accepting the chat should store chatStatus 2, and this status is what setChatStatus then
        // overwrites with 0.
        Servers.await(() -> {
            Chat chat = EChatCore.getInstance().getChatDao().findByVisitor(visitorId, EChatServer.COMPANY_ID);
            return chat != null && chat.getChatStatus() == 2;
        });
        page.call("setChatStatus", new JSONObject().put("visitorId", visitorId).put("companyId", EChatServer.COMPANY_ID).put("chatStatus", 0).toString());
        Servers.await(() -> EChatCore.getInstance().getChatDao().findByVisitor(visitorId, EChatServer.COMPANY_ID).getChatStatus() == 0);

        String bridgeMsgId = UUID.randomUUID().toString();
        page.call("sendMessage", text(bridgeMsgId, "谢谢"));
        page.awaitEnvelope("forwardMessageCallback");
        // h5Extra goes over as JSON text, and the stored message must come back with a map holding
        // its read key.
        page.call("setExtraMessage", new JSONObject().put("visitorId", visitorId).put("companyId", EChatServer.COMPANY_ID)
                .put("bridgeMsgId", bridgeMsgId).put("h5Extra", "{\"read\":1}").toString());
        Servers.await(() -> {
            ChatMessage m = EChatCore.getInstance().getMessageDao().getMessageByBridgeMsgId(visitorId, EChatServer.COMPANY_ID, bridgeMsgId);
            return m.getH5Extra() != null && m.getH5Extra().containsKey("read");
        });
    }
}
