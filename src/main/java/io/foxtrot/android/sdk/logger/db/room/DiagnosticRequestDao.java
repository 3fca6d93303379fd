/*
 * Room data-access contract for stored diagnostic requests: add one, list those whose isComplete
 * is 0, flag one complete by id, keep only the newest 50, or wipe the table.
 */
package io.foxtrot.android.sdk.logger.db.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public abstract class DiagnosticRequestDao {

    @Query("SELECT * FROM roomdiagnosticrequest where isComplete = 0")
    public abstract List<RoomDiagnosticRequest> getIncomplete();

    @Query("UPDATE roomdiagnosticrequest SET isComplete = 1 WHERE requestId = :requestId")
    public abstract void markComplete(long requestId);

    /**
     * IGNORE means a row whose requestId already exists is left as it was, and the call does
     * nothing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insert(RoomDiagnosticRequest diagnosticRequest);

    /**
     * Ranks rows by requestTimestamp, newest first, and keeps 50; with 53 rows the 3 oldest are
     * deleted.
     */
    @Query("DELETE FROM roomdiagnosticrequest WHERE requestId NOT IN (SELECT requestId from roomdiagnosticrequest ORDER BY requestTimestamp DESC limit 50)")
    public abstract void deleteOld();

    @Query("DELETE FROM roomdiagnosticrequest")
    public abstract void deleteAll();
}
