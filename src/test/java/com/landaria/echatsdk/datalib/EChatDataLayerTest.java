/*
 * Tests the SDK's Room database through its repository singletons, each pair built over one DAO of
 * a database instance made for the current test. setUp and tearDown null every static instance
 * field, so the next getInstance call builds a new database and new repositories over it. Rows are
 * written in the shape the message handlers use, then read back through the queries the handlers
 * and EChatCore use. Some repository writes complete in the background, so those tests poll with
 * await; the others read back at once.
 */
package com.landaria.echatsdk.datalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.data.StaffsRepository;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;
import com.landaria.echatsdk.datalib.entity.FileData;
import com.landaria.echatsdk.datalib.entity.Staff;
import com.landaria.echatsdk.sdk.pro.ChatMessageCache;
import com.landaria.echatsdk.sdk.pro.ChatMessageRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.ChatRepository2;
import com.landaria.echatsdk.sdk.pro.ChatRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.ConfigMessageRepository2;
import com.landaria.echatsdk.sdk.pro.ConfigMessageRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.FileDataRepository;
import com.landaria.echatsdk.sdk.pro.FileRepositoryImpl;
import com.landaria.echatsdk.sdk.pro.StaffRepositoryImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The SDK's Room database reached through the repositories as EChatCore's getters join them,
 * written and read the way the handlers do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EChatDataLayerTest {

    /**
     * Every row uses this visitor and company; the tests use other company ids (1, 8 and 9) to
     * show that the queries filter by company.
     */
    private static final String VISITOR = "v1";
    private static final int COMPANY = 7001;

    private EChatDatabase db;

    @Before
    public void setUp() {
        // Gives the utility library this test's application, which code under test can read back
        // through Utils.getApp.
        Utils.init(RuntimeEnvironment.getApplication());
        // Cleared before getInstance, so a database or repository left by an earlier test in the
        // same process is not reused.
        forgetInstances();
        db = EChatDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closed before the fields are cleared, so the next test opens the database again instead
        // of holding a closed one.
        db.close();
        // the tests after these build the SDK's database again
        forgetInstances();
    }

    /**
     * Both layers of each pair are cleared; a wrapper kept across tests would still point at the
     * old implementation and its closed DAO.
     */
    private static void forgetInstances() {
        EChatDatabase.instance = null;
        ChatRepository2.instance = null;
        ChatRepositoryImpl.instance = null;
        ChatMessageCache.instance = null;
        ChatMessageRepositoryImpl.instance = null;
        ConfigMessageRepository2.INSTANCE = null;
        ConfigMessageRepositoryImpl.instance = null;
        FileDataRepository.instance = null;
        FileRepositoryImpl.instance = null;
        StaffsRepository.instance = null;
        StaffRepositoryImpl.instance = null;
    }

    // EChatCore.getMessageDao(), getConfigDao(), getStaffsRepo(), getFileDao(), getChatDao()
    private ChatMessageCache messages() {
        return ChatMessageCache.getInstance(ChatMessageRepositoryImpl.getInstance(db.messageDao()));
    }

    private ConfigMessageRepository2 configs() {
        return ConfigMessageRepository2.getInstance(ConfigMessageRepositoryImpl.getInstance(db.configDao()));
    }

    private StaffsRepository staffs() {
        return StaffsRepository.getInstance(StaffRepositoryImpl.getInstance(db.staffDao()));
    }

    private FileDataRepository files() {
        return FileDataRepository.getInstance(FileRepositoryImpl.create(db.fileDao()));
    }

    private ChatRepository2 chats() {
        return ChatRepository2.getInstance(ChatRepositoryImpl.create(db.chatDao()));
    }

    /** Waits for a write the repository runs in the background. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times at 10 ms intervals, about two seconds. It then checks once more as
        // an assertion, so a condition that is still false fails the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @Test
    public void messageIsListedMarkedForwardedAndFoundByBridgeId() {
        // A received chat message with bin save|forward, as ChatMessageHandler2.handleMessage keeps it.
        Map<String, Object> data = new HashMap<>();
        // The payload carries the mt, mid and text as received, and the row's own mid and mt
        // fields repeat them.
        data.put("mt", "101");
        data.put("mid", 3);
        data.put("msg", "hello");
        ChatMessage received = new ChatMessage();
        received.setVisitorId(VISITOR);
        received.setCompanyId(COMPANY);
        received.setData(data);
        received.setMid(3);
        received.setMt("101");
        // isForward 0 marks the row as not yet handed to the page, so listMessages returns it; the
        // sent message below has 1 and is left out.
        received.setIsForward(0);
        received.setShow(1);
        received.setCreateTime(1000L);
        received.updateTm();
        messages().updateMessage(received);

        // A message the visitor sent, as ChatMessageHandler2.send keeps it.
        ChatMessage sent = new ChatMessage();
        sent.setVisitorId(VISITOR);
        sent.setCompanyId(COMPANY);
        sent.setBridgeMsgId("bridge-1");
        sent.setData(Collections.<String, Object>singletonMap("msg", "hi"));
        // The sent message takes the visitor's last stored mid and time, which come from the
        // received row: 3 and 1000. The later asserts check both values.
        sent.setMid(messages().getLastMidByVisitor(VISITOR));
        sent.setCreateTime(messages().getLastTimeByVisitor(VISITOR));
        sent.setEt("101");
        sent.setIsForward(1);
        sent.setShow(1);
        messages().updateMessage(sent);

        // Only the received row has isForward 0, hence one entry holding "hello".
        List<ChatMessage> unforwarded = messages().listMessages(VISITOR, (long) COMPANY);
        assertEquals(1, unforwarded.size());
        assertEquals("hello", unforwarded.get(0).getData().get("msg"));
        assertEquals(3, sent.getMid().intValue());

        // ForwardHistoryCallable marks what it handed to the page.
        messages().countByForwardStatus(1, Collections.singletonList((long) unforwarded.get(0).getEchatId()));
        assertTrue(messages().listMessages(VISITOR, (long) COMPANY).isEmpty());

        // Found by its bridge id, the sent row shows the create time 1000 it copied from the
        // received one.
        ChatMessage found = messages().getMessageByBridgeMsgId(VISITOR, (long) COMPANY, "bridge-1");
        assertEquals("hi", found.getData().get("msg"));
        assertEquals(1000L, found.getCreateTime());
    }

    /** Messages inserted in bulk raise the visitor's last mid read before them. */
    @Test
    public void bulkInsertedMessagesRaiseTheLastMid() {
        // A visitor with no rows has a last mid of 0.
        assertEquals(0, messages().getLastMidByVisitor(VISITOR));
        List<ChatMessage> rows = new ArrayList<>();
        for (int mid = 4; mid <= 5; mid++) {
            ChatMessage row = new ChatMessage();
            row.setVisitorId(VISITOR);
            row.setCompanyId(COMPANY);
            row.setData(Collections.<String, Object>singletonMap("msg", "m" + mid));
            row.setMid(mid);
            row.setEt("161");
            row.updateTm();
            rows.add(row);
        }

        // Read back without await: after the bulk insert, the last mid is 5, the higher of the two
        // inserted mids.
        messages().insertMessages(rows);

        assertEquals(5, messages().getLastMidByVisitor(VISITOR));
    }

    /** ChatMessageHandler2's config branch: one row per visitor, company and mt. */
    private void saveConfig(int companyId, String mt, Map<String, Object> data) {
        List<ConfigMessage> list = configs().queryByVisitorAndMt(VISITOR, companyId, mt);
        if (list.size() > 0) {
            ConfigMessage configMessage = list.get(0);
            configMessage.setData(data);
            configMessage.setIsForward(0);
            configMessage.updateTm();
            configs().update(configMessage);
        } else {
            ConfigMessage configMessage = new ConfigMessage(VISITOR, companyId, data, mt);
            configMessage.setIsForward(0);
            configMessage.updateTm();
            configs().insertAsync(configMessage);
        }
    }

    @Test
    public void configIsUpsertedAndReadBackWithPublicOnes() throws Exception {
        saveConfig(COMPANY, "649", Collections.<String, Object>singletonMap("companyName", "A"));
        await(() -> !configs().queryByVisitorAndMt(VISITOR, COMPANY, "649").isEmpty());
        // The row from the first save now exists, so this call takes the update branch and
        // replaces "A" with "B".
        saveConfig(COMPANY, "649", Collections.<String, Object>singletonMap("companyName", "B"));

        // The handshake's config (mt 600) is public, whatever its company.
        ConfigMessage handshake = new ConfigMessage(VISITOR, 9, Collections.<String, Object>singletonMap("visitorId", VISITOR), "600");
        handshake.setIsPublic(1);
        configs().update(handshake);

        List<ConfigMessage> rows = configs().queryByVisitorAndMt(VISITOR, COMPANY, "649");
        // Two saves for the same mt leave one row, holding the second data.
        assertEquals(1, rows.size());
        assertEquals("B", rows.get(0).getData().get("companyName"));
        // GetConfigMessageHandler's read for the chat page.
        assertEquals(2, configs().queryByVisitor(VISITOR, (long) COMPANY).size());
        assertEquals(1, configs().queryByVisitor(VISITOR, 8L).size());
    }

    @Test
    public void staffIsUpsertedAndFound() throws Exception {
        // ChatStartMessageHandler (mt 604): a new staff row.
        assertNull(staffs().findStaff((long) COMPANY, "12"));
        Staff staff = new Staff();
        staff.setCompanyId((long) COMPANY);
        staff.setStaffId("12");
        staff.setStaffNickName("Agent");
        // The save completes in the background, hence the await before reading.
        staffs().save(staff);
        await(() -> staffs().findStaff((long) COMPANY, "12") != null);

        // StaffInfoListener (mt 689): the found row is changed and saved again.
        Staff found = staffs().findStaff((long) COMPANY, "12");
        found.setStaffNickName("Agent Lee");
        // replaceAll with the changed row updates it rather than adding a second, so the company
        // still lists one staff.
        staffs().replaceAll(Collections.singletonList(found));
        await(() -> "Agent Lee".equals(staffs().findStaff((long) COMPANY, "12").getStaffNickName()));
        assertEquals(1, staffs().listStaff((long) COMPANY).size());
        // The same staff id under company 1 finds nothing, so findStaff also filters by company.
        assertNull(staffs().findStaff(1L, "12"));
    }

    /**
     * url and filePath are both derived from the key, so each assertion can tell the rows apart by
     * path.
     */
    private static FileData file(String identityKey, int type) {
        FileData data = new FileData();
        data.setIdentityKey(identityKey);
        data.setUrl("https://files.example/" + identityKey);
        data.setFilePath("/data/echat/" + identityKey);
        data.setType(type);
        return data;
    }

    @Test
    public void fileRowsAreClearedByType() {
        files().save(file("img-1", 1));
        files().save(file("vid-1", 3));
        // These reads see the saves at once, unlike the staff saves, so no await is needed.
        assertEquals("/data/echat/img-1", files().load("img-1").getFilePath());
        assertNotNull(files().load("vid-1"));

        // EChatCore.clearInternalImages
        files().removeType(1);
        // Removing type 1 deletes only the image row; the type 3 row keeps its path.
        assertNull(files().load("img-1"));
        assertEquals("/data/echat/vid-1", files().load("vid-1").getFilePath());

        // The row stays, its local path is dropped.
        files().invalidateType(3);
        // Invalidating type 3 keeps the row but nulls its local path.
        assertNull(files().load("vid-1").getFilePath());
    }

    @Test
    public void chatStatusAndUnreadCountsAreSetAndRead() throws Exception {
        // mt 604 (ChatStartMessageHandler): no chat yet, one is made.
        assertNull(chats().findByVisitor(VISITOR, COMPANY));
        Chat chat = new Chat();
        chat.setCreateTime(System.currentTimeMillis());
        chat.updateTm();
        chat.setVisitorId(VISITOR);
        chat.setCompanyId((long) COMPANY);
        chat.setStaffId(12);
        chat.setChatStatus(2);
        chat.setTalkId("t1");
        chat.setTalkType(1);
        // Read back at once after the insert, with the status and staff id it was given.
        chats().insert(chat);
        Chat started = chats().findByVisitor(VISITOR, COMPANY);
        assertEquals(2, started.getChatStatus());
        assertEquals(12, started.getStaffId());

        // Saved chat messages while the chat page does not show them (ChatMessageHandler2).
        chats().updateLastMessage(VISITOR, COMPANY, 1, "first", 2000L);
        chats().updateLastMessage(VISITOR, COMPANY, 1, "second", 3000L);

        // mt 605 (ChatStatusMessageHandler): the chat is closed.
        Chat closing = chats().findByVisitor(VISITOR, COMPANY);
        closing.updateTm();
        closing.setChatStatus(0);
        closing.setTalkId("t1");
        closing.setTalkType(3);
        chats().update(closing);

        Chat closed = chats().findByVisitor(VISITOR, COMPANY);
        assertEquals(0, closed.getChatStatus());
        assertEquals(3, closed.getTalkType());
        assertEquals("second", closed.getLastMessage());
        assertEquals(2, chats().getChatUnreadCount(VISITOR, COMPANY));

        Chat other = new Chat();
        other.setVisitorId(VISITOR);
        other.setCompanyId(8L);
        chats().insert(other);
        // A second chat under company 8 gets one unread message. The visitor-wide count then sums
        // both chats: 2 + 1 = 3.
        chats().updateLastMessage(VISITOR, 8L, 1, "hello", 4000L);
        // EChatCore.getAllUnreadCount
        assertEquals(3, chats().getUnreadCount(VISITOR));

        // ForwardHistoryCallable, once the chat page has the history.
        chats().clearUnreadCount(VISITOR, COMPANY);
        await(() -> chats().getUnreadCount(VISITOR) == 1);
        assertNotNull(chats().findByVisitor(VISITOR, COMPANY));
    }
}
