/*
 * Room-based access to the wgets table, whose rows map to WaitGet with echatId, url, companyId and
 * visitorId columns. The constructor prepares three reusable statements: an insert-or-replace, a
 * delete by the entity's echatId and a delete by a bare id. The write methods run each statement
 * inside their own transaction, which commits only if no exception escapes. loadAll reads every
 * row with a fresh query and maps the columns to WaitGet fields, turning SQL NULL into null for
 * the nullable ones.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.WaitGet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * wgets 表的数据访问
 */
public final class WaitGetDao2 implements WaitGetDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<WaitGet> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<WaitGet> deleteAdapter;

    public final SharedSQLiteStatement deleteStatement;

    public WaitGetDao2(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<WaitGet>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an echatId of 0 as NULL rather than the literal 0. OR
                // REPLACE makes a row that collides on a unique key overwrite the old row instead
                // of failing.
                return "INSERT OR REPLACE INTO `wgets` (`echatId`,`url`,`companyId`,`visitorId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WaitGet value) {
                statement.bindLong(1, value.getEchatId());
                if (value.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUrl());
                }
                if (value.getCompanyId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getCompanyId());
                }
                if (value.getVisitorId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getVisitorId());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WaitGet>(database) {
            @Override
            public String createQuery() {
                // Rows are matched by the entity's echatId alone; the other fields of the passed
                // WaitGet play no part.
                return "DELETE FROM `wgets` WHERE `echatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WaitGet value) {
                statement.bindLong(1, value.getEchatId());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The same delete as deleteAdapter, but bound from a bare id;
                // SharedSQLiteStatement lets callers reuse one compiled statement through acquire
                // and release.
                final String _query = "DELETE FROM wgets WHERE echatId = ?";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insertAll(final List<WaitGet> tasks) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns one row id per input task, in list order.
            List<Long> _result = this.insertAdapter.insertAndReturnIdsList(tasks);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteAll(final List<WaitGet> tasks) {
        this.database.assertNotSuspendingTransaction();
        int _total = 0;
        this.database.beginTransaction();
        try {
            // handleMultiple returns the number of rows removed across all tasks; for example,
            // three tasks where one has no matching row give 2.
            _total += this.deleteAdapter.handleMultiple(tasks);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByRowId(final Integer echatId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and because echatId = NULL is never true in SQL, the delete then
        // removes nothing and returns 0.
        if (echatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, echatId);
        }
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // The statement goes back to the shared pool after the transaction ends, whether or
            // not the delete succeeded, so the next caller can reuse it.
            this.deleteStatement.release(_stmt);
        }
    }

    /**
     * No type converters are needed, because every column maps to a plain string or number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<WaitGet> loadAll() {
        final String _sql = "SELECT * FROM wgets";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws at once if the result lacks any expected column.
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
            // The list is sized to the row count up front; an empty table yields an empty list,
            // not null.
            final List<WaitGet> _result = new ArrayList<WaitGet>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WaitGet _item;
                _item = new WaitGet();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _item.setEchatId(_tmpEchatId);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.setUrl(_tmpUrl);
                final Long _tmpCompanyId;
                if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                    _tmpCompanyId = null;
                } else {
                    _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
                }
                _item.setCompanyId(_tmpCompanyId);
                final String _tmpVisitorId;
                if (_cursor.isNull(_cursorIndexOfVisitorId)) {
                    _tmpVisitorId = null;
                } else {
                    _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
                }
                _item.setVisitorId(_tmpVisitorId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
