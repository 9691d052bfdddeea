package com.landaria.echatsdk.ui.box;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.ui.chat.ChatActivity;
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

/** EChatSDK.openBox (job 6): the visitor's chats with their last messages and unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    private static void chat(long companyId, String title, String last, int unread) {
        Chat chat = new Chat();
        chat.setVisitorId(EChatCore.getInstance().getVisitorId2());
        chat.setCompanyId(companyId);
        chat.setTitle(title);
        chat.setLastMessage(last);
        chat.setUnreadCount(unread);
        chat.setUpdateTime(System.currentTimeMillis());
        EChatCore.getInstance().getChatDao().insert(chat);
    }

    @Test
    public void boxListsTheChatsAndOpensOne() throws Exception {
        chat(501L, "福利商城客服", "您好，请问有什么可以帮您？", 2);
        chat(502L, "物流客服", "已发货", 0);

        EChatSDK.getInstance().openBox(RuntimeEnvironment.getApplication(), null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity box = Robolectric.buildActivity(MessageBoxActivity.class, intent).setup().get();
        RecyclerView list = box.findViewById(R.id.echat_box_list);
        Servers.await(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);

        View first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = App.texts(list.getChildAt(i));
            if (texts.contains("福利商城客服")) {
                assertTrue(texts.contains("您好，请问有什么可以帮您？"));
                assertTrue(texts.contains("2"));
                first = list.getChildAt(i);
            } else if (texts.contains("物流客服")) {
                assertEquals(2, texts.size());
            }
        }
        first.performClick();
        Intent chat = shadowOf(box).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(501L, chat.getLongExtra(ChatActivity.EXTRA_COMPANY_ID, 0));
    }
}
