/*
 * Hand-written Room implementation of LogDataBase, version 1, holding the single table `logs`.
 * Room.databaseBuilder creates it and calls createOpenHelper, whose delegate makes or drops the
 * table and records the open database. createInvalidationTracker tells Room which tables to watch.
 * logDao lazily builds one RoomLogDao on top of this database.
 */
package com.landaria.echatsdk.datalib;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.landaria.echatsdk.sdk.pro.LogDao;
import com.landaria.echatsdk.sdk.pro.RoomLogDao;

import java.util.HashMap;
import java.util.Set;

/**
 * Written in the shape of Room's generated code; Room.databaseBuilder finds it by the name
 * LogDataBase + "_Impl".
 */
public final class LogDataBase_Impl extends LogDataBase {
    private volatile LogDao _logDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version 1 is the schema version. The same identity string is passed as
        // both the identity hash and the legacy hash, and Room compares them against what it
        // stored in the file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column names and types must match LogModel, including its @ColumnInfo names. The
                // booleans are stored as INTEGER NOT NULL. The check below never rejects the
                // schema, so any mismatch surfaces only when a query runs.
                db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashPath` TEXT, `logPath` TEXT, `url` TEXT, `errorMessage` TEXT, `hasEChat` INTEGER NOT NULL, `isUpload` INTEGER NOT NULL, `sdk_version` TEXT, `h5_version` TEXT, `app_version` TEXT, `createTime` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `logs`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Room expects the opened database to be recorded here before its invalidation
                // tracker is set up on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Always reports the schema as valid, so opening an existing file never fails a
                // schema comparison.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "echat-log-1", "echat-log-1");
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context)
                        .name(config.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views and no shadow tables; only `logs` is tracked for change notifications.
        return new InvalidationTracker(this, new HashMap<String, String>(), new HashMap<String, Set<String>>(), "logs");
    }

    @Override
    public void clearAllTables() {
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction. endTransaction in finally ends it whether or
            // not DELETE succeeds, and rolls back unless setTransactionSuccessful was reached.
            beginTransaction();
            _db.execSQL("DELETE FROM `logs`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public LogDao logDao() {
        // Double-checked locking on this database, with the field volatile, so every caller gets
        // the same RoomLogDao.
        if (_logDao == null) {
            synchronized (this) {
                if (_logDao == null) {
                    _logDao = new RoomLogDao(this);
                }
            }
        }
        return _logDao;
    }
}
