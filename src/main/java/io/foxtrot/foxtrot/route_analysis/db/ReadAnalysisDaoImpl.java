/*
 * Concrete ReadAnalysisDao backed by a single RoomDatabase. The constructor prepares an insertion
 * adapter and two reusable delete statements. Each write runs inside a transaction that is marked
 * successful only after the statement completes, so an exception rolls it back. trimToLimit wraps
 * the parent's count-then-delete in one transaction, and each query reads a single integer from
 * the first cursor row.
 */
package io.foxtrot.foxtrot.route_analysis.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReadAnalysisDaoImpl extends ReadAnalysisDao {
  private final RoomDatabase __db;

  // The insertion adapter and shared statements are built once and reused. Each shared statement
  // is acquired before use and released in a finally block so it can be handed out again.
  private final EntityInsertionAdapter __insertionAdapterOfReadAnalysis;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldest;

  public ReadAnalysisDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadAnalysis = new EntityInsertionAdapter<ReadAnalysis>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `read_analyses`(`routeId`,`routeStartTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadAnalysis value) {
        // A null routeId is bound as SQL NULL. Because the column is NOT NULL and the insert uses
        // OR IGNORE, SQLite skips that row instead of failing.
        if (value.routeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.routeId);
        }
        stmt.bindLong(2, value.routeStartTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM read_analyses";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM read_analyses WHERE routeId NOT IN (SELECT routeId FROM read_analyses ORDER BY routeStartTime DESC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<ReadAnalysis> analyses) {
    // All rows go in one transaction, so an exception partway through leaves none of them
    // inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReadAnalysis.insert(analyses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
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
  void deleteOldest(int countToKeep) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldest.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The only placeholder is the LIMIT in the subquery, bound at index 1.
      _stmt.bindLong(_argIndex, countToKeep);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldest.release(_stmt);
    }
  }

  @Override
  public void trimToLimit() {
    __db.beginTransaction();
    try {
      // Running the parent's count and conditional delete inside this transaction makes them one
      // unit. The begin and end calls in deleteOldest nest inside it.
      super.trimToLimit();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  int count2() {
    final String _sql = "SELECT COUNT(*) from read_analyses";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An empty cursor gives 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByRouteIds(List<String> routeIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT count(1) FROM read_analyses where routeId IN (");
    final int _inputSize = routeIds.size();
    // One placeholder is added per id. For example, three ids give "IN (?,?,?)", bound at indexes
    // 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : routeIds) {
      // A null id is bound as NULL, which matches no stored routeId, because an SQL comparison
      // with NULL is never true.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
