/*
 * Deletes every row of the sdk_events table, exposed as one shared consumer. The null where clause
 * matches all rows.
 */
package io.foxtrot.android.sdk.events;

import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class EventTableClearer implements Consumer<SQLiteDatabase> {

    public static final EventTableClearer INSTANCE = new EventTableClearer();

    private EventTableClearer() {}

    @Override
    public void accept(SQLiteDatabase database) {
        database.delete("sdk_events", null, null);
    }
}
