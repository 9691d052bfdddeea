/*
 * getInstance lazily builds one Room database file named by DB_NAME, using double-checked locking
 * on the class. The abstract DAO getters are implemented by EChatDatabase_Impl. The public
 * instance field stays null until getInstance has run once.
 */
package com.landaria.echatsdk.datalib;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.landaria.echatsdk.sdk.pro.ChatDao;
import com.landaria.echatsdk.sdk.pro.ChatMessageDao;
import com.landaria.echatsdk.sdk.pro.ConfigMessageDao;
import com.landaria.echatsdk.sdk.pro.FileDao;
import com.landaria.echatsdk.sdk.pro.StaffDao;
import com.landaria.echatsdk.sdk.pro.WaitGetDao;

/**
 * The SDK's database: chats, messages, configs, files, staffs and wait-gets. Room builds
 * EChatDatabase_Impl. Reads may run on the main thread because EChatSDK's unread counts answer
 * synchronously.
 */
public abstract class EChatDatabase extends RoomDatabase {

    public static final String DB_NAME = "echat-sdk.db";

    /**
     * volatile, so a thread that reads a non-null instance also sees the fully built database.
     */
    public static volatile EChatDatabase instance;

    public static EChatDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (EChatDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity. Once
                    // the database is built, the context passed on later calls is ignored.
                    instance = Room.databaseBuilder(context.getApplicationContext(), EChatDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ChatDao chatDao();

    public abstract ChatMessageDao messageDao();

    public abstract ConfigMessageDao configDao();

    public abstract FileDao fileDao();

    public abstract StaffDao staffDao();

    public abstract WaitGetDao waitGetDao();
}
