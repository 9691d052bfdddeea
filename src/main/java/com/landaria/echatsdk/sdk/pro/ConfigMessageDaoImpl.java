/*
 * Reads and writes ConfigMessage rows in the SQLite table `configs` through a Room database. The
 * constructor builds three entity adapters and one shared delete statement, and the write methods
 * reuse them. Each write runs inside its own transaction, so a failure part-way rolls back the
 * whole call. Read methods bind their arguments to a pooled query, walk the cursor and turn each
 * row into a ConfigMessage. The data map is stored as JSON text through JsonUtils2 on the way in
 * and parsed back on the way out. observeByVisitor hands its query to the invalidation tracker,
 * which runs it again whenever `configs` changes.
 */
package com.landaria.echatsdk.sdk.pro;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class ConfigMessageDaoImpl implements ConfigMessageDao {
  /**
   * Database that every adapter and query below is bound to; all transactions are opened on it.
   */
  public final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE and is used by update, so that method both adds new rows and
   * overwrites conflicting ones.
   */
  public final EntityInsertionAdapter<ConfigMessage> __insertionAdapterOfConfigMessage;

  /**
   * Deletes by echatId only and ignores the object's other fields; insert and insertAll take their
   * returned counts from it.
   */
  public final EntityDeletionOrUpdateAdapter<ConfigMessage> __deletionAdapterOfConfigMessage;

  /**
   * Rewrites all nine columns of the row whose echatId matches; used by delete and updateAll.
   */
  public final EntityDeletionOrUpdateAdapter<ConfigMessage> __updateAdapterOfConfigMessage;

  /**
   * Shared statement reused by clear; every acquire must be paired with a release so later calls
   * can take it again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the three adapters and the shared statement once, so each write method reuses them
   * instead of building SQL on every call.
   */
  public ConfigMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigMessage = new EntityInsertionAdapter<ConfigMessage>(__db) {
      @Override
      public String createQuery() {
        // The nine ? positions follow the column list in order, and bind below must fill them in
        // that same order. nullif(?, 0) stores NULL instead of 0 for echatId, so an object whose
        // echatId is still 0 is never stored under id 0. A row that conflicts with the new one is
        // replaced rather than raising an error.
        return "INSERT OR REPLACE INTO `configs` (`echatId`,`visitorId`,`companyId`,`data`,`mt`,`isForward`,`isPublic`,`updateTime`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigMessage value) {
        stmt.bindLong(1, value.getEchatId());
        // Nullable fields (visitorId, companyId, the JSON of data, mt) are bound as SQL NULL when
        // absent.
        if (value.getVisitorId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVisitorId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCompanyId());
        }
        final String _tmp;
        // The data map is stored as JSON text; whatever JsonUtils2 returns, including null,
        // becomes column 4, and the read paths parse it back with fromJsonToMap.
        _tmp = JsonUtils2.toJsonString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getMt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMt());
        }
        // isForward, isPublic and both timestamps are primitives and are bound without a null
        // check.
        stmt.bindLong(6, value.getIsForward());
        stmt.bindLong(7, value.getIsPublic());
        stmt.bindLong(8, value.getUpdateTime());
        stmt.bindLong(9, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfConfigMessage = new EntityDeletionOrUpdateAdapter<ConfigMessage>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so rows are matched solely by echatId; an echatId with no row
        // deletes nothing and counts 0.
        return "DELETE FROM `configs` WHERE `echatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigMessage value) {
        stmt.bindLong(1, value.getEchatId());
      }
    };
    this.__updateAdapterOfConfigMessage = new EntityDeletionOrUpdateAdapter<ConfigMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and inside the callers' transactions that
        // rolls back the whole batch. Placeholders 1 to 9 carry the new values and 10 is the WHERE
        // key.
        return "UPDATE OR ABORT `configs` SET `echatId` = ?,`visitorId` = ?,`companyId` = ?,`data` = ?,`mt` = ?,`isForward` = ?,`isPublic` = ?,`updateTime` = ?,`createTime` = ? WHERE `echatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigMessage value) {
        // Columns 1 to 9 are bound exactly as in the insertion adapter, so a change to one column
        // mapping must be made in both.
        stmt.bindLong(1, value.getEchatId());
        if (value.getVisitorId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVisitorId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCompanyId());
        }
        final String _tmp;
        _tmp = JsonUtils2.toJsonString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getMt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMt());
        }
        stmt.bindLong(6, value.getIsForward());
        stmt.bindLong(7, value.getIsPublic());
        stmt.bindLong(8, value.getUpdateTime());
        stmt.bindLong(9, value.getCreateTime());
        // The WHERE key is the object's own echatId, the same value as column 1, so this rewrite
        // never moves a row to another id.
        stmt.bindLong(10, value.getEchatId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so clear empties the whole table.
        final String _query = "delete from configs";
        return _query;
      }
    };
  }

  /**
   * Runs the INSERT OR REPLACE adapter. A new echatId adds a row, an existing one has its row
   * replaced, and an echatId of 0 is stored through nullif as NULL.
   */
  @Override
  public void update(final ConfigMessage configMessage) {
    // setTransactionSuccessful is reached only if the write did not throw, so endTransaction in
    // finally either commits or rolls back. The same pattern guards every write below.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigMessage.insert(configMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose echatId matches and returns how many rows were deleted: with a row for
   * echatId 7 present the result is 1, otherwise 0.
   */
  @Override
  public int insert(final ConfigMessage configMessage) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfConfigMessage.handle(configMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  /**
   * Applies the UPDATE adapter to every item in one transaction. Items whose echatId has no row
   * are skipped without error, and one aborting item undoes all of them.
   */
  @Override
  public void updateAll(final List<ConfigMessage> configMessageList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConfigMessage.handleMultiple(configMessageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each item's row by echatId in one transaction and returns the total removed: for three
   * items of which two exist, _total ends at 2.
   */
  @Override
  public int insertAll(final List<ConfigMessage> configMessageList) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfConfigMessage.handleMultiple(configMessageList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  /**
   * Runs the UPDATE adapter, overwriting the stored row that has this echatId with the object's
   * current fields; if no row has that echatId, nothing changes.
   */
  @Override
  public void delete(final ConfigMessage configMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConfigMessage.handle(configMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets isForward on every row whose echatId is in the list and returns the number of rows
   * changed. Rows left with an isForward other than 0 drop out of observeByVisitor, while the
   * other queries still return them.
   */
  @Override
  public int deleteByIds(final int isForward, final List<Long> echatIdList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE configs SET isForward = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE echatId in (");
    // One ? per id, so the SQL text varies with the list size. For isForward 1 and ids [4, 9] the
    // SQL is "... SET isForward = ? WHERE echatId in (?,?)", with 1 bound at position 1, 4 at
    // position 2 and 9 at position 3.
    StringUtil.appendPlaceholders(_stringBuilder, echatIdList.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isForward);
    _argIndex = 2;
    for (Long _item : echatIdList) {
      // A null id is bound as NULL, and NULL compares equal to nothing in SQL, so it matches no
      // row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction begins; only its execution runs
    // inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row of configs in one transaction.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction in the same finally, so the shared statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Live list of one visitor's rows that belong to companyId or are public, and that have
   * isForward 0. A null visitorId matches nothing, so the list is empty; a null companyId leaves
   * only the rows with isPublic 1.
   */
  @Override
  public LiveData<List<ConfigMessage>> observeByVisitor(final String visitorId,
      final Long companyId) {
    final String _sql = "SELECT * FROM configs WHERE visitorId = ? and (companyId = ? or isPublic = 1) and isForward == 0";
    // The query object is bound once here and reused by every later run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    _argIndex = 2;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    // The tracker runs the callable when the LiveData becomes active and again after each change
    // to configs. Passing false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"configs"}, false, new Callable<List<ConfigMessage>>() {
      @Override
      public List<ConfigMessage> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, but keeps _statement because later
        // runs still need it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
          final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
          final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
          final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          // getColumnIndexOrThrow fails at once if a column is missing from SELECT *, and the list
          // is presized from the cursor's row count.
          final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConfigMessage _item;
            _item = new ConfigMessage();
            final int _tmpEchatId;
            _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
            _item.setEchatId(_tmpEchatId);
            final String _tmpVisitorId;
            // The string columns and companyId are checked with isNull first, so a NULL column
            // reaches the entity as null. isForward, isPublic and the timestamps are read directly
            // as numbers.
            if (_cursor.isNull(_cursorIndexOfVisitorId)) {
              _tmpVisitorId = null;
            } else {
              _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
            }
            _item.setVisitorId(_tmpVisitorId);
            final Integer _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            }
            _item.setCompanyId(_tmpCompanyId);
            final Map<String, Object> _tmpData;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            // A NULL data column is passed on as null, and fromJsonToMap decides the resulting
            // map.
            _tmpData = JsonUtils2.fromJsonToMap(_tmp);
            _item.setData(_tmpData);
            final String _tmpMt;
            if (_cursor.isNull(_cursorIndexOfMt)) {
              _tmpMt = null;
            } else {
              _tmpMt = _cursor.getString(_cursorIndexOfMt);
            }
            _item.setMt(_tmpMt);
            final int _tmpIsForward;
            _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
            _item.setIsForward(_tmpIsForward);
            final int _tmpIsPublic;
            _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
            _item.setIsPublic(_tmpIsPublic);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is handed back only when this callable is finalized, because every run
      // until then still binds through it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Uses the same visitor and company-or-public filter as observeByVisitor but keeps rows of any
   * isForward value. It reads once and orders the rows newest createTime first.
   */
  @Override
  public List<ConfigMessage> queryByVisitorAndCompany(final String visitorId,
      final Long companyId) {
    final String _sql = "SELECT * FROM configs WHERE visitorId = ? and (companyId = ? or isPublic = 1) order by createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    _argIndex = 2;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    // The cursor and the pooled query are both released in finally, so each call returns the query
    // to the pool even if mapping throws; the other one-shot queries below do the same.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
      final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigMessage _item;
        _item = new ConfigMessage();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = JsonUtils2.fromJsonToMap(_tmp);
        _item.setData(_tmpData);
        final String _tmpMt;
        if (_cursor.isNull(_cursorIndexOfMt)) {
          _tmpMt = null;
        } else {
          _tmpMt = _cursor.getString(_cursorIndexOfMt);
        }
        _item.setMt(_tmpMt);
        final int _tmpIsForward;
        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.setIsForward(_tmpIsForward);
        final int _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
        _item.setIsPublic(_tmpIsPublic);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row with no filter and no ORDER BY, so the row order is whatever SQLite yields.
   */
  @Override
  public List<ConfigMessage> queryAll() {
    final String _sql = "select * from configs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
      final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigMessage _item;
        _item = new ConfigMessage();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = JsonUtils2.fromJsonToMap(_tmp);
        _item.setData(_tmpData);
        final String _tmpMt;
        if (_cursor.isNull(_cursorIndexOfMt)) {
          _tmpMt = null;
        } else {
          _tmpMt = _cursor.getString(_cursorIndexOfMt);
        }
        _item.setMt(_tmpMt);
        final int _tmpIsForward;
        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.setIsForward(_tmpIsForward);
        final int _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
        _item.setIsPublic(_tmpIsPublic);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches all three arguments exactly, with no isPublic fallback, and orders newest first. A
   * null in any argument matches no row and gives an empty list.
   */
  @Override
  public List<ConfigMessage> queryByVisitorAndType(final String visitorId, final Integer companyId,
      final String mt) {
    final String _sql = "SELECT * FROM configs WHERE visitorId = ? and companyId = ? and mt = ? order by createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    _argIndex = 2;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, companyId);
    }
    _argIndex = 3;
    if (mt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mt);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
      final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigMessage _item;
        _item = new ConfigMessage();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = JsonUtils2.fromJsonToMap(_tmp);
        _item.setData(_tmpData);
        final String _tmpMt;
        if (_cursor.isNull(_cursorIndexOfMt)) {
          _tmpMt = null;
        } else {
          _tmpMt = _cursor.getString(_cursorIndexOfMt);
        }
        _item.setMt(_tmpMt);
        final int _tmpIsForward;
        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.setIsForward(_tmpIsForward);
        final int _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
        _item.setIsPublic(_tmpIsPublic);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows for one visitor regardless of company, isPublic or isForward, in no set
   * order.
   */
  @Override
  public List<ConfigMessage> queryByVisitorId(final String visitorId) {
    final String _sql = "SELECT * FROM configs WHERE visitorId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (visitorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, visitorId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEchatId = CursorUtil.getColumnIndexOrThrow(_cursor, "echatId");
      final int _cursorIndexOfVisitorId = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfMt = CursorUtil.getColumnIndexOrThrow(_cursor, "mt");
      final int _cursorIndexOfIsForward = CursorUtil.getColumnIndexOrThrow(_cursor, "isForward");
      final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<ConfigMessage> _result = new ArrayList<ConfigMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConfigMessage _item;
        _item = new ConfigMessage();
        final int _tmpEchatId;
        _tmpEchatId = _cursor.getInt(_cursorIndexOfEchatId);
        _item.setEchatId(_tmpEchatId);
        final String _tmpVisitorId;
        if (_cursor.isNull(_cursorIndexOfVisitorId)) {
          _tmpVisitorId = null;
        } else {
          _tmpVisitorId = _cursor.getString(_cursorIndexOfVisitorId);
        }
        _item.setVisitorId(_tmpVisitorId);
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Map<String, Object> _tmpData;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfData);
        }
        _tmpData = JsonUtils2.fromJsonToMap(_tmp);
        _item.setData(_tmpData);
        final String _tmpMt;
        if (_cursor.isNull(_cursorIndexOfMt)) {
          _tmpMt = null;
        } else {
          _tmpMt = _cursor.getString(_cursorIndexOfMt);
        }
        _item.setMt(_tmpMt);
        final int _tmpIsForward;
        _tmpIsForward = _cursor.getInt(_cursorIndexOfIsForward);
        _item.setIsForward(_tmpIsForward);
        final int _tmpIsPublic;
        _tmpIsPublic = _cursor.getInt(_cursorIndexOfIsPublic);
        _item.setIsPublic(_tmpIsPublic);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.setUpdateTime(_tmpUpdateTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so this DAO declares no extra classes it depends on.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
