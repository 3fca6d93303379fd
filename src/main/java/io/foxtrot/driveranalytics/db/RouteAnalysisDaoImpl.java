/*
 * Implements the route_analyses queries on a RoomDatabase with SQLite statements. An insertion
 * adapter binds each entity's six fields to an INSERT, and a reusable statement performs the
 * delete. Each write method wraps its work in a transaction. replaceAll opens an outer transaction
 * around the inherited delete-then-insert, so the nested transactions commit or roll back
 * together. getAll maps cursor rows back into entities and parses the stored JSON text into an
 * object.
 */
package io.foxtrot.driveranalytics.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.driveranalytics.db.entities.RouteAnalysisEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class RouteAnalysisDaoImpl extends RouteAnalysisDao {
  private final RoomDatabase __db;

  // Built once for each DAO and used by insertAll to turn entities into rows.
  private final EntityInsertionAdapter __insertionAdapterOfRoomRouteAnalysisWrapper;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RouteAnalysisDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomRouteAnalysisWrapper = new EntityInsertionAdapter<RouteAnalysisEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key.
        // For example, a fresh entity with id 0 gets a new key, while a non-zero id that is
        // already present aborts the insert with a constraint error.
        return "INSERT OR ABORT INTO `route_analyses`(`id`,`routeId`,`routeName`,`routeStartTime`,`analyticsVersion`,`routeAnalysisJson`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RouteAnalysisEntity value) {
        // Parameter indexes 1 to 6 follow the column list in the INSERT above, so reordering
        // either one means changing the other.
        stmt.bindLong(1, value.id);
        if (value.routeId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.routeId);
        }
        if (value.routeName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.routeName);
        }
        if (value.routeStartTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.routeStartTime);
        }
        if (value.analyticsVersion == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.analyticsVersion);
        }
        final String _tmp;
        // The JSON object is stored as text, and a null string from the conversion is bound as SQL
        // NULL.
        _tmp = JsonUtils.toJsonString(value.routeAnalysisJson);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    // Compiled once and shared; acquire and release in deleteAll hand it out for each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM route_analyses";
        return _query;
      }
    };
  }

  @Override
  public void replaceAll(Collection<RouteAnalysisEntity> entities) {
    // deleteAll and insertAll each open a nested transaction inside this outer one. If either step
    // throws, setTransactionSuccessful is skipped and the whole transaction rolls back, so the old
    // rows are kept.
    __db.beginTransaction();
    try {
      super.replaceAll(entities);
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
      // Returns the shared statement for the next call, even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<RouteAnalysisEntity> getAll() {
    final String _sql = "SELECT * FROM route_analyses order by routeStartTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Throws if a column is missing, so a table without one of these six columns fails here
      // rather than yielding half-filled entities.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRouteId = _cursor.getColumnIndexOrThrow("routeId");
      final int _cursorIndexOfRouteName = _cursor.getColumnIndexOrThrow("routeName");
      final int _cursorIndexOfRouteStartTime = _cursor.getColumnIndexOrThrow("routeStartTime");
      final int _cursorIndexOfAnalyticsVersion = _cursor.getColumnIndexOrThrow("analyticsVersion");
      final int _cursorIndexOfRouteAnalysisJson = _cursor.getColumnIndexOrThrow("routeAnalysisJson");
      // Sized to the row count. The loop keeps the query's order: newest routeStartTime first,
      // with NULL start times last because SQLite sorts NULL lowest.
      final List<RouteAnalysisEntity> _result = new ArrayList<RouteAnalysisEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RouteAnalysisEntity _item;
        _item = new RouteAnalysisEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.routeId = _cursor.getString(_cursorIndexOfRouteId);
        _item.routeName = _cursor.getString(_cursorIndexOfRouteName);
        // Checked first so that a NULL start time stays null in the Long field rather than being
        // read as a number.
        if (_cursor.isNull(_cursorIndexOfRouteStartTime)) {
          _item.routeStartTime = null;
        } else {
          _item.routeStartTime = _cursor.getLong(_cursorIndexOfRouteStartTime);
        }
        _item.analyticsVersion = _cursor.getString(_cursorIndexOfAnalyticsVersion);
        final JsonObject _tmp;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRouteAnalysisJson);
        // Parses the stored text back into a JsonObject, the reverse of the binding done by the
        // insertion adapter.
        _tmp = JsonUtils.parseObject(_tmp_1);
        _item.routeAnalysisJson = _tmp;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool whether or not the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(Collection<RouteAnalysisEntity> entities) {
    // The whole batch shares one transaction, so a failing row, such as one with a duplicate id,
    // rolls back every row inserted before it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomRouteAnalysisWrapper.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
