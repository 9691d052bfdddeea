/*
 * Stand-in for LitePal's row base class: save() inserts or updates the row, delete() removes it.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    public transient long baseObjId;

    /**
     * Only IllegalAccessException gives false here; LitePal's save() returns false on any
     * exception.
     */
    public boolean save() {
        try {
            String table = LitePal.table(getClass());
            if (baseObjId > 0) {
                return LitePal.db().update(table, LitePal.values(this), "id = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0;
            }
            baseObjId = LitePal.db().insert(table, null, LitePal.values(this));
            return baseObjId > 0;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.db().delete(LitePal.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
