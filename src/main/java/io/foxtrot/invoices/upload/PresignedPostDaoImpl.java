/*
 * Implements PresignedPostDao directly on a RoomDatabase. The constructor prepares an insertion
 * adapter, a delete-by-id adapter and a shared DELETE statement; each write runs in its own
 * transaction. queryValid builds a one-off query, maps the first row back into a PresignedPost,
 * and releases the cursor and statement. The fields map goes through JsonUtils, stored as JSON
 * text and parsed back when read.
 */
package io.foxtrot.invoices.upload;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.foxtrot.common.core.utils.JsonUtils;

import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public class PresignedPostDaoImpl implements PresignedPostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PresignedPost> __insertionAdapterOfPresignedPost;

  private final EntityDeletionOrUpdateAdapter<PresignedPost> __deletionAdapterOfPresignedPost;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PresignedPostDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPresignedPost = new EntityInsertionAdapter<PresignedPost>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new key. INSERT OR ABORT
        // makes a key conflict fail instead of replacing the row. Example: a post from the Builder
        // has id 0 and gets a fresh key, while reinserting a post read back with id 7 while row 7
        // exists fails.
        return "INSERT OR ABORT INTO `PresignedPost`(`id`,`method`,`routeFoxId`,`url`,`fields`,`expiration`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresignedPost value) {
        // Bind positions must match the column list in createQuery: 1 id, 2 method, 3 routeFoxId,
        // 4 url, 5 fields, 6 expiration.
        stmt.bindLong(1, value.id);
        if (value.method == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.method);
        }
        if (value.routeFoxId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.routeFoxId);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        // A null result from toJson is bound as SQL NULL.
        final String _tmp_fields = JsonUtils.toJson(value.fields);
        if (_tmp_fields == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_fields);
        }
        if (value.expiration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.expiration);
        }
      }
    };
    this.__deletionAdapterOfPresignedPost = new EntityDeletionOrUpdateAdapter<PresignedPost>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched; the other fields of the argument are ignored.
        return "DELETE FROM `PresignedPost` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresignedPost value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so presignedpost names the same table as
        // PresignedPost.
        final String _query = "DELETE FROM presignedpost";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Takes the shared compiled statement. It is released in finally, after the transaction ends,
    // so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this, endTransaction rolls the delete back. An exception skips this line and so
      // undoes the write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(PresignedPost presignedPost) {
    // Each insert is its own transaction. A failed insert, such as a key conflict, is rolled back
    // and its exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPresignedPost.insert(presignedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PresignedPost presignedPost) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPresignedPost.handle(presignedPost);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PresignedPost queryValid(long routeFoxId, long expiresAfter, String method) {
    final String _sql = "SELECT * FROM presignedpost WHERE routeFoxId = ? AND method = ? AND expiration > ? LIMIT 1";
    // Three bind slots, filled in the placeholder order of _sql rather than the parameter order;
    // that is why method is bound second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeFoxId);
    _argIndex = 2;
    // A null method binds SQL NULL. "method = NULL" matches no row, so the result is then null.
    if (method == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, method);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, expiresAfter);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the mapping does not depend on column order; a missing
      // column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
      final int _cursorIndexOfRouteFoxId = _cursor.getColumnIndexOrThrow("routeFoxId");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFields = _cursor.getColumnIndexOrThrow("fields");
      final int _cursorIndexOfExpiration = _cursor.getColumnIndexOrThrow("expiration");
      final PresignedPost _result;
      // Only the first row is read; no row gives a null result.
      if(_cursor.moveToFirst()) {
        final String _tmpMethod;
        _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
        final Long _tmpRouteFoxId;
        // Nullable Long columns are checked with isNull so that a NULL stays null instead of
        // becoming a number.
        if (_cursor.isNull(_cursorIndexOfRouteFoxId)) {
          _tmpRouteFoxId = null;
        } else {
          _tmpRouteFoxId = _cursor.getLong(_cursorIndexOfRouteFoxId);
        }
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final Map<String, String> _tmpFields;
        final String _tmp_fields;
        _tmp_fields = _cursor.getString(_cursorIndexOfFields);
        // The JSON text written at insert is parsed back into the map.
        _tmpFields = JsonUtils.parseStringMap(_tmp_fields);
        final Long _tmpExpiration;
        if (_cursor.isNull(_cursorIndexOfExpiration)) {
          _tmpExpiration = null;
        } else {
          _tmpExpiration = _cursor.getLong(_cursorIndexOfExpiration);
        }
        _result = new PresignedPost(_tmpMethod,_tmpRouteFoxId,_tmpUrl,_tmpFields,_tmpExpiration);
        // The id is set after construction because the constructor does not take it.
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
