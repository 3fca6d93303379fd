/*
 * Exposes the sdk_events table as a read-only content provider, backed by the shared
 * EventDbHelper. query builds a SQLiteQueryBuilder limited to the listed columns. Callers can
 * choose columns and a selection, but not the table or the sort order, and rows always come back
 * newest first. insert, delete and update all throw, and getType returns a fixed string.
 */
package io.foxtrot.android.sdk.events;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.foxtrot.android.sdk.migrations.EventDbHelper;

import java.util.HashMap;
import java.util.Map;

@Keep public class EventsProvider extends ContentProvider {

    /**
     * Only these names are accepted in a projection. The map built from them maps each name to
     * itself, so an unlisted column is rejected.
     */
    private static final String[] EVENT_COLUMNS = {
            "_id", "sdk_event_type", "details", "timestamp", "version", "sdk_version", "sequence"
    };

    private EventDbHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = EventDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("sdk_events");
        builder.setProjectionMap(eventProjectionMap());
        // Strict mode makes the builder verify the selection. The extra column and grammar checks
        // below exist only from Android 10 (API 29), which is why they are guarded by the version
        // check.
        builder.setStrict(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setStrictColumns(true);
            builder.setStrictGrammar(true);
        }
        // Both the uri and the caller's sortOrder are ignored. The ordering is always timestamp
        // DESC.
        return builder.query(db, projection, selection, selectionArgs, null, null,
                "timestamp DESC");
    }

    private static Map<String, String> eventProjectionMap() {
        Map<String, String> map = new HashMap<>();
        for (String column : EVENT_COLUMNS) {
            map.put(column, column);
        }
        return map;
    }

    @Override
    public String getType(Uri uri) {
        return "It's a secret to everybody";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read or go home");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read or go home");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new UnsupportedOperationException("Read or go home");
    }
}
