/*
 * Stand-in for the LitePal ORM (not served by any registry here): only the members the app calls.
 * Rows live in a plain SQLite database, one table per class, one column per declared field.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static synchronized SQLiteDatabase db() {
        if (database == null) {
            // The file name is fixed here, with no schema version, whereas LitePal takes the
            // database name and version from the app's litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Creates the class's table on first use. */
    public static String table(Class<?> type) {
        String name = type.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type)) {
            // Every field that is not a String becomes a NUMERIC column here, whereas LitePal
            // picks integer, real or text by the field's type.
            sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " NUMERIC");
        }
        db().execSQL(sql.append(")").toString());
        return name;
    }

    public static ContentValues values(Object row) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(row.getClass())) {
            Object v = f.get(row);
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Number) {
                values.put(f.getName(), ((Number) v).doubleValue());
            } else {
                values.put(f.getName(), v.toString());
            }
        }
        return values;
    }

    static void read(Cursor c, Object row) throws IllegalAccessException {
        for (Field f : columns(row.getClass())) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) f.set(row, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
            else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
            else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
            else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
        }
    }
}
