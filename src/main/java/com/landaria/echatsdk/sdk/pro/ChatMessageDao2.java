/*
 * Stores and loads ChatMessage rows in the SQLite table messages through Room. Each row is mapped
 * to and from the 17 columns that the insert names, and the data, h5Extra and nativeExtra maps are
 * kept as JSON text through JsonUtils2. Writes run inside a database transaction. The transaction
 * commits only when the statement returns normally; otherwise endTransaction in a finally block
 * rolls it back. Reads bind a pooled RoomSQLiteQuery or a caller's query, copy each cursor row
 * into a new ChatMessage, and close the cursor in a finally block. They also release any pooled
 * query there. Most lookups are limited to one visitorId and companyId, and the newest-first list
 * methods order by mid, then createTime, then echatId. Two methods return LiveData that Room's
 * invalidation tracker re-queries after writes to messages.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Every method works on the one RoomDatabase passed to the constructor. The insertion adapter, the
 * update adapter and the three shared statements are created once per instance and reused by each
 * call. Their compiled SQL is kept between calls rather than rebuilt. Read methods take a pooled
 * RoomSQLiteQuery per call instead. The two IN-list methods build their SQL text on every call,
 * because the number of placeholders depends on the input.
 */
public final class ChatMessageDao2 implements ChatMessageDao {
    /**
     * This is the database that every adapter, shared statement and query in this class runs
     * against. The LiveData callables reach it through ChatMessageDao2.this, since they run after
     * the creating method has returned.
     */
    public final RoomDatabase database;

    /**
     * Writes one ChatMessage, or each message in a list, with INSERT OR REPLACE. insert() and
     * insertAll() wrap each use of it in a transaction.
     */
    public final EntityInsertionAdapter<ChatMessage> insertionAdapter;

    /**
     * Rewrites every column of the row whose echatId equals the entity's echatId. update() and
     * updateAll() wrap each use of it in a transaction.
     */
    public final EntityDeletionOrUpdateAdapter<ChatMessage> updateAdapter;

    /**
     * Shared statement that deletes rows by visitorId, companyId and mt. deleteByMt() uses it.
     */
    public final SharedSQLiteStatement deleteByVisitorStatement;

    /**
     * Shared statement that deletes one row by echatId, visitorId and companyId. deleteByRowId()
     * uses it.
     */
    public final SharedSQLiteStatement deleteByRowIdStatement;

