/*
 * Room data access for read_analyses: it inserts rows, counts stored rows matching given route
 * ids, clears the table, and trims it to the newest 250 rows by start time.
 */
package io.foxtrot.foxtrot.route_analysis.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class ReadAnalysisDao {
    /**
     * A routeId that is already stored keeps its existing row and start time; the incoming
     * duplicate is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract void insertAll(List<ReadAnalysis> analyses);

    @Query("SELECT count(1) FROM read_analyses where routeId IN (:routeIds)")
    public abstract int countByRouteIds(List<String> routeIds);

    @Query("SELECT COUNT(*) from read_analyses")
    abstract int count2();

    @Query("DELETE FROM read_analyses")
    public abstract void deleteAll();

    @Transaction
    public void trimToLimit() {
        final int recordLimit = 250;
        int existingRecordCount = count2();
        // Nothing is deleted at exactly 250 rows. With 260 rows, deleteOldest(250) removes the 10
        // rows with the earliest routeStartTime.
        if (existingRecordCount > recordLimit)
            deleteOldest(recordLimit);
    }

    @Query("DELETE FROM read_analyses WHERE routeId NOT IN (SELECT routeId FROM read_analyses ORDER BY routeStartTime DESC LIMIT :countToKeep)")
    abstract void deleteOldest(int countToKeep);
}
