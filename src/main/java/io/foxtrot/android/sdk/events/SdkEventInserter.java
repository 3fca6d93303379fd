/*
 * Writes one event as a new row of sdk_events. The SdkEvent's fields are copied into
 * ContentValues, with details serialized by AppBootstrap.
 */
package io.foxtrot.android.sdk.events;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.shared.util.AppBootstrap;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class SdkEventInserter implements Consumer<SQLiteDatabase> {

    public final Event event;

    public SdkEventInserter(Event event) {
        this.event = event;
    }

    @Override
    public void accept(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        // event is typed as Event, but every read casts it to SdkEvent. Any other Event subtype
        // therefore throws ClassCastException here, before a row is written.
        cv.put("sdk_event_type", ((SdkEvent) event).getType().getType());
        cv.put("details", AppBootstrap.serialize(((SdkEvent) event).getDetails()));
        cv.put("timestamp", ((SdkEvent) event).getTimestamp());
        cv.put("version", ((SdkEvent) event).getVersion());
        cv.put("sdk_version", ((SdkEvent) event).getSdkVersion());
        cv.put("sequence", ((SdkEvent) event).getSequence());

        db.insert("sdk_events", "_id", cv);
    }

}
