/*
 * Room database of crash-log rows kept in its own file apart from the chat data. getInstance
 * builds it once from the application context, and logDao hands out the single data-access object
 * for the `logs` table.
 */
package com.landaria.echatsdk.datalib;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.landaria.echatsdk.sdk.pro.LogDao;

/**
 * The crash-log database, apart from the chat data. Room builds LogDataBase_Impl.
 */
public abstract class LogDataBase extends RoomDatabase {

    /**
     * File name of the database in the app's database folder; Room opens or creates it under this
     * name.
     */
    public static final String DB_NAME = "echat-log.db";

    public static volatile LogDataBase instance;

    /**
     * Double-checked locking builds the database at most once, even with concurrent first calls.
     * Later calls ignore their context and return the first instance.
     */
    public static LogDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (LogDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), LogDataBase.class, DB_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract LogDao logDao();
}
