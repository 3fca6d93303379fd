/*
 * Declares the queries on the route_analyses table: read every row with the newest start time
 * first, delete every row, insert a batch, and swap the table's whole contents for a new batch.
 */
package io.foxtrot.driveranalytics.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import io.foxtrot.driveranalytics.db.entities.RouteAnalysisEntity;

import java.util.Collection;
import java.util.List;

@Dao
public abstract class RouteAnalysisDao {

    @Query("SELECT * FROM route_analyses order by routeStartTime DESC")
    public abstract List<RouteAnalysisEntity> getAll();

    @Query("DELETE FROM route_analyses")
    public abstract void deleteAll();

    @Insert
    public abstract void insertAll(Collection<RouteAnalysisEntity> entities);

    /**
     * The delete and the insert run in one transaction, so if the insert fails the delete is
     * rolled back as well.
     */
    @Transaction
    public void replaceAll(Collection<RouteAnalysisEntity> entities) {
        deleteAll();

        insertAll(entities);
    }
}
