/*
 * Concrete RouteAnalysisDatabase that tells Room how to open, create and check the version 1
 * schema. createOpenHelper wraps a delegate whose callbacks create the table and its start-time
 * index, drop the table, forward create and open events to registered callbacks, and verify that
 * an existing table has the expected shape. The invalidation tracker watches read_analyses, and
 * the DAO is built lazily, once per database.
 */
package io.foxtrot.foxtrot.route_analysis.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteAnalysisDatabase_Impl extends RouteAnalysisDatabase {
  // Marked volatile so the unsynchronized fast-path read in readAnalysisDao sees a fully
  // constructed instance.
  private volatile ReadAnalysisDao _readAnalysisDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and constraints here must agree with the TableInfo in
        // validateMigration, or a migrated database fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `read_analyses` (`routeId` TEXT NOT NULL, `routeStartTime` INTEGER NOT NULL, PRIMARY KEY(`routeId`))");
        _db.execSQL("CREATE  INDEX `index_read_analyses_routeStartTime` ON `read_analyses` (`routeStartTime`)");
        // room_master_table holds a single row with the identity hash that RoomOpenHelper checks
        // when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9e28858e2ffb9a027963deaf41dc3a42\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `read_analyses`");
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
        // Stores the opened database and starts invalidation tracking before any registered
        // callback's onOpen runs.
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
        // Builds the expected read_analyses schema. routeId is TEXT NOT NULL at primary-key
        // position 1, and routeStartTime is INTEGER NOT NULL and not part of the key. There are no
        // foreign keys and one non-unique index.
        final HashMap<String, TableInfo.Column> _columnsReadAnalyses = new HashMap<String, TableInfo.Column>(2);
        _columnsReadAnalyses.put("routeId", new TableInfo.Column("routeId", "TEXT", true, 1));
        _columnsReadAnalyses.put("routeStartTime", new TableInfo.Column("routeStartTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadAnalyses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadAnalyses = new HashSet<TableInfo.Index>(1);
        _indicesReadAnalyses.add(new TableInfo.Index("index_read_analyses_routeStartTime", false, Arrays.asList("routeStartTime")));
        final TableInfo _infoReadAnalyses = new TableInfo("read_analyses", _columnsReadAnalyses, _foreignKeysReadAnalyses, _indicesReadAnalyses);
        final TableInfo _existingReadAnalyses = TableInfo.read(_db, "read_analyses");
        // Any difference from the table actually on disk throws, with both schemas in the message.
        if (! _infoReadAnalyses.equals(_existingReadAnalyses)) {
          throw new IllegalStateException("Migration didn't properly handle read_analyses(io.foxtrot.foxtrot.route_analysis.db.ReadAnalysis).\n"
                  + " Expected:\n" + _infoReadAnalyses + "\n"
                  + " Found:\n" + _existingReadAnalyses);
        }
      }
    }, "9e28858e2ffb9a027963deaf41dc3a42", "c701cee5bf9a922bcf42347964bec8c9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory comes from the configuration, so the database builder decides which
    // SQLite implementation is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "read_analyses");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `read_analyses`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint and then VACUUM shrink the file. VACUUM is
      // skipped while an outer transaction is still open, because SQLite will not vacuum inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ReadAnalysisDao readAnalysisDao() {
    // Double-checked locking: the lock is taken only while the DAO is still null, and the second
    // check inside the lock stops two threads from each building one.
    if (_readAnalysisDao != null) {
      return _readAnalysisDao;
    } else {
      synchronized(this) {
        if(_readAnalysisDao == null) {
          _readAnalysisDao = new ReadAnalysisDaoImpl(this);
        }
        return _readAnalysisDao;
      }
    }
  }
}
