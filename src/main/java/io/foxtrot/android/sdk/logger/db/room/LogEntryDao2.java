/*
 * Implements the log entry DAO on a Room database: inserts rows into RoomLogEntry, counts entries
 * and lists sequence numbers at or above a verbosity level, loads entries by sequence number, and
 * deletes all but the newest rows. The constructor builds the insertion adapter and the delete
 * statement once, and every write reuses them inside a transaction. Each read acquires its own
 * RoomSQLiteQuery and releases it, together with the cursor, in a finally block. Sequence numbers
 * returned by getRecentSequenceNumbers can be passed straight to getBySequenceNumbers to load
 * those entries.
 */
package io.foxtrot.android.sdk.logger.db.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.foxtrot.android.sdk.logger.models.VerbosityLevel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings("unchecked")
public class LogEntryDao2 extends LogEntryDao {
    private final RoomDatabase __db;

    /**
     * Built once and reused by insert; INSERT OR ABORT makes a row whose values break a table
     * constraint fail the insert instead of replacing an existing row.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRoomLogEntry;

    /**
     * Shared by deleteOld calls; each call must pair acquire with release so later calls can reuse
     * the compiled statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

    public LogEntryDao2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRoomLogEntry = new EntityInsertionAdapter<RoomLogEntry>(__db) {

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `RoomLogEntry`(`sequence`,`timestamp`,`verbosityLevel`,`gzipLog`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RoomLogEntry value) {
                // A null sequence number is bound as SQL NULL, and a non-null one as its long
                // value.
                if (value.sequenceNumber == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.sequenceNumber);
                }
                // The timestamp is stored as epoch milliseconds, and getBySequenceNumbers rebuilds
                // it with new DateTime(millis); a null timestamp throws NullPointerException here.
                final Long _tmp = value.timestamp.getMillis();
                stmt.bindLong(2, _tmp);
                // The level is stored as its integer code (1 to 7), which getFromInt maps back on
                // read; a null verbosityLevel throws here.
                final Integer _tmp_1 = value.verbosityLevel.get();
                stmt.bindLong(3, _tmp_1);
                if (value.log == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindBlob(4, value.log);
                }
            }
        };
        this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps the keepCount rows with the highest sequence and deletes the rest: with
                // sequences 1..10 and keepCount 3, rows 8, 9 and 10 stay and rows 1 to 7 go. With
                // keepCount 0 the subquery is empty, so every row is deleted.
                final String _query = "DELETE FROM roomlogentry WHERE sequence NOT IN (SELECT sequence FROM roomlogentry ORDER BY sequence DESC limit ?)";
                return _query;
            }
        };
    }

    @Override
    public long countAtLeast(final int verbosityLevel) {
        // Counts entries at or above the threshold: a threshold of 5 (WARN) counts WARN, ERROR and
        // ASSERT rows.
        final String _sql = "SELECT count(*) from roomlogentry WHERE verbosityLevel >= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, verbosityLevel);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final long _result;
            // count(*) returns one row even on an empty table, so the 0 fallback only covers a
            // cursor that has no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally returns the query to
            // Room's pool even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RoomLogEntry> getBySequenceNumbers(final List<Long> sequenceNumbers) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM roomlogentry where sequence in (");
        final int _inputSize = sequenceNumbers.size();
        // Adds one placeholder per id, so three ids give "in (?,?,?)". The argument count below
        // must match this number.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY sequence");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the ids in list order starting at index 1. A null element binds NULL, which never
        // matches in an IN list.
        for (Long _item : sequenceNumbers) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Looks up the column indexes once by name before the loop; each lookup throws if the
            // column is missing from the result.
            final int _cursorIndexOfSequenceNumber = _cursor.getColumnIndexOrThrow("sequence");
            final int _cursorIndexOfTimestampMs = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfVerbosityLevel = _cursor.getColumnIndexOrThrow("verbosityLevel");
            final int _cursorIndexOfLog = _cursor.getColumnIndexOrThrow("gzipLog");
            // Rows come back in ascending sequence order whatever the input order, and an id that
            // appears twice in the input still yields its row only once.
            final List<RoomLogEntry> _result = new ArrayList<RoomLogEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DateTime _tmpTimestamp;
                final Long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfTimestampMs);
                _tmpTimestamp = new DateTime(_tmp);
                final VerbosityLevel _tmpVerbosityLevel;
                final Integer _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfVerbosityLevel);
                // An unknown stored code does not fail the read: it falls back to NOISE, so 9
                // loads as NOISE.
                _tmpVerbosityLevel = VerbosityLevel.getFromInt(_tmp_1).orElse(VerbosityLevel.NOISE);
                final byte[] _tmpLog;
                _tmpLog = _cursor.getBlob(_cursorIndexOfLog);
                final RoomLogEntry _item_1;
                _item_1 = new RoomLogEntry(_tmpTimestamp,_tmpVerbosityLevel,_tmpLog);
                // The constructor takes no sequence number, so it is set afterwards from the row,
                // and stays null when the column is NULL.
                if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
                    _item_1.sequenceNumber = null;
                } else {
                    _item_1.sequenceNumber = _cursor.getLong(_cursorIndexOfSequenceNumber);
                }
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Long> getRecentSequenceNumbers(final int count, final int verbosityLevel) {
        // Returns the newest matches first. Given rows 1 INFO, 2 DEBUG, 3 ERROR and 4 WARN, count
        // 2 with level 4 gives [4, 3].
        final String _sql = "SELECT sequence from roomlogentry WHERE verbosityLevel >= ? ORDER BY sequence DESC limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, verbosityLevel);
        _argIndex = 2;
        _statement.bindLong(_argIndex, count);
        final Cursor _cursor = this.__db.query(_statement);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final RoomLogEntry roomLogEntry) {
        // If the insert throws, for example on an aborted conflict, setTransactionSuccessful is
        // skipped, and endTransaction then rolls the transaction back instead of committing it.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfRoomLogEntry.insert(roomLogEntry);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteOld(final int keepCount) {
        // The statement is acquired before the transaction starts and released only after
        // endTransaction, so a later call can reuse it.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOld.acquire();
        this.__db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, keepCount);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteOld.release(_stmt);
        }
    }
}
