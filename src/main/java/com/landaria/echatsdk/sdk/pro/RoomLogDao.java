/*
 * Data access for the logs table that stores LogModel rows. Three adapters, built once in the
 * constructor, bind entity fields to insert, delete and update statements, and two read queries
 * turn cursor rows back into LogModel objects or a count. Each write runs in its own transaction
 * that commits only if the adapter call returns normally. Each read takes a pooled RoomSQLiteQuery
 * and, in a finally block, closes the cursor and releases the query. Booleans are kept as 1 or 0
 * and absent strings as SQL NULL, and the column order in each statement must match its bind
 * indexes.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.LogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomLogDao implements LogDao {
    // Every statement and query runs against this database, and its transaction calls wrap each
    // write.
    public final RoomDatabase __db;

    // Reused for every insert; insertAndReturnId binds one LogModel and returns the new row id.
    public final EntityInsertionAdapter<LogModel> __insertionAdapterOfLogModel;

    // Binds only the id, so deletion matches a row by id alone.
    public final EntityDeletionOrUpdateAdapter<LogModel> __deletionAdapterOfLogModel;

    // Binds all columns plus the id again for the WHERE clause.
    public final EntityDeletionOrUpdateAdapter<LogModel> __updateAdapterOfLogModel;

    public RoomLogDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogModel = new EntityInsertionAdapter<LogModel>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites an existing row that has the same id, as SQLite resolves
                // such conflicts by deleting the old row. nullif(?, 0) sends NULL instead of an id
                // of 0, so a LogModel with id 0 never targets row 0.
                return "INSERT OR REPLACE INTO `logs` (`id`,`crashPath`,`logPath`,`url`,`errorMessage`,`hasEChat`,`isUpload`,`sdk_version`,`h5_version`,`app_version`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getCrashPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCrashPath());
                }
                if (value.getLogPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLogPath());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getErrorMessage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getErrorMessage());
                }
                final int _tmp;
                _tmp = value.isHasEChat() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isUpload() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                if (value.getSdkVersion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSdkVersion());
                }
                if (value.getH5Version() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getH5Version());
                }
                if (value.getAppVersion() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAppVersion());
                }
                stmt.bindLong(11, value.getCreateTime());
            }
        };
        this.__deletionAdapterOfLogModel = new EntityDeletionOrUpdateAdapter<LogModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `logs` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogModel value) {
                // Position 1 is the WHERE id; no other field affects which row is deleted.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfLogModel = new EntityDeletionOrUpdateAdapter<LogModel>(__db) {
            @Override
            public String createQuery() {
                // Sets every column, id included, on the row whose id matches. OR REPLACE lets the
                // write go through if it would clash with another row.
                return "UPDATE OR REPLACE `logs` SET `id` = ?,`crashPath` = ?,`logPath` = ?,`url` = ?,`errorMessage` = ?,`hasEChat` = ?,`isUpload` = ?,`sdk_version` = ?,`h5_version` = ?,`app_version` = ?,`createTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getCrashPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCrashPath());
                }
                if (value.getLogPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLogPath());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getErrorMessage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getErrorMessage());
                }
                final int _tmp;
                _tmp = value.isHasEChat() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isUpload() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
                if (value.getSdkVersion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSdkVersion());
                }
                if (value.getH5Version() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getH5Version());
                }
                if (value.getAppVersion() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAppVersion());
                }
                stmt.bindLong(11, value.getCreateTime());
                // The WHERE id takes the same value as position 1, so the row keeps its id.
                stmt.bindLong(12, value.getId());
            }
        };
    }

    @Override
    public Long insert(final LogModel log) {
        // Fails fast if this thread is inside a suspending transaction, where this blocking
        // transaction must not run.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the write back.
            long _result = __insertionAdapterOfLogModel.insertAndReturnId(log);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final LogModel log) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows changed, which is 0 when no row has this id.
            _total += __updateAdapterOfLogModel.handle(log);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final LogModel log) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Returns 0 when no row has this id; the table is then left unchanged.
            _total += __deletionAdapterOfLogModel.handle(log);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int getCount() {
        // count(id) counts only rows whose id is not NULL.
        final String _sql = "SELECT count(id) from logs";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // A cursor with no row is read as a count of 0.
            if (_cursor.moveToFirst()) {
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
    public List<LogModel> listByUpload(final boolean isUpload) {
        // The flag is bound as 1 or 0 to match how it is stored: listByUpload(false) selects the
        // rows with isUpload = 0.
        final String _sql = "SELECT * from logs WHERE isUpload = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final int _tmp = isUpload ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // fails at once if the table lacks one of these columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCrashPath = CursorUtil.getColumnIndexOrThrow(_cursor, "crashPath");
            final int _cursorIndexOfLogPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logPath");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errorMessage");
            final int _cursorIndexOfHasEChat = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEChat");
            final int _cursorIndexOfIsUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "isUpload");
            final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdk_version");
            final int _cursorIndexOfH5Version = CursorUtil.getColumnIndexOrThrow(_cursor, "h5_version");
            final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            // Sized to the row count, so the list is not resized while filling.
            final List<LogModel> _result = new ArrayList<LogModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LogModel _item;
                _item = new LogModel();
                final int _tmpId;
                // The id column is read as an int, although the adapters bind it as a long.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpCrashPath;
                // Each nullable text column is checked with isNull first, so an absent value comes
                // back as null rather than whatever getString returns for NULL.
                if (_cursor.isNull(_cursorIndexOfCrashPath)) {
                    _tmpCrashPath = null;
                } else {
                    _tmpCrashPath = _cursor.getString(_cursorIndexOfCrashPath);
                }
                _item.setCrashPath(_tmpCrashPath);
                final String _tmpLogPath;
                if (_cursor.isNull(_cursorIndexOfLogPath)) {
                    _tmpLogPath = null;
                } else {
                    _tmpLogPath = _cursor.getString(_cursorIndexOfLogPath);
                }
                _item.setLogPath(_tmpLogPath);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.setUrl(_tmpUrl);
                final String _tmpErrorMessage;
                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                    _tmpErrorMessage = null;
                } else {
                    _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
                }
                _item.setErrorMessage(_tmpErrorMessage);
                final boolean _tmpHasEChat;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHasEChat);
                // Any nonzero integer reads as true, the reverse of the 1 or 0 the adapters write.
                _tmpHasEChat = _tmp_1 != 0;
                _item.setHasEChat(_tmpHasEChat);
                final boolean _tmpIsUpload;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpload);
                _tmpIsUpload = _tmp_2 != 0;
                _item.setUpload(_tmpIsUpload);
                final String _tmpSdkVersion;
                if (_cursor.isNull(_cursorIndexOfSdkVersion)) {
                    _tmpSdkVersion = null;
                } else {
                    _tmpSdkVersion = _cursor.getString(_cursorIndexOfSdkVersion);
                }
                _item.setSdkVersion(_tmpSdkVersion);
                final String _tmpH5Version;
                if (_cursor.isNull(_cursorIndexOfH5Version)) {
                    _tmpH5Version = null;
                } else {
                    _tmpH5Version = _cursor.getString(_cursorIndexOfH5Version);
                }
                _item.setH5Version(_tmpH5Version);
                final String _tmpAppVersion;
                if (_cursor.isNull(_cursorIndexOfAppVersion)) {
                    _tmpAppVersion = null;
                } else {
                    _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
                }
                _item.setAppVersion(_tmpAppVersion);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether mapping succeeds or throws, so the cursor is closed and the pooled
            // query handed back either way.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns Collections.emptyList(), which is shared and cannot be changed, so callers cannot
    // add to it.
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
