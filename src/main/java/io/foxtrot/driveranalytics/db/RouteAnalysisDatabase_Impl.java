/*
 * Supplies the concrete Room database behind RouteAnalysisDatabase: it builds the SQLite open
 * helper, tracks changes to route_analyses, clears the table on request and hands out a single
 * DAO. The open helper's delegate creates the schema on first open. After a migration, it checks
 * that the existing table matches the expected columns and index. On each open, it records the
 * database and starts the invalidation tracker before notifying registered callbacks. The DAO it
 * returns uses this database object for its transactions.
 */
package io.foxtrot.driveranalytics.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class RouteAnalysisDatabase_Impl extends RouteAnalysisDatabase {
  /**
   * Volatile so that the double-checked lookup in routeAnalysisDao sees a fully built DAO when
   * another thread created it.
   */
  private volatile RouteAnalysisDao _routeAnalysisDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must match the @Database version. The hash strings passed at the end are
    // checked against the value written into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `route_analyses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `routeId` TEXT, `routeName` TEXT, `routeStartTime` INTEGER, `analyticsVersion` TEXT, `routeAnalysisJson` TEXT)");
        // The index on routeStartTime serves the ORDER BY used by getAll.
        _db.execSQL("CREATE  INDEX `index_route_analyses_routeStartTime` ON `route_analyses` (`routeStartTime`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity in the master table. It must equal the first hash passed to
        // RoomOpenHelper, or opening the database fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d044e5e32f4a20dafd8b467d08dad2df\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `route_analyses`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened database for the RoomDatabase base class before setting up change
        // tracking on it and running callbacks.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected layout: id is the only non-null column and sits at primary key position 1; the
        // other five columns are nullable and have no key.
        final HashMap<String, TableInfo.Column> _columnsRouteAnalyses = new HashMap<String, TableInfo.Column>(6);
        _columnsRouteAnalyses.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRouteAnalyses.put("routeId", new TableInfo.Column("routeId", "TEXT", false, 0));
        _columnsRouteAnalyses.put("routeName", new TableInfo.Column("routeName", "TEXT", false, 0));
        _columnsRouteAnalyses.put("routeStartTime", new TableInfo.Column("routeStartTime", "INTEGER", false, 0));
        _columnsRouteAnalyses.put("analyticsVersion", new TableInfo.Column("analyticsVersion", "TEXT", false, 0));
        _columnsRouteAnalyses.put("routeAnalysisJson", new TableInfo.Column("routeAnalysisJson", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRouteAnalyses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRouteAnalyses = new HashSet<TableInfo.Index>(1);
        _indicesRouteAnalyses.add(new TableInfo.Index("index_route_analyses_routeStartTime", false, Arrays.asList("routeStartTime")));
        final TableInfo _infoRouteAnalyses = new TableInfo("route_analyses", _columnsRouteAnalyses, _foreignKeysRouteAnalyses, _indicesRouteAnalyses);
        // Reads the table as it exists on disk. Any difference in columns, types, nullability,
        // keys or the routeStartTime index fails the comparison below.
        final TableInfo _existingRouteAnalyses = TableInfo.read(_db, "route_analyses");
        if (! _infoRouteAnalyses.equals(_existingRouteAnalyses)) {
          throw new IllegalStateException("Migration didn't properly handle route_analyses(io.foxtrot.driveranalytics.db.models.RoomRouteAnalysisWrapper).\n"
                  + " Expected:\n" + _infoRouteAnalyses + "\n"
                  + " Found:\n" + _existingRouteAnalyses);
        }
      }
    }, "d044e5e32f4a20dafd8b467d08dad2df", "4a67482b77a0b7827308435b8f7773d8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only route_analyses is watched, so observers are told about changes to this table alone.
    return new InvalidationTracker(this, "route_analyses");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction so that it commits as one step.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `route_analyses`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. A full WAL checkpoint writes the changes into the main
      // file. VACUUM, which SQLite forbids inside a transaction, then shrinks the file, but only
      // when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RouteAnalysisDao routeAnalysisDao() {
    // Fast path without locking once the DAO exists. Otherwise, the lock and the second null check
    // ensure one DAO per database object.
    if (_routeAnalysisDao != null) {
      return _routeAnalysisDao;
    } else {
      synchronized(this) {
        if(_routeAnalysisDao == null) {
          _routeAnalysisDao = new RouteAnalysisDaoImpl(this);
        }
        return _routeAnalysisDao;
      }
    }
  }
}
