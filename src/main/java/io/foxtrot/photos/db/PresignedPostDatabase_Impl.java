package io.foxtrot.photos.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.foxtrot.invoices.upload.PresignedPostDao;
import io.foxtrot.invoices.upload.PresignedPostDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

// What Room's annotation processor would generate for PresignedPostDatabase (no processor runs in this build).
@SuppressWarnings({"unchecked", "deprecation"})
public class PresignedPostDatabase_Impl extends PresignedPostDatabase {
  private volatile PresignedPostDao _presignedPostDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PresignedPost` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `method` TEXT, `routeFoxId` INTEGER, `url` TEXT, `fields` TEXT, `expiration` INTEGER)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PresignedPost_routeFoxId` ON `PresignedPost` (`routeFoxId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a1e779815caebc977b54c3c5008bea06\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PresignedPost`");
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
        final HashMap<String, TableInfo.Column> _columnsPresignedPost = new HashMap<String, TableInfo.Column>(6);
        _columnsPresignedPost.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPresignedPost.put("method", new TableInfo.Column("method", "TEXT", false, 0));
        _columnsPresignedPost.put("routeFoxId", new TableInfo.Column("routeFoxId", "INTEGER", false, 0));
        _columnsPresignedPost.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsPresignedPost.put("fields", new TableInfo.Column("fields", "TEXT", false, 0));
        _columnsPresignedPost.put("expiration", new TableInfo.Column("expiration", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresignedPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresignedPost = new HashSet<TableInfo.Index>(1);
        _indicesPresignedPost.add(new TableInfo.Index("index_PresignedPost_routeFoxId", false, Arrays.asList("routeFoxId")));
        final TableInfo _infoPresignedPost = new TableInfo("PresignedPost", _columnsPresignedPost, _foreignKeysPresignedPost, _indicesPresignedPost);
        final TableInfo _existingPresignedPost = TableInfo.read(_db, "PresignedPost");
        if (! _infoPresignedPost.equals(_existingPresignedPost)) {
          throw new IllegalStateException("Migration didn't properly handle PresignedPost(io.foxtrot.invoices.upload.PresignedPost).\n"
                  + " Expected:\n" + _infoPresignedPost + "\n"
                  + " Found:\n" + _existingPresignedPost);
        }
      }
    }, "a1e779815caebc977b54c3c5008bea06", "a1e779815caebc977b54c3c5008bea06");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "PresignedPost");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PresignedPost`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PresignedPostDao presignedPostDao() {
    if (_presignedPostDao != null) {
      return _presignedPostDao;
    } else {
      synchronized(this) {
        if(_presignedPostDao == null) {
          _presignedPostDao = new PresignedPostDaoImpl(this);
        }
        return _presignedPostDao;
      }
    }
  }
}
