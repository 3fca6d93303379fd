/*
 * Holds one process-wide Room database, stored in the file route-analyses.db at schema version 1,
 * which exposes the route analysis DAO and stores RouteAnalysisEntity rows.
 */
package io.foxtrot.driveranalytics.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import io.foxtrot.android.sdk.migrations.RoomTypeConverters;
import io.foxtrot.driveranalytics.db.entities.RouteAnalysisEntity;

@Database(entities = {RouteAnalysisEntity.class}, version = 1)
@TypeConverters(RoomTypeConverters.class)
public abstract class RouteAnalysisDatabase extends RoomDatabase {
    private static RouteAnalysisDatabase instance = null;

    public abstract RouteAnalysisDao routeAnalysisDao();

    // Synchronized so that concurrent first calls build only one instance. The context from the
    // first call is the one used, and later contexts are ignored.
    public static synchronized RouteAnalysisDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(
                context,
                RouteAnalysisDatabase.class,
                "route-analyses.db"
            ).build();
        }
        return instance;
    }
}
