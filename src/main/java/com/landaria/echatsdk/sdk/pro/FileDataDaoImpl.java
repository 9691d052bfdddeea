/*
 * Room data-access code for the files table, which maps an identity key to a remote url, a local
 * file path and a numeric type. The constructor builds one insertion adapter and three shared
 * statements against the given database. Each write method binds its arguments and runs inside a
 * begin, setTransactionSuccessful, end sequence. The shared statements are released afterwards so
 * they can be reused. load reads at most one row back into a FileData.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.FileData;

import java.util.Collections;
import java.util.List;

public final class FileDataDaoImpl implements FileDao {
    /**
     * The database that every statement and query here runs against; all writes go through its
     * transaction methods.
     */
    public final RoomDatabase __db;

    /**
     * Compiled insert shared by insert and insertAll, binding one FileData per row.
     */
    public final EntityInsertionAdapter<FileData> __insertionAdapterOfFileData;

    /**
     * Reusable compiled statements: acquire hands one out and release returns it, so each method
     * pairs them, with the release in a finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearFilePathByType;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

    public FileDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileData = new EntityInsertionAdapter<FileData>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites an existing row whose key collides instead of
                // failing. nullif turns a bound echatId of 0 into NULL, so an unset id is not
                // stored as 0.
                return "INSERT OR REPLACE INTO `files` (`echatId`,`identityKey`,`url`,`filePath`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileData value) {
                stmt.bindLong(1, value.getEchatId());
                if (value.getIdentityKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIdentityKey());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUrl());
                }
                if (value.getFilePath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFilePath());
                }
                stmt.bindLong(5, value.getType());
            }
        };
        this.__preparedStmtOfClearFilePathByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps the rows but drops their local path, so a later lookup by key still finds
                // the url.
                String query = "UPDATE files SET filePath = null WHERE type = ?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "delete from files";
                return query;
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "delete from files WHERE type = ?";
                return query;
            }
        };
    }

    @Override
    public void insert(final FileData files) {
        // Room's guard against being called from inside a suspending transaction; it runs before
        // the transaction opens.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            __insertionAdapterOfFileData.insert(files);
            // Marking success before endTransaction is what commits; if the insert throws,
            // endTransaction rolls the work back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearFilePathByType(final int type) {
        this.__db.assertNotSuspendingTransaction();
        // The type is bound to the shared statement before the transaction starts, and the release
        // in the finally block returns the statement even when execution throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfClearFilePathByType.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, type);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearFilePathByType.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // This statement takes no arguments, so it wipes every row of the table in one
        // transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteByType(final int type) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, type);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
    public FileData load(final String identityKey) {
        final String _sql = "SELECT * from files where identityKey = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds SQL NULL, and since identityKey = NULL is never true in SQL, the query
        // then finds no row and the method returns null.
        if (identityKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, identityKey);
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs without an explicit transaction; the cursor and the pooled query are both released
        // in the finally block whatever happens.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indices are looked up by name once, and the lookup throws if the result lacks
            // a column.
            final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
            final int _cursorIndexOfIdentityKey = CursorUtil.getColumnIndexOrThrow(_cursor, "identityKey");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final FileData _result;
            // Only the first row is read; any further rows with the same key are ignored.
            if(_cursor.moveToFirst()) {
                _result = new FileData();
                final int _tmpEchatId;
                _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
                _result.setEchatId(_tmpEchatId);
                final String _tmpIdentityKey;
                if (_cursor.isNull(_cursorIndexOfIdentityKey)) {
                    _tmpIdentityKey = null;
                } else {
                    _tmpIdentityKey = _cursor.getString(_cursorIndexOfIdentityKey);
                }
                _result.setIdentityKey(_tmpIdentityKey);
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _result.setFilePath(_tmpFilePath);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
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
    public void insertAll(final List<FileData> files) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failure on any element rolls back every
            // row of the call.
            __insertionAdapterOfFileData.insert(files);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * This DAO uses no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
