/*
 * Supplies the database Room opens. createOpenHelper declares schema version 1 with six tables,
 * createInvalidationTracker watches the same TABLES, and each DAO getter builds its implementation
 * once, on first use, under the database's lock. The CREATE statements run only when the file is
 * first created, and the schema is never checked on open. A changed CREATE statement therefore
 * affects only databases created afresh. clearAllTables empties every table in TABLES inside one
 * transaction.
 */
package com.landaria.echatsdk.datalib;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.landaria.echatsdk.sdk.pro.ChatDao;
import com.landaria.echatsdk.sdk.pro.ChatDaoImpl;
import com.landaria.echatsdk.sdk.pro.ChatMessageDao;
import com.landaria.echatsdk.sdk.pro.ChatMessageDao2;
import com.landaria.echatsdk.sdk.pro.ConfigMessageDao;
import com.landaria.echatsdk.sdk.pro.ConfigMessageDaoImpl;
import com.landaria.echatsdk.sdk.pro.FileDao;
import com.landaria.echatsdk.sdk.pro.FileDataDaoImpl;
import com.landaria.echatsdk.sdk.pro.StaffDao;
import com.landaria.echatsdk.sdk.pro.StaffDaoImpl;
import com.landaria.echatsdk.sdk.pro.WaitGetDao;
import com.landaria.echatsdk.sdk.pro.WaitGetDao2;

import java.util.HashMap;
import java.util.Set;

/**
 * Written in the shape of Room's generated code (there is no annotation processor);
 * Room.databaseBuilder finds it by the name EChatDatabase + "_Impl". The tables have the columns
 * the DAOs' SQL reads and writes.
 */
public final class EChatDatabase_Impl extends EChatDatabase {
    /**
     * This list drives dropAllTables, clearAllTables and the invalidation tracker. A table created
     * in createAllTables but missing here would be neither cleared nor tracked.
     */
    private static final String[] TABLES = {"messages", "configs", "files", "staffs", "wgets", "chats"};

    /**
     * volatile pairs with the double-checked locking in each getter, so a thread that reads a
     * non-null DAO sees it fully constructed.
     */
    private volatile ChatDao _chatDao;
    private volatile ChatMessageDao _chatMessageDao;
    private volatile ConfigMessageDao _configMessageDao;
    private volatile FileDao _fileDao;
    private volatile StaffDao _staffDao;
    private volatile WaitGetDao _waitGetDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) is the schema version, and the two trailing strings are the identity hashes
        // Room compares. EChatDatabase's builder adds no migrations, so opening a file stored at
        // another version makes Room fail instead of converting it.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every table keys its rows by an autoincrementing echatId, so SQLite does not
                // hand out the ids of deleted rows again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`echatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `visitorId` TEXT, `companyId` INTEGER, `mid` INTEGER, `et` TEXT, `mt` TEXT, `data` TEXT, `h5Extra` TEXT, `nativeExtra` TEXT, `bridgeMsgId` TEXT, `clientFileId` TEXT, `identityKey` TEXT, `isForward` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `show` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `configs` (`echatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `visitorId` TEXT, `companyId` INTEGER, `data` TEXT, `mt` TEXT, `isForward` INTEGER NOT NULL, `isPublic` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`echatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identityKey` TEXT, `url` TEXT, `filePath` TEXT, `type` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `staffs` (`echatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staffId` TEXT, `staffNickName` TEXT, `staffInfo` TEXT, `staffPhone` TEXT, `staffHead` TEXT, `companyId` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `wgets` (`echatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `companyId` INTEGER, `visitorId` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`echatId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `visitorId` TEXT, `companyId` INTEGER, `staffId` INTEGER NOT NULL, `chatStatus` INTEGER NOT NULL, `status` INTEGER NOT NULL, `canChatNow` INTEGER NOT NULL, `talkId` TEXT, `talkType` INTEGER NOT NULL, `lastMessage` TEXT, `unreadCount` INTEGER NOT NULL, `title` TEXT, `icon` TEXT, `top` INTEGER NOT NULL, `hide` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "echat-sdk-1", "echat-sdk-1");
        return config.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(config.context)
                        .name(config.name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow tables or views. The tracker follows exactly
        // the six names in TABLES.
        return new InvalidationTracker(this, new HashMap<String, String>(), new HashMap<String, Set<String>>(), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Deletes rows but keeps the tables. All deletes run in one transaction, so a failure
        // partway leaves every table unchanged.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public ChatDao chatDao() {
        // Double-checked lazy creation on this: the first caller builds the DAO, and later callers
        // get the same object without taking the lock.
        if (_chatDao == null) {
            synchronized (this) {
                if (_chatDao == null) {
                    _chatDao = new ChatDaoImpl(this);
                }
            }
        }
        return _chatDao;
    }

    @Override
    public ChatMessageDao messageDao() {
        // messageDao is backed by ChatMessageDao2, with the same one-time creation.
        if (_chatMessageDao == null) {
            synchronized (this) {
                if (_chatMessageDao == null) {
                    _chatMessageDao = new ChatMessageDao2(this);
                }
            }
        }
        return _chatMessageDao;
    }

    @Override
    public ConfigMessageDao configDao() {
        if (_configMessageDao == null) {
            synchronized (this) {
                if (_configMessageDao == null) {
                    _configMessageDao = new ConfigMessageDaoImpl(this);
                }
            }
        }
        return _configMessageDao;
    }

    @Override
    public FileDao fileDao() {
        if (_fileDao == null) {
            synchronized (this) {
                if (_fileDao == null) {
                    _fileDao = new FileDataDaoImpl(this);
                }
            }
        }
        return _fileDao;
    }

    @Override
    public StaffDao staffDao() {
        if (_staffDao == null) {
            synchronized (this) {
                if (_staffDao == null) {
                    _staffDao = new StaffDaoImpl(this);
                }
            }
        }
        return _staffDao;
    }

    @Override
    public WaitGetDao waitGetDao() {
        if (_waitGetDao == null) {
            synchronized (this) {
                if (_waitGetDao == null) {
                    // waitGetDao is backed by WaitGetDao2, with the same one-time creation.
                    _waitGetDao = new WaitGetDao2(this);
                }
            }
        }
        return _waitGetDao;
    }
}
