package com.landaria.echatsdk.sdk.pro;

import android.util.Log;

import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.List;

/**
 * State of the SDK's background services: whether the host closed them (closeCommunication),
 * and what the keep-alive job does when it runs.
 */
public class ServiceController {

    public static final String TAG = "EChat_Service";

    public static class SingletonHolder {
        public static final ServiceController INSTANCE = new ServiceController();

        public static ServiceController getInstance() {
            return INSTANCE;
        }
    }

    public static ServiceController getInstance() {
        return SingletonHolder.getInstance();
    }

    private volatile boolean closed;
    private volatile boolean saveUnread;

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Whether messages that come while no chat page shows are to be received in the background,
     * kept and counted as unread (the job sets it when it runs).
     */
    public void saveUnreadFromHttp(boolean save) {
        this.saveUnread = save;
    }

    /**
     * When unread messages are to be kept and the visitor has a chat going (status 2), the
     * connection is opened if it is not, so the chat's messages arrive.
     */
    public void checkLocalChats() {
        if (closed || !saveUnread) {
            return;
        }
        try {
            List<Chat> chats = EChatCore.getInstance().getChatDao()
                    .findAllByVisitor(EChatCore.getInstance().getVisitorId2());
            boolean chatting = false;
            for (Chat chat : chats) {
                if (chat.getChatStatus() == 2) {
                    chatting = true;
                    break;
                }
            }
            if (chatting && !ChatConnection.ChatConnectionHolder.getInstance().isActive()) {
                Log.i(TAG, "open chats, connecting");
                ChatConnection.ChatConnectionHolder.getInstance().init().keepConnection().handShake();
            }
        } catch (Exception e) {
            Log.e(TAG, "check local chats failed", e);
        }
    }
}
