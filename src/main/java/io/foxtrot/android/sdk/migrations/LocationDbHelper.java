/*
 * Manages the foxtrot.db SQLite database at schema version 3, which holds the
 * timestamped_locations table of location records. A fresh install gets the version 3 table
 * straight from onCreate. An older database goes through the steps in onUpgrade, each guarded by
 * the version that introduced it, and onDowngrade reuses those same steps.
 */
package io.foxtrot.android.sdk.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationDbHelper extends SQLiteOpenHelper {
    public LocationDbHelper(final Context context) {
        super(context, "foxtrot.db", null, 3);
    }

    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(
            "CREATE TABLE timestamped_locations (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,accuracy REAL,altitude REAL,auth_token TEXT NOT NULL,bearing REAL,gps_timestamp INTEGER,latitude REAL NOT NULL,location_data_source TEXT NOT NULL,longitude REAL NOT NULL,nonce INTEGER NOT NULL,sequence INTEGER NOT NULL,signal_strength REAL,signal_type TEXT,speed REAL,timestamp TEXT NOT NULL )");
    }

    public void onUpgrade(
        final SQLiteDatabase sqLiteDatabase,
        final int oldVersion,
        final int newVersion) {
        // The steps run in ascending order and add up. From version 1 both the index step and the
        // rebuild run; from version 2 only the rebuild runs.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL(
                "CREATE INDEX IF NOT EXISTS location_authtoken ON timestamped_locations ( auth_token )");
        }
        if (oldVersion < 3) {
            // Rebuilds the locations table by copying its rows into a freshly created table
            sqLiteDatabase.execSQL(
                "CREATE TABLE temp_locations (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,accuracy REAL,altitude REAL,auth_token TEXT NOT NULL,bearing REAL,gps_timestamp INTEGER,latitude REAL NOT NULL,location_data_source TEXT NOT NULL,longitude REAL NOT NULL,nonce INTEGER NOT NULL,sequence INTEGER NOT NULL,signal_strength REAL,signal_type TEXT,speed REAL,timestamp TEXT NOT NULL )");
            // Every column except _id is copied, so AUTOINCREMENT gives the copied rows new _id
            // values in insertion order.
            sqLiteDatabase.execSQL(new StringBuilder("INSERT INTO ")
                .append("temp_locations")
                .append("(accuracy, altitude, auth_token, bearing, gps_timestamp, latitude, location_data_source, longitude, nonce, sequence, signal_strength, signal_type, speed, timestamp) SELECT accuracy, altitude, auth_token, bearing, gps_timestamp, latitude, location_data_source, longitude, nonce, sequence, signal_strength, signal_type, speed, timestamp FROM ")
                .append(
                    "timestamped_locations")
                .toString());
            // The old table must be dropped before the rename, or the new name would clash with
            // the existing table.
            sqLiteDatabase.execSQL(
                "DROP TABLE IF EXISTS timestamped_locations");
            sqLiteDatabase.execSQL(
                "ALTER TABLE temp_locations RENAME TO timestamped_locations");
        }
    }

    public void onDowngrade(
        final SQLiteDatabase sqLiteDatabase,
        final int oldVersion,
        final int newVersion) {
        // With the current version at 3, a downgrade arrives with oldVersion above 3. Neither
        // upgrade step then runs, so the schema stays as it is.
        onUpgrade(
            sqLiteDatabase,
            oldVersion,
            newVersion);
    }

}
