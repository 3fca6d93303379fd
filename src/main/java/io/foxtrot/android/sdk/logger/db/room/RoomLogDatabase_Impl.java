/*
 * Concrete Room database for the two log tables. createOpenHelper sets up a RoomOpenHelper whose
 * delegate creates or drops the RoomLogEntry and RoomDiagnosticRequest tables and records the
 * schema identity hash in room_master_table. After a migration, the same delegate checks that both
 * tables have the expected columns. The invalidation tracker watches the same two tables,
 * clearAllTables empties them in one transaction, and the DAO getters create each DAO at most once
 * per database instance.
 */
package io.foxtrot.android.sdk.logger.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class RoomLogDatabase_Impl extends RoomLogDatabase {
  // volatile so that the double-checked locking in the getters hands other threads a fully built
  // DAO.
  private volatile LogEntryDao _logEntryDao;

  private volatile DiagnosticRequestDao _diagnosticRequestDao;



  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 2 must match the @Database version; the two hash strings are checked
    // against room_master_table on open to catch a schema change that has no migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, SQLite never reuses a sequence value, even after the highest rows
        // are deleted, so sequence order follows insertion order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RoomLogEntry` (`sequence` INTEGER PRIMARY KEY AUTOINCREMENT, `timestamp` INTEGER, `verbosityLevel` INTEGER, `gzipLog` BLOB)");
        // requestId is NOT NULL and the primary key but has no AUTOINCREMENT, so callers must
        // supply the ids.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RoomDiagnosticRequest` (`requestId` INTEGER NOT NULL, `requestTimestamp` INTEGER, `isComplete` INTEGER, `params` TEXT, PRIMARY KEY(`requestId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single hash row when table creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"307d9d982b2fe044830627055a2df267\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `RoomLogEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `RoomDiagnosticRequest`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes creation on to each callback registered on the builder, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened handle, sets up change tracking on it, then notifies the callbacks.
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
        // TableInfo.Column takes a name, a type, a notNull flag and a primary key position, so
        // sequence is primary key column 1 and every RoomLogEntry column may hold NULL.
        final HashMap<String, TableInfo.Column> _columnsRoomLogEntry = new HashMap<String, TableInfo.Column>(4);
        _columnsRoomLogEntry.put("sequence", new TableInfo.Column("sequence", "INTEGER", false, 1));
        _columnsRoomLogEntry.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsRoomLogEntry.put("verbosityLevel", new TableInfo.Column("verbosityLevel", "INTEGER", false, 0));
        _columnsRoomLogEntry.put("gzipLog", new TableInfo.Column("gzipLog", "BLOB", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomLogEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomLogEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomLogEntry = new TableInfo("RoomLogEntry", _columnsRoomLogEntry, _foreignKeysRoomLogEntry, _indicesRoomLogEntry);
        final TableInfo _existingRoomLogEntry = TableInfo.read(_db, "RoomLogEntry");
        // Any difference in columns, foreign keys or indices stops the open with an
        // IllegalStateException that shows the expected and found schemas.
        if (! _infoRoomLogEntry.equals(_existingRoomLogEntry)) {
          throw new IllegalStateException("Migration didn't properly handle RoomLogEntry(io.foxtrot.android.sdk.logger.db.room.RoomLogEntry).\n"
                  + " Expected:\n" + _infoRoomLogEntry + "\n"
                  + " Found:\n" + _existingRoomLogEntry);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomDiagnosticRequest = new HashMap<String, TableInfo.Column>(4);
        // requestId is the only NOT NULL column in either table.
        _columnsRoomDiagnosticRequest.put("requestId", new TableInfo.Column("requestId", "INTEGER", true, 1));
        _columnsRoomDiagnosticRequest.put("requestTimestamp", new TableInfo.Column("requestTimestamp", "INTEGER", false, 0));
        _columnsRoomDiagnosticRequest.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", false, 0));
        _columnsRoomDiagnosticRequest.put("params", new TableInfo.Column("params", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomDiagnosticRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomDiagnosticRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomDiagnosticRequest = new TableInfo("RoomDiagnosticRequest", _columnsRoomDiagnosticRequest, _foreignKeysRoomDiagnosticRequest, _indicesRoomDiagnosticRequest);
        final TableInfo _existingRoomDiagnosticRequest = TableInfo.read(_db, "RoomDiagnosticRequest");
        if (! _infoRoomDiagnosticRequest.equals(_existingRoomDiagnosticRequest)) {
          throw new IllegalStateException("Migration didn't properly handle RoomDiagnosticRequest(io.foxtrot.android.sdk.logger.db.room.RoomDiagnosticRequest).\n"
                  + " Expected:\n" + _infoRoomDiagnosticRequest + "\n"
                  + " Found:\n" + _existingRoomDiagnosticRequest);
        }
      }
    }, "307d9d982b2fe044830627055a2df267", "33d8d1b30ca6e38ab2c92804043753a3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of either table are notified when writes touch it.
    return new InvalidationTracker(this, "RoomLogEntry","RoomDiagnosticRequest");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RoomLogEntry`");
      _db.execSQL("DELETE FROM `RoomDiagnosticRequest`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after the transaction closes: the checkpoint writes the write-ahead log
      // into the main file, and VACUUM is skipped while an outer transaction is still open,
      // because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DiagnosticRequestDao diagnosticRequestDao() {
    // Once the field is set, this returns without locking; otherwise the synchronized block checks
    // again so two threads cannot create two DAOs.
    if (_diagnosticRequestDao != null) {
      return _diagnosticRequestDao;
    } else {
      synchronized(this) {
        if(_diagnosticRequestDao == null) {
          _diagnosticRequestDao = new DiagnosticRequestDao_Impl(this);
        }
        return _diagnosticRequestDao;
      }
    }
  }

  @Override
  public LogEntryDao logEntryDao() {
    if (_logEntryDao != null) {
      return _logEntryDao;
    } else {
      synchronized(this) {
        if(_logEntryDao == null) {
          // The log DAO is a LogEntryDao2 bound to this database.
          _logEntryDao = new LogEntryDao2(this);
        }
        return _logEntryDao;
      }
    }
  }


}