    /**
     * Shared statement that empties the messages table; deleteAll() uses it.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only stores the database and builds the adapters and shared statements. No SQL runs here, so
     * constructing the DAO never touches the database file.
     */
    public ChatMessageDao2(final RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ChatMessage>(database) {
                    @Override
                    public String createQuery() {
                        // The 17 placeholders follow the column list, so bind() must set position
                        // n for the nth column: position 1 is echatId, 7 is data and 17 is
                        // createTime. nullif(?, 0) turns an echatId of 0 into NULL, so if echatId
                        // is the integer primary key, SQLite picks the key for a new message; a
                        // nonzero echatId is written as given. OR REPLACE first deletes any
                        // existing row that conflicts on a unique or primary key. Re-inserting a
                        // message with a known echatId therefore overwrites that row instead of
                        // failing.
                        return "INSERT OR REPLACE INTO `messages` (`echatId`,`visitorId`,`companyId`,`mid`,`et`,`mt`,`data`,`h5Extra`,`nativeExtra`,`bridgeMsgId`,`clientFileId`,`identityKey`,`isForward`,`sendStatus`,`show`,`updateTime`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    }

                    // The statement is shared across calls and entities. bind() therefore sets
                    // every one of the 17 positions each time, and the null branches bind NULL
                    // explicitly instead of skipping a position. A skipped position could keep the
                    // value bound for the previous entity.
                    @Override
                    public void bind(final SupportSQLiteStatement statement, final ChatMessage entity) {
                        // echatId is bound without a null check. An echatId of 0 reaches SQL as 0
                        // and is then turned into NULL by nullif in the query text.
                        statement.bindLong(1, entity.getEchatId());
                        // Each reference field is checked for null before binding. bindString does
                        // not accept null, and bindLong takes a primitive, so unboxing a null
                        // number would throw NullPointerException. The same null-or-value pattern
                        // repeats for each object field below.
                        if (entity.getVisitorId() == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, entity.getVisitorId());
                        }
                        if (entity.getCompanyId() == null) {
                            statement.bindNull(3);
                        } else {
                            // companyId and mid are boxed numbers on the entity. They are unboxed
                            // for bindLong only after the null check, which keeps a missing value
                            // as SQL NULL rather than an exception.
                            statement.bindLong(3, entity.getCompanyId());
                        }
                        if (entity.getMid() == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindLong(4, entity.getMid());
                        }
                        if (entity.getEt() == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindString(5, entity.getEt());
                        }
                        if (entity.getMt() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, entity.getMt());
                        }
                        final String _tmp;
                        // The data map is stored as the JSON text that JsonUtils2.toJsonString
                        // returns. When that call returns null, the column gets SQL NULL. The read
                        // methods hand the stored text, or null, back to JsonUtils2.fromJsonToMap.
                        _tmp = JsonUtils2.toJsonString(entity.getData());
                        if (_tmp == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, _tmp);
                        }
                        final String _tmp_1;
                        // h5Extra follows the same JSON path as data and goes into position 8.
                        _tmp_1 = JsonUtils2.toJsonString(entity.getH5Extra());
                        if (_tmp_1 == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, _tmp_1);
                        }
                        final String _tmp_2;
                        // nativeExtra follows the same JSON path and goes into position 9.
                        _tmp_2 = JsonUtils2.toJsonString(entity.getNativeExtra());
                        if (_tmp_2 == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, _tmp_2);
                        }
                        if (entity.getBridgeMsgId() == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, entity.getBridgeMsgId());
                        }
                        if (entity.getClientFileId() == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindString(11, entity.getClientFileId());
                        }
                        if (entity.getIdentityKey() == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindString(12, entity.getIdentityKey());
                        }
                        // These five values are bound without a null check, so this adapter always
                        // writes a number into isForward, sendStatus, show, updateTime and
                        // createTime. The read methods load them back with getInt and getLong into
                        // int and long locals.
                        statement.bindLong(13, entity.getIsForward());
                        statement.bindLong(14, entity.getSendStatus());
                        statement.bindLong(15, entity.getShow());
                        // updateTime and createTime are bound as 64-bit longs, and the read side
                        // uses getLong, so their full range round-trips unchanged.
                        statement.bindLong(16, entity.getUpdateTime());
                        statement.bindLong(17, entity.getCreateTime());
                    }
                };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChatMessage>(database) {
                    @Override
                    public String createQuery() {
                        // Positions 1 to 17 set the same columns in the same order as the insert,
                        // and position 18 is the key in WHERE. There is no nullif here, so
                        // position 1 writes echatId exactly as given. With UPDATE OR ABORT, a
                        // constraint violation stops this statement and undoes its own changes.
                        // The exception then propagates out of update() or updateAll(), whose
                        // transaction ends without being marked successful. An entity whose
                        // echatId matches no row changes nothing and raises no error.
                        return "UPDATE OR ABORT `messages` SET `echatId` = ?,`visitorId` = ?,`companyId` = ?,`mid` = ?,`et` = ?,`mt` = ?,`data` = ?,`h5Extra` = ?,`nativeExtra` = ?,`bridgeMsgId` = ?,`clientFileId` = ?,`identityKey` = ?,`isForward` = ?,`sendStatus` = ?,`show` = ?,`updateTime` = ?,`createTime` = ? WHERE `echatId` = ?";
                    }

                    // Like the insert binder, this sets all 18 positions on every call, because
                    // the same compiled statement is reused for each entity.
                    @Override
                    public void bind(final SupportSQLiteStatement statement, final ChatMessage entity) {
                        // echatId is bound twice: here as the new value and at position 18 as the
                        // row to match. The matched row therefore keeps its own key.
                        statement.bindLong(1, entity.getEchatId());
                        if (entity.getVisitorId() == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindString(2, entity.getVisitorId());
                        }
                        if (entity.getCompanyId() == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindLong(3, entity.getCompanyId());
                        }
                        if (entity.getMid() == null) {
                            statement.bindNull(4);
                        } else {
                            statement.bindLong(4, entity.getMid());
                        }
                        if (entity.getEt() == null) {
                            statement.bindNull(5);
                        } else {
                            statement.bindString(5, entity.getEt());
                        }
                        if (entity.getMt() == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, entity.getMt());
                        }
                        final String _tmp;
                        // The maps are serialized again on every update, so the whole current map
                        // is written, not just the entries that changed.
                        _tmp = JsonUtils2.toJsonString(entity.getData());
                        if (_tmp == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, _tmp);
                        }
                        final String _tmp_1;
                        _tmp_1 = JsonUtils2.toJsonString(entity.getH5Extra());
                        if (_tmp_1 == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, _tmp_1);
                        }
                        final String _tmp_2;
                        _tmp_2 = JsonUtils2.toJsonString(entity.getNativeExtra());
                        if (_tmp_2 == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, _tmp_2);
                        }
                        if (entity.getBridgeMsgId() == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, entity.getBridgeMsgId());
                        }
                        if (entity.getClientFileId() == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindString(11, entity.getClientFileId());
                        }
                        if (entity.getIdentityKey() == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindString(12, entity.getIdentityKey());
                        }
                        statement.bindLong(13, entity.getIsForward());
                        statement.bindLong(14, entity.getSendStatus());
                        statement.bindLong(15, entity.getShow());
                        statement.bindLong(16, entity.getUpdateTime());
                        statement.bindLong(17, entity.getCreateTime());
                        // Binds the WHERE key. For an entity with echatId 42, the statement runs
                        // as SET echatId = 42, ... WHERE echatId = 42.
                        statement.bindLong(18, entity.getEchatId());
                    }
                };
        this.deleteByVisitorStatement = new SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        // deleteByMt binds these placeholders in order: visitorId, companyId, mt.
                        return "DELETE FROM messages WHERE visitorId = ? and companyId = ? and mt = ?";
                    }
                };
        this.deleteByRowIdStatement = new SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        // deleteByRowId binds these placeholders in order: echatId, visitorId,
                        // companyId.
                        return "DELETE FROM messages WHERE echatId = ? and visitorId = ? and companyId = ?";
                    }
                };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
                    @Override
                    public String createQuery() {
                        // There is no WHERE clause and no parameter, so each run removes every row
                        // of messages, for all visitors and companies.
                        return "delete from messages";
                    }
                };
    }

    // Static accessor for the database held by a DAO instance.
    public static RoomDatabase getDatabase(final ChatMessageDao2 dao) {
        return dao.database;
    }

    @Override
    public void insert(final ChatMessage message) {
        // Room throws IllegalStateException here if the call is made from inside a coroutine-based
        // suspending transaction, where a blocking call like this one is not allowed.
        this.database.assertNotSuspendingTransaction();
        // The order begin, work, setTransactionSuccessful, and endTransaction in finally is what
        // commits. If the insert throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the write back. If the caller already holds a transaction, this one nests inside
        // it and its changes become durable only when the outer transaction commits.
        this.database.beginTransaction();
        try {
            // The adapter acquires its shared statement, binds the message, runs the insert and
            // releases the statement. The new row id it gets back is discarded, so callers who
            // need the assigned echatId must read the row back.
            this.insertionAdapter.insert(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<ChatMessage> messages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All messages go in through one transaction. If the third of three inserts throws,
            // the first two are rolled back as well. An empty list commits an empty transaction
            // and changes nothing.
            this.insertionAdapter.insert(messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(final ChatMessage message) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the message to the UPDATE and runs it. The number of affected rows is
            // not returned to the caller, who therefore cannot tell whether a row with that
            // echatId existed.
            this.updateAdapter.handle(message);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<ChatMessage> messages) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per element inside this single transaction. A
            // failure on any element also rolls back the updates already applied to earlier
            // elements.
            this.updateAdapter.handleMultiple(messages);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ChatMessage> listByVisitor(final String visitorId) {
        // This query has no ORDER BY, so rows come back in whatever order SQLite scans them. It
        // covers every company, rows with a null mid and rows with any show value.
        final String _sql = "select * from messages where visitorId = ?";
        // acquire takes a RoomSQLiteQuery from Room's shared pool, sized for one argument. It must
        // go back through release(), which the finally block does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null visitorId makes the condition visitorId = NULL. SQLite never evaluates that as
        // true, so a null argument yields an empty list, not the rows whose visitorId is NULL.
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        this.database.assertNotSuspendingTransaction();
        // The false argument asks DBUtil.query not to copy the cursor into memory first, and no
        // cancellation signal is passed. The cursor reads straight from the query and must stay
        // open until the loop ends.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing from the result, so a schema
            // without any of these 17 columns fails here instead of mapping wrong values.
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            // The list is sized to the cursor's row count up front, so adding rows never has to
            // grow it.
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                // Each row becomes a fresh ChatMessage that is filled only through its setters.
                // The returned objects are detached copies: changing them alters nothing in the
                // table until they are passed to update().
                _item = new ChatMessage();
                final int _tmpEchatId;
                // echatId, isForward, sendStatus and show are read with getInt and no NULL check.
                // On Android's SQLite cursor, a NULL field reads as 0.
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                // Nullable columns are tested with isNull first, so SQL NULL becomes Java null
                // rather than the 0 that getInt would return for the numeric ones.
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                // The stored JSON text, or null, goes to fromJsonToMap. Whether a null or
                // malformed string yields null, an empty map or an exception is decided inside
                // JsonUtils2, not here.
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpUpdateTime;
                // The two timestamps use getLong, matching the bindLong used when writing, so no
                // range is lost.
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            // When no row matches, this returns an empty list, never null.
            return _result;
        } finally {
            // Both steps run even if the mapping throws, so a failed read neither leaks the cursor
            // nor keeps the pooled query out of Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every message of one visitor and company whose mt equals the argument. It returns
     * the number of rows removed, which is 0 when any argument is null, because NULL never
     * matches `=`.
     */
    @Override
    public int deleteByMt(final String visitorId, final Long companyId, final String mt) {
        this.database.assertNotSuspendingTransaction();
        // acquire returns the statement cached in deleteByVisitorStatement so it can be reused
        // across calls. The finally block hands it back with release, and that step is what lets
        // the next call reuse it.
        final SupportSQLiteStatement _stmt = this.deleteByVisitorStatement.acquire();
        int _argIndex = 1;
        if (visitorId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        // companyId arrives as a Long here and is unboxed for bindLong only when it is not null.
        if (companyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, companyId);
        }
        _argIndex = 3;
        if (mt == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mt);
        }
        // All binding happens before the transaction starts, so only the DELETE itself runs inside
        // it.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns how many rows the DELETE removed. With two rows matching
            // visitor, company and mt, it returns 2.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // The release comes after endTransaction and runs on every path, including failure, so
            // the shared statement is always handed back.
            this.deleteByVisitorStatement.release(_stmt);
        }
    }

    @Override
    public List<ChatMessage> listLatest(final String visitorId, final Long companyId,
            final Integer selectCount) {
        // Keeps rows of one visitor and company that have a non-null mid and show equal to 1,
        // newest first: highest mid, then the later createTime for equal mids, then the higher
        // echatId. For mids 7, 9 and 9 with createTimes 100, 200 and 300 and a limit of 2, the
        // result is the mid 9 / time 300 row, then the mid 9 / time 200 row. SQLite treats a
        // negative LIMIT as no limit.
        final String _sql = "select * from messages where mid not null and visitorId = ? and companyId = ? and show == 1 order by mid DESC, createTime DESC, echatId DESC limit ?";
        // The query takes three arguments in this order: visitorId, companyId, selectCount.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        _argIndex = 3;
        if (selectCount == null) {
            _statement.bindNull(_argIndex);
        } else {
            // selectCount fills the LIMIT placeholder and is bound as an integer.
            _statement.bindLong(_argIndex, selectCount);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            // The list is newest first, so a caller that shows messages oldest first has to
            // reverse it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes the single row with that echatId, and only if it also belongs to the given visitor
     * and company. It returns the number of rows deleted, 0 or 1.
     */
    @Override
    public int deleteByRowId(final Integer rowId, final String visitorId, final Long companyId) {
        this.database.assertNotSuspendingTransaction();
        // This delete uses its own shared statement, separate from deleteByMt's, so the two
        // deletes never compete for one cached statement.
        final SupportSQLiteStatement _stmt = this.deleteByRowIdStatement.acquire();
        int _argIndex = 1;
        // A null rowId binds NULL, which matches no echatId, so the call deletes nothing and
        // returns 0.
        if (rowId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, rowId);
        }
        _argIndex = 2;
        if (visitorId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, visitorId);
        }
        _argIndex = 3;
        if (companyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, companyId);
        }
        // The delete commits only if executeUpdateDelete returns normally. Otherwise
        // endTransaction rolls it back and the exception reaches the caller.
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteByRowIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction, in the same order as the other
        // deletes.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The number of removed rows is discarded, because this method returns nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<ChatMessage> listPending() {
        // Takes rows of every visitor and company whose et is set and whose show is 0. The list
        // methods that take a visitor and company require show == 1 instead, so these rows never
        // appear in them. There is no ORDER BY.
        final String _sql = "SELECT * from messages where et not null and show == 0";
        // The SQL has no placeholders, so the query is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChatMessage> listAll() {
        // Returns every row with no filter and no guaranteed order. The whole table is mapped into
        // memory in one list, so its cost grows with the table.
        final String _sql = "select * from messages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ChatMessage getByKey(final String visitorId, final Long companyId, final String identityKey) {
        // Several rows can share an identityKey for the same visitor and company. Ordering by
        // echatId DESC with limit 1 keeps only the row with the highest echatId: if rows 12 and 15
        // both carry the key, the method returns row 15.
        final String _sql = "select * from messages where visitorId = ? and companyId = ? and identityKey = ? order by echatId DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        _argIndex = 3;
        // A null identityKey binds NULL, and the = comparison then matches nothing, so the method
        // returns null even when rows with a NULL identityKey exist.
        if (identityKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, identityKey);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            // moveToFirst is false only when no row matched, and that is the only case in which
            // null is returned.
            if(_cursor.moveToFirst()) {
                // Only one row is mapped, so the result is built directly instead of in a loop,
                // using the same column-by-column rules as the list methods.
                _result = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _result.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _result.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _result.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _result.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _result.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _result.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _result.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _result.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _result.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _result.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _result.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _result.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _result.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _result.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _result.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ChatMessage getById(final Integer rowId) {
        // Looks up by echatId alone, across all visitors and companies. There is no ORDER BY or
        // LIMIT, and only the cursor's first row is read.
        final String _sql = "SELECT * FROM messages where echatId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null rowId binds NULL and finds no row, so the result is null.
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, rowId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            if(_cursor.moveToFirst()) {
                _result = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _result.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _result.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _result.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _result.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _result.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _result.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _result.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _result.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _result.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _result.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _result.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _result.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _result.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _result.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _result.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ChatMessage getByBridgeMsgId(final String visitorId, final Long companyId,
            final String bridgeMsgId) {
        // Matches on bridgeMsgId within one visitor and company. When several rows share that id,
        // the one with the highest echatId is kept.
        final String _sql = "select * from messages where visitorId = ? and companyId = ? and bridgeMsgId = ? order by echatId DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        _argIndex = 3;
        // A null bridgeMsgId returns null rather than the rows whose bridgeMsgId is NULL, because
        // = never matches NULL.
        if (bridgeMsgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bridgeMsgId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            if(_cursor.moveToFirst()) {
                _result = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _result.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _result.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _result.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _result.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _result.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _result.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _result.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _result.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _result.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _result.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _result.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _result.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _result.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _result.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _result.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest message (highest echatId) of one visitor and company with the given
     * clientFileId, or null. It takes no lock and opens no transaction.
     */
    @Override
    public ChatMessage getByClientFileId(final String visitorId, final Long companyId,
            final String clientFileId) {
        final String _sql = "select * from messages where visitorId = ? and companyId = ? and clientFileId = ? order by echatId DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        _argIndex = 3;
        // A null clientFileId binds NULL and the = comparison never matches, so rows without a
        // clientFileId are never returned by this lookup.
        if (clientFileId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, clientFileId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            // Only the first cursor row is mapped, and limit 1 means there is at most one row.
            if(_cursor.moveToFirst()) {
                _result = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _result.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _result.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _result.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _result.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _result.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _result.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _result.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _result.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _result.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _result.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _result.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _result.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _result.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _result.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _result.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ChatMessage getByRowIdAndVisitor(final String visitorId, final Long companyId,
            final Integer rowId) {
        // Uses the same key as getById, plus visitor and company checks. A row whose echatId
        // matches but that belongs to another visitor or company yields null. For example, if
        // echatId 8 is stored for visitor A, asking as visitor B with rowId 8 returns null.
        final String _sql = "select * from messages where visitorId = ? and companyId = ? and echatId = ? order by echatId DESC limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        _argIndex = 3;
        // rowId is the third placeholder here, after visitorId and companyId, whereas in getById
        // it is the only one.
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, rowId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final ChatMessage _result;
            if(_cursor.moveToFirst()) {
                _result = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _result.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _result.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _result.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _result.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _result.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _result.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _result.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _result.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _result.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _result.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _result.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _result.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _result.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _result.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _result.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChatMessage> listByChat(final String visitorId, final Long companyId) {
        // Returns rows oldest first, the reverse of listLatest: ascending mid, then ascending
        // echatId for equal mids, with createTime not used. Rows need a mid, isForward 0 and show
        // 1. There is no LIMIT, so every matching row is loaded.
        final String _sql = "select * from messages where mid not null and visitorId = ? and companyId = ? and isForward == 0 and show == 1 order by mid ASC, echatId ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            // The loop maps rows in the SQL order, so the list keeps the mid ascending sequence.
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<ChatMessage>> observeByChat(final String visitorId, final Long companyId) {
        // Uses the same filter as listByChat but has no ORDER BY. Each emitted list therefore
        // comes in SQLite's scan order, not sorted by mid, and observers that need order must sort
        // it themselves.
        final String _sql = "select * from messages where mid not null and visitorId = ? and companyId = ? and isForward == 0 and show == 1";
        // This query is bound once here and kept for the life of the LiveData, which re-runs it on
        // every refresh. The visitor and company cannot change afterwards; a different chat needs
        // a new call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        // createLiveData registers the messages table with Room's invalidation tracker. While the
        // LiveData has active observers, call() runs on Room's query executor, and it runs again
        // after any write to messages, including writes made outside this DAO. The false flag
        // means call() is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, new Callable<List<ChatMessage>>() {
            @Override
            public List<ChatMessage> call() throws Exception {
                // There is no assertNotSuspendingTransaction here, because call() runs on Room's
                // executor thread rather than on the caller's thread.
                final Cursor _cursor = DBUtil.query(ChatMessageDao2.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
                    final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
                    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
                    final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
                    final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
                    final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
                    final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
                    final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
                    final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
                    final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
                    final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
                    final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
                    final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
                    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ChatMessage _item;
                        _item = new ChatMessage();
                        final int _tmpEchatId;
                        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                        _item.setEchatId(_tmpEchatId);
                        final String _tmpVisitorId;
                        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                            _tmpVisitorId = null;
                        } else {
                            _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                        }
                        _item.setVisitorId(_tmpVisitorId);
                        final Integer _tmpCompanyId;
                        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                            _tmpCompanyId = null;
                        } else {
                            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                        }
                        _item.setCompanyId(_tmpCompanyId);
                        final Integer _tmpMid;
                        if (_cursor.isNull(_cursorIndexOfMid)) {
                            _tmpMid = null;
                        } else {
                            _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                        }
                        _item.setMid(_tmpMid);
                        final String _tmpEt;
                        if (_cursor.isNull(_cursorIndexOfEt)) {
                            _tmpEt = null;
                        } else {
                            _tmpEt = _cursor.getString(_cursorIndexOfEt);
                        }
                        _item.setEt(_tmpEt);
                        final String _tmpMt;
                        if (_cursor.isNull(_cursorIndexOfMt)) {
                            _tmpMt = null;
                        } else {
                            _tmpMt = _cursor.getString(_cursorIndexOfMt);
                        }
                        _item.setMt(_tmpMt);
                        final Map<String, Object> _tmpData;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfData);
                        }
                        _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                        _item.setData(_tmpData);
                        final Map<String, Object> _tmpH5Extra;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                        }
                        _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                        _item.setH5Extra(_tmpH5Extra);
                        final Map<String, Object> _tmpNativeExtra;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                        }
                        _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                        _item.setNativeExtra(_tmpNativeExtra);
                        final String _tmpBridgeMsgId;
                        if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                            _tmpBridgeMsgId = null;
                        } else {
                            _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                        }
                        _item.setBridgeMsgId(_tmpBridgeMsgId);
                        final String _tmpClientFileId;
                        if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                            _tmpClientFileId = null;
                        } else {
                            _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                        }
                        _item.setClientFileId(_tmpClientFileId);
                        final String _tmpIdentityKey;
                        if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                            _tmpIdentityKey = null;
                        } else {
                            _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                        }
                        _item.setIdentityKey(_tmpIdentityKey);
                        final int _tmpIsForward;
                        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                        _item.setIsForward(_tmpIsForward);
                        final int _tmpSendStatus;
                        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                        _item.setSendStatus(_tmpSendStatus);
                        final int _tmpShow;
                        _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                        _item.setShow(_tmpShow);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmpUpdateTime);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.setCreateTime(_tmpCreateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The query stays bound so the next
                    // refresh can run it again.
                    _cursor.close();
                }
            }

            // The pooled query is released only when this callable is garbage-collected and
            // finalized. Until then, it stays out of Room's pool for as long as the LiveData
            // holding the callable is reachable.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<ChatMessage> listFromMid(final Integer startMid, final String visitorId,
            final Long companyId) {
        // Returns every shown row of the visitor and company whose mid is at least startMid,
        // newest first with the same tie-breaks as listLatest, and with no LIMIT. With startMid 10
        // and stored mids 8, 10 and 12, the result is 12 then 10.
        final String _sql = "select * from messages where mid not null and mid >= ? and visitorId = ? and companyId = ? and show == 1 order by mid DESC, createTime DESC, echatId DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null startMid makes mid >= NULL unknown for every row, so the list comes back empty.
        if (startMid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, startMid);
        }
        _argIndex = 2;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 3;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<Integer> observeCount(final String visitorId, final Long companyId) {
        // Counts rows with isForward 0 and show 1 for the visitor and company. Unlike
        // observeByChat, it does not require a non-null mid, so the count can be larger than the
        // list that observeByChat emits. count(echatId) skips rows whose echatId is NULL.
        final String _sql = "select count(echatId) from messages where visitorId = ? and companyId = ? and isForward = 0 and show = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        // This LiveData is driven by the same invalidation tracking as observeByChat, so each
        // write to messages re-runs the count.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(ChatMessageDao2.this.database, _statement, false, null);
                try {
                    final Integer _result;
                    // An aggregate without GROUP BY always returns exactly one row. moveToFirst
                    // therefore succeeds, and a visitor with no matching rows yields 0.
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in observeByChat, the query is released only when the callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the highest mid among the visitor's messages across all companies. It returns 0
     * when the visitor has no message with a mid, so 0 is indistinguishable from a stored mid of 0.
     */
    @Override
    public int getLastMidByVisitor(final String visitorId) {
        // There is no companyId filter and no show filter, so hidden rows and other companies'
        // rows also count toward the highest mid.
        final String _sql = "select mid from messages where visitorId = ? and mid not null order by mid desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // The mid not null filter means column 0 always holds a number here, so getInt
                // needs no NULL check.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChatMessage> listPage(final Integer startMid, final Integer endMid,
            final String visitorId, final Long companyId) {
        // Selects a half-open mid range for one visitor and company, newest first: mid from
        // startMid inclusive up to endMid exclusive. Rows with a NULL mid fail both comparisons,
        // so they are left out without a separate mid not null check.
        final String _sql = "select * from messages where mid < ? and mid >= ? and visitorId = ? and companyId = ? and show == 1 order by mid DESC, createTime DESC, echatId DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // The first placeholder is mid < ?, so endMid is bound at position 1 and startMid at
        // position 2, the reverse of the parameter order. With startMid 20 and endMid 30, rows
        // with mid 20 through 29 are returned. With startMid 30 and endMid 20, no mid satisfies
        // both conditions and the list is empty.
        if (endMid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, endMid);
        }
        _argIndex = 2;
        if (startMid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, startMid);
        }
        _argIndex = 3;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 4;
        // companyId fills the fourth and last placeholder.
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets isForward on every row whose echatId is in the list, and returns how many rows changed.
     * A null list throws before any SQL runs. An empty list produces `in ()`, which SQLite accepts
     * and which matches nothing, so the return value is 0.
     */
    @Override
    public int updateIsForward(final int isForward, final List<Long> echatIdList) {
        this.database.assertNotSuspendingTransaction();
        // The SQL is rebuilt per call because the IN list needs one placeholder per id. That is
        // why this method cannot use a shared statement as the deletes do.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE messages SET isForward = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE echatId in (");
        final int _inputSize = echatIdList.size();
        // appendPlaceholders writes one question mark per id, separated by commas. Three ids give
        // UPDATE messages SET isForward = ? WHERE echatId in (?,?,?). A list longer than SQLite's
        // limit on host parameters fails when the statement is compiled.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement creates a new statement on each call, and that statement does not come
        // from a pool.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, isForward);
        // The ids start at position 2 because position 1 holds isForward. With ids 5, 9 and 11,
        // they go to positions 2, 3 and 4.
        _argIndex = 2;
        for (Long _item : echatIdList) {
            // A null id binds NULL and matches no row, while the other ids in the list still
            // apply.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            // Each matching row is updated once, so duplicate ids do not inflate the count. With
            // ids 5, 5 and 9 and both rows present, the result is 2.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Integer countUnforwardedAfterRowId(final String visitorId, final Long companyId,
            final Integer rowId) {
        // Counts shown rows with isForward 0 for the visitor and company whose echatId is greater
        // than rowId. If rows 5, 6 and 7 pass the other filters and rowId is 5, the result is 2. A
        // null rowId makes echatId > NULL unknown for every row, so the count is 0.
        final String _sql = "select count(echatId) from messages where visitorId = ? and companyId = ? and isForward = 0 and show = 1 and echatId > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 2;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        _argIndex = 3;
        if (rowId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, rowId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final Integer _result;
            // A count query always returns one row, so the result is a number in practice: 0 when
            // nothing matches.
            if(_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs whatever SupportSQLiteQuery the caller passes and reads only column 0 of the first row,
     * through getInt. Any other columns and rows are ignored. It returns null when the query
     * yields no row or when that cell is NULL. The query belongs to the caller and is not released
     * here; only the cursor is closed.
     */
    @Override
    public Integer countByQuery(final SupportSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, query, false, null);
        try {
            final Integer _result;
            if(_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public List<ChatMessage> listBeforeMid(final Integer mid, final String visitorId,
            final Long companyId, final Integer selectCount) {
        // Pages backward. It returns up to selectCount shown rows of the visitor and company whose
        // mid is strictly below the given mid, newest first with the same tie-breaks as
        // listLatest. With mid 50 and selectCount 20, it returns at most 20 rows, the first having
        // the highest mid under 50. Rows whose mid equals the given mid are not returned.
        final String _sql = "select * from messages where mid not null and mid < ? and visitorId = ? and companyId = ? and show == 1 order by mid DESC, createTime DESC, echatId DESC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (mid == null) {
            _statement.bindNull(_argIndex);
        } else {
            // A null mid makes mid < NULL unknown for every row, so the page is empty.
            _statement.bindLong(_argIndex, mid);
        }
        _argIndex = 2;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        _argIndex = 3;
        if (companyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, companyId);
        }
        _argIndex = 4;
        if (selectCount == null) {
            _statement.bindNull(_argIndex);
        } else {
            // selectCount fills the LIMIT placeholder at position 4, after the three filter
            // values.
            _statement.bindLong(_argIndex, selectCount);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the createTime of the visitor's newest message that has a mid, across all
     * companies. It returns null when the visitor has none.
     */
    @Override
    public Long getLastTimeByVisitor(final String visitorId) {
        // Orders by createTime, not mid, so the chosen row can differ from the one
        // getLastMidByVisitor picks when a row with a lower mid has a later createTime. Like that
        // method, it spans every company and ignores show.
        final String _sql = "select createTime from messages where visitorId = ? and mid not null order by createTime desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (visitorId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, visitorId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final Long _result;
            if(_cursor.moveToFirst()) {
                final Long _tmp;
                // The adapters in this class always bind a number for createTime. The isNull check
                // turns a NULL stored by other means into a null result.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChatMessage> listUnsentByEts(final String... ets) {
        // Selects rows from every visitor and company whose sendStatus is 2 or 3 and whose et
        // equals any of the given strings. The IN list gets one placeholder per argument, so with
        // two ets the SQL ends in et in (?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM messages where sendStatus in (2,3) and et in (");
        // Calling with no arguments builds et in (), which SQLite accepts and which matches
        // nothing, so the result is an empty list. A null array throws NullPointerException here,
        // before any query runs.
        final int _inputSize = ets.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The ets are the only parameters, so the pooled query is sized to their count.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : ets) {
            // A null element binds NULL and matches no row; the other values still match.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
            final int _cursorIndexOfEt = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
            final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfH5Extra = CursorUtil.getColumnIndexOrThrow(_cursor, "h5Extra");
            final int _cursorIndexOfNativeExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeExtra");
            final int _cursorIndexOfBridgeMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "bridgeMsgId");
            final int _cursorIndexOfClientFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientFileId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
            final int _cursorIndexOfShow = CursorUtil.getColumnIndexOrThrow(_cursor, "show");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ChatMessage _item_1;
                _item_1 = new ChatMessage();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item_1.setEchatId(_tmpEchatId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item_1.setVisitorId(_tmpVisitorId);
                final Integer _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                }
                _item_1.setCompanyId(_tmpCompanyId);
                final Integer _tmpMid;
                if (_cursor.isNull(_cursorIndexOfMid)) {
                    _tmpMid = null;
                } else {
                    _tmpMid = _cursor.getInt(_cursorIndexOfMid);
                }
                _item_1.setMid(_tmpMid);
                final String _tmpEt;
                if (_cursor.isNull(_cursorIndexOfEt)) {
                    _tmpEt = null;
                } else {
                    _tmpEt = _cursor.getString(_cursorIndexOfEt);
                }
                _item_1.setEt(_tmpEt);
                final String _tmpMt;
                if (_cursor.isNull(_cursorIndexOfMt)) {
                    _tmpMt = null;
                } else {
                    _tmpMt = _cursor.getString(_cursorIndexOfMt);
                }
                _item_1.setMt(_tmpMt);
                final Map<String, Object> _tmpData;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfData);
                }
                _tmpData = JsonUtils2.fromJsonToMap(_tmp);
                _item_1.setData(_tmpData);
                final Map<String, Object> _tmpH5Extra;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfH5Extra)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfH5Extra);
                }
                _tmpH5Extra = JsonUtils2.fromJsonToMap(_tmp_1);
                _item_1.setH5Extra(_tmpH5Extra);
                final Map<String, Object> _tmpNativeExtra;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNativeExtra)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfNativeExtra);
                }
                _tmpNativeExtra = JsonUtils2.fromJsonToMap(_tmp_2);
                _item_1.setNativeExtra(_tmpNativeExtra);
                final String _tmpBridgeMsgId;
                if (_cursor.isNull(_cursorIndexOfBridgeMsgId)) {
                    _tmpBridgeMsgId = null;
                } else {
                    _tmpBridgeMsgId = _cursor.getString(_cursorIndexOfBridgeMsgId);
                }
                _item_1.setBridgeMsgId(_tmpBridgeMsgId);
                final String _tmpClientFileId;
                if (_cursor.isNull(_cursorIndexOfClientFileId)) {
                    _tmpClientFileId = null;
                } else {
                    _tmpClientFileId = _cursor.getString(_cursorIndexOfClientFileId);
                }
                _item_1.setClientFileId(_tmpClientFileId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _item_1.setIdentityKey(_tmpIdentityKey);
                final int _tmpIsForward;
                _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
                _item_1.setIsForward(_tmpIsForward);
                final int _tmpSendStatus;
                _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item_1.setSendStatus(_tmpSendStatus);
                final int _tmpShow;
                _tmpShow = _cursor.getInt(_cursorIndexOfShow);
                _item_1.setShow(_tmpShow);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item_1.setUpdateTime(_tmpUpdateTime);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item_1.setCreateTime(_tmpCreateTime);
                _result.add(_item_1);
            }
            // The query has no ORDER BY, so rows come back in scan order and callers must sort if
            // sequence matters.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list, and Collections.emptyList rejects any attempt to add to it.
     */
    public static List<Class<?>> getEntityClasses() {
        return Collections.emptyList();
    }
}
