/*
 * Implements StaffDao with Room on the staffs table. The constructor prepares one insertion
 * adapter and one delete statement for the given database, and the three write methods reuse them
 * inside a transaction that commits only when the statement finishes without throwing. The two
 * reads bind their arguments into a pooled RoomSQLiteQuery, run it, copy the seven columns of each
 * row onto a Staff, and always close the cursor and release the query. Null text and a null
 * company id are written as SQL NULL and read back as null.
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

import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StaffDaoImpl implements StaffDao {
  // The database that all statements run against; its transactions wrap every write.
  public final RoomDatabase __db;

  // Built once in the constructor and shared by insert and insertAll, which bind each Staff into
  // its INSERT statement.
  public final EntityInsertionAdapter<Staff> __insertionAdapterOfStaff;

  // Compiled delete statement reused by deleteAll; each use must acquire it and then release it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StaffDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaff = new EntityInsertionAdapter<Staff>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary key replaces the stored one
        // instead of failing, and nullif turns an echatId of 0 into NULL, so 0 is never written as
        // an id.
        return "INSERT OR REPLACE INTO `staffs` (`echatId`,`staffId`,`staffNickName`,`staffInfo`,`staffPhone`,`staffHead`,`companyId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Staff value) {
        // Slots follow the column list: 1 is echatId, 2 staffId through 6 staffHead, and 7
        // companyId; each null field is bound as SQL NULL.
        stmt.bindLong(1, value.getEchatId());
        if (value.getStaffId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStaffId());
        }
        if (value.getStaffNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStaffNickName());
        }
        if (value.getStaffInfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStaffInfo());
        }
        if (value.getStaffPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStaffPhone());
        }
        if (value.getStaffHead() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStaffHead());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getCompanyId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from staffs";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Staff staff) {
    // Insert runs in its own transaction: setTransactionSuccessful marks it to commit, and if
    // insert throws, endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStaff.insert(staff);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Staff> staff) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any item rolls back every row
      // written before it; an empty list writes nothing.
      __insertionAdapterOfStaff.insert(staff);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after it ends, in
    // finally, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Staff> getStaffsByCompanyId(final Long companyId) {
    // A null companyId is bound as NULL, and in SQL companyId = NULL is never true, so that call
    // returns an empty list.
    final String _sql = "select * from staffs where companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong field.
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffNickName");
      final int _cursorIndexOfStaffInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "staffInfo");
      final int _cursorIndexOfStaffPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "staffPhone");
      final int _cursorIndexOfStaffHead = CursorUtil.getColumnIndexOrThrow(_cursor, "staffHead");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      // Sized to the row count so adding every row needs no regrowth; each row becomes a new
      // Staff.
      final List<Staff> _result = new ArrayList<Staff>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Staff _item;
        _item = new Staff();
        // echatId is read as an int with no null check, while the six other columns check isNull
        // first and keep NULL as null.
        _item.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
        final String _tmpStaffId;
        if (_cursor.isNull(_cursorIndexOfStaffId)) {
          _tmpStaffId = null;
        } else {
          _tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
        }
        _item.setStaffId(_tmpStaffId);
        final String _tmpStaffNickName;
        if (_cursor.isNull(_cursorIndexOfStaffNickName)) {
          _tmpStaffNickName = null;
        } else {
          _tmpStaffNickName = _cursor.getString(_cursorIndexOfStaffNickName);
        }
        _item.setStaffNickName(_tmpStaffNickName);
        final String _tmpStaffInfo;
        if (_cursor.isNull(_cursorIndexOfStaffInfo)) {
          _tmpStaffInfo = null;
        } else {
          _tmpStaffInfo = _cursor.getString(_cursorIndexOfStaffInfo);
        }
        _item.setStaffInfo(_tmpStaffInfo);
        final String _tmpStaffPhone;
        if (_cursor.isNull(_cursorIndexOfStaffPhone)) {
          _tmpStaffPhone = null;
        } else {
          _tmpStaffPhone = _cursor.getString(_cursorIndexOfStaffPhone);
        }
        _item.setStaffPhone(_tmpStaffPhone);
        final String _tmpStaffHead;
        if (_cursor.isNull(_cursorIndexOfStaffHead)) {
          _tmpStaffHead = null;
        } else {
          _tmpStaffHead = _cursor.getString(_cursorIndexOfStaffHead);
        }
        _item.setStaffHead(_tmpStaffHead);
        final Long _tmpCompanyId;
        // companyId comes back as a boxed Long, so a NULL column stays null rather than becoming
        // 0.
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including a throw
      // during mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Staff getStaff(final Long companyId, final String staffId) {
    final String _sql = "select * from staffs where companyId = ? and staffId = ?";
    // Acquired with two argument slots, bound in order: companyId in slot 1 and staffId in slot 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    _argIndex = 2;
    // As with companyId, a null staffId can never match, so the lookup returns null.
    if (staffId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, staffId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfStaffId = CursorUtil.getColumnIndexOrThrow(_cursor, "staffId");
      final int _cursorIndexOfStaffNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "staffNickName");
      final int _cursorIndexOfStaffInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "staffInfo");
      final int _cursorIndexOfStaffPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "staffPhone");
      final int _cursorIndexOfStaffHead = CursorUtil.getColumnIndexOrThrow(_cursor, "staffHead");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final Staff _result;
      // Only the first matching row is mapped; if several rows share the company and staff id, the
      // rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Staff();
        _result.setEchatId(_cursor.getInt(_cursorIndexOfEchatId));
        final String _tmpStaffId;
        if (_cursor.isNull(_cursorIndexOfStaffId)) {
          _tmpStaffId = null;
        } else {
          _tmpStaffId = _cursor.getString(_cursorIndexOfStaffId);
        }
        _result.setStaffId(_tmpStaffId);
        final String _tmpStaffNickName;
        if (_cursor.isNull(_cursorIndexOfStaffNickName)) {
          _tmpStaffNickName = null;
        } else {
          _tmpStaffNickName = _cursor.getString(_cursorIndexOfStaffNickName);
        }
        _result.setStaffNickName(_tmpStaffNickName);
        final String _tmpStaffInfo;
        if (_cursor.isNull(_cursorIndexOfStaffInfo)) {
          _tmpStaffInfo = null;
        } else {
          _tmpStaffInfo = _cursor.getString(_cursorIndexOfStaffInfo);
        }
        _result.setStaffInfo(_tmpStaffInfo);
        final String _tmpStaffPhone;
        if (_cursor.isNull(_cursorIndexOfStaffPhone)) {
          _tmpStaffPhone = null;
        } else {
          _tmpStaffPhone = _cursor.getString(_cursorIndexOfStaffPhone);
        }
        _result.setStaffPhone(_tmpStaffPhone);
        final String _tmpStaffHead;
        if (_cursor.isNull(_cursorIndexOfStaffHead)) {
          _tmpStaffHead = null;
        } else {
          _tmpStaffHead = _cursor.getString(_cursorIndexOfStaffHead);
        }
        _result.setStaffHead(_tmpStaffHead);
        final Long _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
      } else {
        // No matching row gives null, not an empty Staff.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column maps to a string or a number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
