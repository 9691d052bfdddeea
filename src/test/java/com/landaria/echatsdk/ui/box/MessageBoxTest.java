/*
 * Runs a full round trip: it connects a visitor, has the agent set the company name, accept, and
 * send two texts, then opens the message box through EChatSDK.openBox. It checks the single row
 * the box lists and the chat screen that row opens when clicked.
 */
package com.landaria.echatsdk.ui.box;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.server.Agent;
import com.landaria.echatsdk.server.EChatServer;
import com.landaria.echatsdk.ui.chat.ChatActivity;
import com.landaria.echatsdk.ui.chat.ChatPage;
import com.tordanix.welfare.App;
import com.tordanix.welfare.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EChatSDK.openBox: the visitor's chats with their last messages and unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    @Test
    public void boxListsTheChatWithItsLastMessageAndUnreadCountAndOpensIt() throws Exception {
        ChatPage.connect();
        String visitorId = EChatCore.getInstance().getVisitorId2();
        Agent agent = Servers.echat().agent();
        agent.companyUpdate(visitorId, "福利商城客服", "");
        agent.accept(visitorId);
        agent.text(visitorId, "您好");
        agent.text(visitorId, "请问有什么可以帮您？");
        // An unread count of 2 means both texts are stored before the box opens, so the row cannot
        // show only the first text.
        Servers.await(() -> EChatSDK.getInstance().getUnreadCount(EChatServer.COMPANY_ID) == 2);

        EChatSDK.getInstance().openBox(RuntimeEnvironment.getApplication(), null);
        // Under Robolectric, openBox only records the start intent; the box is built from that
        // intent so it gets the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity box = Robolectric.buildActivity(MessageBoxActivity.class, intent).setup().get();
        RecyclerView list = box.findViewById(R.id.echat_box_list);
        // The list fills asynchronously, so the test polls until exactly one row is attached.
        Servers.await(() -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        List<String> texts = App.texts(row);
        assertTrue(texts.toString(), texts.contains("福利商城客服"));
        assertTrue(texts.toString(), texts.contains("请问有什么可以帮您？"));
        // "2" is the unread badge for the two agent texts, and the last-message text is the second
        // one, not the first.
        assertTrue(texts.toString(), texts.contains("2"));
        row.performClick();
        Intent chat = shadowOf(box).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // 0 is only the fallback when the extra is missing, so a match proves the click passed the
        // company id.
        assertEquals(EChatServer.COMPANY_ID, chat.getLongExtra(ChatActivity.EXTRA_COMPANY_ID, 0));
    }
}
