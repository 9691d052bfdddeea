package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.Chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access implementation for the `chats` table, one row per visitor and company. As in
 * the other DAOs of this package, several names do not say what the SQL does; each method's
 * comment names the repository call that uses it and what it needs.
 */
public final class ChatDaoImpl implements ChatDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Chat> __insertionAdapterOfChat;

    public final EntityDeletionOrUpdateAdapter<Chat> __deletionAdapterOfChat;

    public final EntityDeletionOrUpdateAdapter<Chat> __updateAdapterOfChat;

    public ChatDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChat = new EntityInsertionAdapter<Chat>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chats` (`echatId`,`visitorId`,`companyId`,`staffId`,`chatStatus`,`status`,`canChatNow`,`talkId`,`talkType`,`lastMessage`,`unreadCount`,`title`,`icon`,`top`,`hide`,`createTime`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Chat value) {
                bindColumns(stmt, value);
            }
        };
        this.__deletionAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `chats` WHERE `echatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Chat value) {
                stmt.bindLong(1, value.getEchatId());
            }
        };
        this.__updateAdapterOfChat = new EntityDeletionOrUpdateAdapter<Chat>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `chats` SET `echatId` = ?,`visitorId` = ?,`companyId` = ?,`staffId` = ?,`chatStatus` = ?,`status` = ?,`canChatNow` = ?,`talkId` = ?,`talkType` = ?,`lastMessage` = ?,`unreadCount` = ?,`title` = ?,`icon` = ?,`top` = ?,`hide` = ?,`createTime` = ?,`updateTime` = ? WHERE `echatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Chat value) {
                bindColumns(stmt, value);
                stmt.bindLong(18, value.getEchatId());
            }
        };
    }

    /**
     * Binds the seventeen columns in table order, parameters 1 to 17.
     */
    public static void bindColumns(SupportSQLiteStatement stmt, Chat value) {
        stmt.bindLong(1, value.getEchatId());
        bindString(stmt, 2, value.getVisitorId());
        if (value.getCompanyId() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, value.getCompanyId());
        }
        stmt.bindLong(4, value.getStaffId());
        stmt.bindLong(5, value.getChatStatus());
        stmt.bindLong(6, value.getStatus());
        stmt.bindLong(7, value.getCanChatNow());
        bindString(stmt, 8, value.getTalkId());
        stmt.bindLong(9, value.getTalkType());
        bindString(stmt, 10, value.getLastMessage());
        stmt.bindLong(11, value.getUnreadCount());
        bindString(stmt, 12, value.getTitle());
        bindString(stmt, 13, value.getIcon());
        stmt.bindLong(14, value.getTop());
        stmt.bindLong(15, value.getHide());
        stmt.bindLong(16, value.getCreateTime());
        stmt.bindLong(17, value.getUpdateTime());
    }

    public static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Insert or replace; a chat whose echatId is 0 gets a new id, which is returned.
     * ChatRepositoryImpl.insert.
     */
    @Override
    public Long saveChat(final Chat chat) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfChat.insertAndReturnId(chat);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * ChatRepositoryImpl.insertAll and insertChatsWithIds.
     */
    @Override
    public List<Long> insertChats(final List<Chat> chats) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfChat.insertAndReturnIdsList(chats);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites the row with the chat's echatId; no row is made when none has it.
     * ChatRepositoryImpl.update.
     */
    @Override
    public void updateChat(final Chat chat) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfChat.handle(chat);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * An UPDATE of every chat by echatId.
     */
    @Override
    public void updateChats(final List<Chat> chats) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfChat.handleMultiple(chats);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the chat's row and returns the rows removed (0 or 1). ChatRepositoryImpl.delete; the
     * visitor merge (mt 923) removes the anonymous chat with it.
     */
    @Override
    public int deleteChat(final Chat chat) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfChat.handle(chat);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    /**
     * Deletes every chat by echatId. ChatRepositoryImpl.deleteAll(list) and updateAll(list); the
     * visitor merge drops the surplus chats with the latter.
     */
    @Override
    public void deleteChats(final List<Chat> chats) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfChat.handleMultiple(chats);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        executeUpdate("DELETE FROM chats");
    }

    /**
     * ChatRepositoryImpl.clearAll.
     */
    @Override
    public void clearAll() {
        executeUpdate("DELETE FROM chats");
    }

    /**
     * ChatRepositoryImpl.deleteByVisitorId.
     */
    @Override
    public void deleteChatsByVisitor(final String visitorId) {
        executeUpdate("DELETE FROM chats WHERE visitorId = ?", visitorId);
    }

    /**
     * Sets the chat's unread count to 0; the chat stays. ChatRepositoryImpl.clearUnreadCount,
     * called once the chat page has taken the history (ForwardHistoryCallable).
     */
    @Override
    public void clearUnreadCount(final String visitorId, final long companyId) {
        executeUpdate("UPDATE chats SET unreadCount = 0 WHERE visitorId = ? and companyId = ?", visitorId, companyId);
    }

    /**
     * Adds the count to the chat's unread count. ChatRepositoryImpl.addUnreadCount.
     */
    @Override
    public void addUnreadCount(final String visitorId, final long companyId, final int unreadCount) {
        executeUpdate("UPDATE chats SET unreadCount = unreadCount + ? WHERE visitorId = ? and companyId = ?", unreadCount, visitorId, companyId);
    }

    /**
     * Adds unreadCount to the chat's unread count and stores the last message and its time.
     * ChatRepositoryImpl.updateLastMessage, for every saved chat message: 1 when the chat page
     * does not show it, 0 when it does.
     */
    @Override
    public void updateTalk(final String visitorId, final long companyId, final int unreadCount, final String lastMessage, final long updateTime) {
        executeUpdate("UPDATE chats SET unreadCount = unreadCount + ?, lastMessage = ?, updateTime = ? WHERE visitorId = ? and companyId = ?",
                unreadCount, lastMessage, updateTime, visitorId, companyId);
    }

    /**
     * Sets the chat's hide flag. ChatRepositoryImpl.updateHide: a saved message (hide 0)
     * brings the chat back into the message box.
     */
    @Override
    public void updateHide(final String visitorId, final long companyId, final int hide) {
        executeUpdate("UPDATE chats SET hide = ? WHERE visitorId = ? and companyId = ?", hide, visitorId, companyId);
    }

    /**
     * Sets the chat status the chat page reports. ChatRepositoryImpl.updateChatStatus.
     */
    @Override
    public void updateStatus(final String visitorId, final long companyId, final int chatStatus) {
        executeUpdate("UPDATE chats SET chatStatus = ? WHERE visitorId = ? and companyId = ?", chatStatus, visitorId, companyId);
    }

    /**
     * Closes (chatStatus 0) the visitor's chats whose company is not among the open ones.
     * ChatRepositoryImpl.updateCompanyIds, for mt 690.
     */
    @Override
    public void updateIds(final String visitorId, final List<Long> openCompanyIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE chats SET chatStatus = 0 WHERE visitorId = ? and companyId not in (");
        StringUtil.appendPlaceholders(_stringBuilder, openCompanyIds.size());
        _stringBuilder.append(")");
        final Object[] _args = new Object[openCompanyIds.size() + 1];
        _args[0] = visitorId;
        for (int i = 0; i < openCompanyIds.size(); i++) {
            _args[i + 1] = openCompanyIds.get(i);
        }
        executeUpdate(_stringBuilder.toString(), _args);
    }

    /**
     * Sum of the unread counts of all the visitor's chats. ChatRepositoryImpl.getUnreadCount and
     * loadUnreadCount, i.e. EChatSDK.getAllUnreadCount.
     */
    @Override
    public int getUnreadCount(final String visitorId) {
        return queryInt("SELECT ifnull(sum(unreadCount), 0) FROM chats WHERE visitorId = ?", visitorId);
    }

    @Override
    public LiveData<Integer> observeUnreadCount(final String visitorId) {
        return __db.getInvalidationTracker().createLiveData(new String[]{"chats"}, false, new Callable<Integer>() {
            @Override
            public Integer call() {
                return getUnreadCount(visitorId);
            }
        });
    }

    /**
     * The unread count of the visitor's chat with the company.
     * ChatRepositoryImpl.getChatUnreadCount, i.e. EChatSDK.getUnreadCount(companyId).
     */
    @Override
    public int getChatUnreadCount(final String visitorId, final long companyId) {
        return queryInt("SELECT ifnull(sum(unreadCount), 0) FROM chats WHERE visitorId = ? and companyId = ?", visitorId, companyId);
    }

    @Override
    public List<Chat> loadAllChats() {
        return queryChats("SELECT * FROM chats");
    }

    @Deprecated
    @Override
    public List<Chat> getAllChats() {
        return queryChats("SELECT * FROM chats");
    }

    @Override
    public List<Chat> getChatsByVisitor(final String visitorId) {
        return queryChats("SELECT * FROM chats WHERE visitorId = ?", visitorId);
    }

    /**
     * The visitor's chats, most recently updated first.
     * ChatRepositoryImpl.findLatestByVisitor.
     */
    @Override
    public List<Chat> getChatsByVisitorNewestFirst(final String visitorId) {
        return queryChats("SELECT * FROM chats WHERE visitorId = ? order by updateTime DESC", visitorId);
    }

    @Override
    public List<Chat> getChatList(final String visitorId, final long companyId) {
        return queryChats("SELECT * FROM chats WHERE visitorId = ? and companyId = ? order by echatId ASC", visitorId, companyId);
    }

    /**
     * The first chat of the visitor with the company, or null. ChatRepositoryImpl.findByVisitor.
     */
    @Override
    public Chat queryChat(final String visitorId, final long companyId) {
        final List<Chat> _result = queryChats("SELECT * FROM chats WHERE visitorId = ? and companyId = ? order by echatId ASC limit 1", visitorId, companyId);
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public Chat getChatById(final Integer id) {
        final List<Chat> _result = queryChats("SELECT * FROM chats WHERE echatId = ?", id);
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public LiveData<List<Chat>> observeChats(final String visitorId) {
        return __db.getInvalidationTracker().createLiveData(new String[]{"chats"}, false, new Callable<List<Chat>>() {
            @Override
            public List<Chat> call() {
                return getChatsByVisitor(visitorId);
            }
        });
    }

    /**
     * Runs one UPDATE or DELETE with its arguments bound in order, inside a transaction so that
     * observers of `chats` see it.
     */
    public void executeUpdate(final String sql, final Object... args) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        bindArgs(_stmt, args);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public static void bindArgs(androidx.sqlite.db.SupportSQLiteProgram program, Object... args) {
        for (int i = 0; i < args.length; i++) {
            final Object _arg = args[i];
            if (_arg == null) {
                program.bindNull(i + 1);
            } else if (_arg instanceof String) {
                program.bindString(i + 1, (String) _arg);
            } else {
                program.bindLong(i + 1, ((Number) _arg).longValue());
            }
        }
    }

    public int queryInt(final String sql, final Object... args) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public List<Chat> queryChats(final String sql, final Object... args) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
            final int _cursorIndexOfChatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "chatStatus");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfCanChatNow = CursorUtil.getColumnIndexOrThrow(_cursor, "canChatNow");
            final int _cursorIndexOfTalkId = CursorUtil.getColumnIndexOrThrow(_cursor, "talkId");
            final int _cursorIndexOfTalkType = CursorUtil.getColumnIndexOrThrow(_cursor, "talkType");
            final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
            final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
            final int _cursorIndexOfHide = CursorUtil.getColumnIndexOrThrow(_cursor, "hide");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Chat _item = new Chat();
                _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
                _item.setVisitorId(_cursor.isNull(_cursorIndexOfVisitorId) ? null : _cursor.getString(_cursorIndexOfVisitorId));
                _item.setCompanyId(_cursor.isNull(_cursorIndexOfCompanyId) ? null : _cursor.getLong(_cursorIndexOfCompanyId));
                _item.setStaffId(_cursor.getInt(_cursorIndexOfStaffId));
                _item.setChatStatus(_cursor.getInt(_cursorIndexOfChatStatus));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setCanChatNow(_cursor.getInt(_cursorIndexOfCanChatNow));
                _item.setTalkId(_cursor.isNull(_cursorIndexOfTalkId) ? null : _cursor.getString(_cursorIndexOfTalkId));
                _item.setTalkType(_cursor.getInt(_cursorIndexOfTalkType));
                _item.setLastMessage(_cursor.isNull(_cursorIndexOfLastMessage) ? null : _cursor.getString(_cursorIndexOfLastMessage));
                _item.setUnreadCount(_cursor.getInt(_cursorIndexOfUnreadCount));
                _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
                _item.setIcon(_cursor.isNull(_cursorIndexOfIcon) ? null : _cursor.getString(_cursorIndexOfIcon));
                _item.setTop(_cursor.getInt(_cursorIndexOfTop));
                _item.setHide(_cursor.getInt(_cursorIndexOfHide));
                _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
                _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
