/*
 * Opens the fxt_events.db SQLite database at schema version 1 through one shared helper. On first
 * creation it builds the sdk_events table with indexes on timestamp and sequence. The constructor
 * is private, so callers must go through getInstance.
 */
package io.foxtrot.android.sdk.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper {
    private static EventDbHelper instance;

    private EventDbHelper(final Context context) {
        super(
            context,
            "fxt_events.db",
            null,
            1);
    }

    /**
     * Synchronized so threads racing on the first call build only one helper. The context from
     * that first call is kept, and contexts passed on later calls are ignored.
     */
    public static synchronized EventDbHelper getInstance(final Context context) {
        if (EventDbHelper.instance == null) {
            EventDbHelper.instance =
                new EventDbHelper(context);
        }
        return EventDbHelper.instance;
    }

    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(
            "CREATE TABLE IF NOT EXISTS sdk_events (_id INTEGER PRIMARY KEY NOT NULL,sdk_event_type TEXT NOT NULL,details BLOB,timestamp INTEGER NOT NULL,version INTEGER NOT NULL,sdk_version TEXT NOT NULL,sequence INTEGER NOT NULL )");
        sqLiteDatabase.execSQL(
            "CREATE INDEX IF NOT EXISTS events_timestamp ON sdk_events ( timestamp )");
        sqLiteDatabase.execSQL(
            "CREATE INDEX IF NOT EXISTS events_sequence ON sdk_events ( sequence )");
    }

    public void onUpgrade(
        final SQLiteDatabase sqLiteDatabase,
        final int oldVersion,
        final int newVersion) {
        return;
    }

}
