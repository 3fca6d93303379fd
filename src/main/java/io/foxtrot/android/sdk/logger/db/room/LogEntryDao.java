/*
 * Room queries over log entries keyed by an increasing sequence: fetch rows by sequence list, list
 * the newest sequence numbers at or above a verbosity, count such rows, insert, and trim to a
 * number of newest rows.
 */
package io.foxtrot.android.sdk.logger.db.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class LogEntryDao {

    @Query("SELECT * FROM roomlogentry where sequence in (:seqs) " +
            "ORDER BY sequence")
    public abstract List<RoomLogEntry> getBySequenceNumbers(List<Long> seqs);

    @Query("SELECT sequence from roomlogentry WHERE verbosityLevel >= :minVerbosity " +
            "ORDER BY sequence DESC limit :numEntries")
    public abstract List<Long> getRecentSequenceNumbers(int numEntries, int minVerbosity);

    @Query("SELECT count(*) from roomlogentry WHERE verbosityLevel >= :minVerbosity")
    public abstract long countAtLeast(int minVerbosity);

    @Insert
    public abstract void insert(RoomLogEntry logLine);

    /**
     * Keeps the numToKeep highest sequences; with 120 rows and 100 kept, the 20 lowest are
     * deleted.
     */
    @Query("DELETE FROM roomlogentry WHERE sequence NOT IN (SELECT sequence " +
            "FROM roomlogentry ORDER BY sequence DESC limit :numToKeep)")
    public abstract void deleteOld(int numToKeep);
}
