/*
 * Runs the diagnostic request queries on a RoomDatabase. The constructor prepares one insertion
 * adapter and three reusable statements. Each write method acquires its statement and runs it
 * inside a transaction that it marks successful; in finally it ends the transaction and releases
 * the statement. Reads go through a cursor that is mapped row by row into RoomDiagnosticRequest
 * objects, turning millisecond timestamps into DateTime, integers into Boolean and JSON text into
 * JsonObject. Writes convert the same values in the opposite direction.
 */
package io.foxtrot.android.sdk.logger.db.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings({"unchecked", "deprecation"})
public class DiagnosticRequestDao_Impl extends DiagnosticRequestDao {
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR IGNORE statement for one entity, so a duplicate requestId
  // leaves the stored row untouched.
  private final EntityInsertionAdapter __insertionAdapterOfRoomDiagnosticRequest;

  // Each SharedSQLiteStatement compiles its SQL once and hands it out through acquire; release
  // must follow so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfMarkComplete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DiagnosticRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomDiagnosticRequest = new EntityInsertionAdapter<RoomDiagnosticRequest>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `RoomDiagnosticRequest`(`requestId`,`requestTimestamp`,`isComplete`,`params`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoomDiagnosticRequest value) {
        stmt.bindLong(1, value.requestId);
        stmt.bindLong(2, value.requestTimestamp.getMillis());
        // The nullable Boolean becomes 1, 0 or SQL NULL: true binds 1, false binds 0 and null
        // binds NULL in the isComplete column.
        final Integer _tmp;
        final Boolean _tmp_1 = value.complete;
        if (_tmp_1 == null) {
          _tmp = null;
        } else {
          _tmp = _tmp_1 ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        String _tmp_2;
        // params is stored as JSON text; when the conversion yields null, the column gets NULL
        // instead of a string.
        _tmp_2 = JsonUtils.toJsonString(value.params);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfMarkComplete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE roomdiagnosticrequest SET isComplete = 1 WHERE requestId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM roomdiagnosticrequest WHERE requestId NOT IN (SELECT requestId from roomdiagnosticrequest ORDER BY requestTimestamp DESC limit 50)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM roomdiagnosticrequest";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and released in finally, so it goes
    // back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<RoomDiagnosticRequest> getIncomplete() {
    final String _sql = "SELECT * FROM roomdiagnosticrequest where isComplete = 0";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("requestId");
      final int _cursorIndexOfRequestTimestamp = _cursor.getColumnIndexOrThrow("requestTimestamp");
      final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
      final int _cursorIndexOfParams = _cursor.getColumnIndexOrThrow("params");
      // Sized from the cursor's row count so the list does not need to grow.
      final List<RoomDiagnosticRequest> _result = new ArrayList<RoomDiagnosticRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpRequestId;
        _tmpRequestId = _cursor.getLong(_cursorIndexOfRequestId);
        final DateTime _tmpRequestTimestamp;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfRequestTimestamp);
        // Stored as epoch milliseconds and rebuilt as a DateTime in the default time zone.
        _tmpRequestTimestamp = new DateTime(_tmp);
        final Boolean _tmpIsComplete;
        final Integer _tmp_1;
        // NULL stays null, any nonzero integer becomes true and 0 becomes false; every row this
        // query returns has isComplete 0, so here the value is false.
        if (_cursor.isNull(_cursorIndexOfIsComplete)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsComplete);
        }
        if (_tmp_1 == null) {
          _tmpIsComplete = null;
        } else {
          _tmpIsComplete = _tmp_1 != 0;
        }
        final JsonObject _tmpParams;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfParams);
        _tmpParams = JsonUtils.parseObject(_tmp_2);
        final RoomDiagnosticRequest _item;
        _item = new RoomDiagnosticRequest(_tmpRequestId,_tmpRequestTimestamp,_tmpIsComplete,_tmpParams);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(RoomDiagnosticRequest diagnosticRequest) {
    // The insert runs in its own transaction, committed only if the adapter returns without
    // throwing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomDiagnosticRequest.insert(diagnosticRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markComplete(long requestId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkComplete.acquire();
    __db.beginTransaction();
    try {
      // Binds the id to the only placeholder, at position 1; an id with no matching row updates
      // nothing and raises no error.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, requestId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkComplete.release(_stmt);
    }
  }

  @Override
  public void deleteOld() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOld.release(_stmt);
    }
  }
}
