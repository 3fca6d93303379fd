/*
 * Room database for log entries and diagnostic requests at schema version 2. It is opened through
 * a lazily created singleton and exposes one DAO for each table.
 */
package io.foxtrot.android.sdk.logger.db.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import io.foxtrot.android.sdk.migrations.RoomTypeConverters;

@Database(entities = {
        RoomLogEntry.class,
        RoomDiagnosticRequest.class},
        version = 2)
@TypeConverters(RoomTypeConverters.class)
public abstract class RoomLogDatabase extends RoomDatabase {

    private static RoomLogDatabase INSTANCE;

    // synchronized so that concurrent first calls build only one instance; every later call
    // returns that instance and ignores its own context argument.
    public static synchronized RoomLogDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context,
                    RoomLogDatabase.class,
                    "log-cabin.db")
                    .build();
        }
        return INSTANCE;
    }

    public abstract DiagnosticRequestDao diagnosticRequestDao();

    public abstract LogEntryDao logEntryDao();
}
