/*
 * Room database holding the read_analyses table, created lazily as one instance per process.
 */
package io.foxtrot.foxtrot.route_analysis.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(version = 1, entities = {ReadAnalysis.class})
public abstract class RouteAnalysisDatabase extends RoomDatabase {

    private static RouteAnalysisDatabase instance = null;

    // This is synchronized so that concurrent first calls build only one instance. Only the call
    // that builds it uses its context. The builder does not allow main-thread queries, so DAO
    // calls must run off the main thread.
    public static synchronized RouteAnalysisDatabase getInstance(Context context) {

        if (instance == null)
            instance = Room.databaseBuilder(
                    context,
                    io.foxtrot.foxtrot.route_analysis.db.RouteAnalysisDatabase.class,
                    "app-route-analyses.db")
                    .build();

        return instance;
    }

    public abstract ReadAnalysisDao readAnalysisDao();
}
