/*
 * Stand-in for LitePal's query builder: where(...) then findFirst(Class).
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> T findFirst(Class<T> type) {
        String table = LitePal.table(type);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        try (Cursor c = LitePal.db().query(table, null, where, args, null, null, "id", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            T row = type.getDeclaredConstructor().newInstance();
            LitePal.read(c, row);
            if (row instanceof LitePalSupport) {
                ((LitePalSupport) row).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
