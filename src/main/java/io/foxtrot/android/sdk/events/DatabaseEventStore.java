/*
 * Persists SDK events in the sdk_events SQLite table and reads them back as compressed events.
 * Every operation runs through one DatabaseTransaction built on the helper's writable database.
 * Inserts, clears and counts are handed to small transaction bodies: an inserter, a clearer and a
 * counter. Reads map each cursor row into a CompressedSDKEvent whose details are Base64 text.
 * Trimming first collects row ids in ascending timestamp order, then deletes those rows by _id
 * inside the same outer transaction.
 */
package io.foxtrot.android.sdk.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import io.foxtrot.android.sdk.migrations.EventDbHelper;
import io.foxtrot.android.sdk.route.DatabaseTransaction;
import io.foxtrot.android.sdk.route.DatabaseTransactions;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DatabaseEventStore implements EventStore {

  /**
   * Shared by every operation; each public method wraps its work in a transaction run through this
   * executor.
   */
  private final DatabaseTransaction executor;

  private DatabaseEventStore(EventDbHelper eventDbHelper) {
    this.executor = DatabaseTransactions.create(eventDbHelper.getWritableDatabase());
  }

  public static DatabaseEventStore create(EventDbHelper eventDbHelper) {
    return new DatabaseEventStore(eventDbHelper);
  }

  /**
   * Reads from the cursor's current position to its end, building one event per row. It does not
   * close the cursor, so the caller must.
   */
  private ArrayList<CompressedSDKEventBase> readEvents(Cursor cursor) {
    final ArrayList<CompressedSDKEventBase> eventList = new ArrayList<>();
    while (cursor.moveToNext()) {
      final CompressedSDKEvent.Builder eventBuilder = new CompressedSDKEvent.Builder();
      // The raw details blob becomes single-line Base64 text, because NO_WRAP inserts no newlines.
      eventBuilder.setDetails(Base64.encodeToString(cursor.getBlob(cursor.getColumnIndexOrThrow("details")), Base64.NO_WRAP));
      eventBuilder.setType(cursor.getString(cursor.getColumnIndexOrThrow("sdk_event_type")));
      eventBuilder.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
      eventBuilder.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
      eventBuilder.setSequence(cursor.getLong(cursor.getColumnIndexOrThrow("sequence")));
      eventList.add(eventBuilder.build());
    }
    return eventList;
  }

  @Override
  public void clear() {
    executor.runInTransaction(EventTableClearer.INSTANCE);
  }

  @Override
  public Event add(Event log) {
    executor.runInTransaction(new SdkEventInserter(log));
    return log;
  }

  @Override
  public List<CompressedSDKEventBase> getEventsSince(Long timestamp) {
    return executor.callInTransaction(db -> {
      // Returns only rows strictly newer than the given timestamp, newest first. For example, with
      // timestamp 1000 a row at 1000 is skipped, and a row at 1500 comes before one at 1200.
      final Cursor cursor = db.query(
        "sdk_events",
        null,
        "timestamp > ?",
        new String[]{String.valueOf(timestamp)},
        null,
        null,
        "timestamp DESC");
      // Try-with-resources closes the cursor even if reading a row throws, after readEvents has
      // drained it.
      try (Cursor ignored = cursor) {
        return readEvents(cursor);
      }
    });
  }

  @Override
  public void removeOldest(int count) {
    // Runs the lookup and the delete inside one transaction, so the ids chosen and the rows
    // removed belong to the same state.
    executor.runInTransaction(db -> {
      this.deleteOldest(count, db);
    });
  }

  public void deleteOldest(int count, SQLiteDatabase db) {
    // Passes ascending timestamp order and the count to EventIdsQuery. The returned ids are turned
    // into string bind arguments, one per placeholder in the IN clause below.
    final Set<Integer> ids = executor.callInTransaction(new EventIdsQuery(this, "timestamp ASC", count));
    final String[] idsToDelete = Stream.of(ids)
      .map(String::valueOf)
      .collect(StreamCollectors.toImmutableList())
      .toArray(new String[ids.size()]);
    // The number of placeholders is taken from ids.size(), so it matches the length of the bind
    // array built above.
    db.delete(
      "sdk_events",
      "_id IN ( " + app.shared.util.AppBootstrap.placeholders(ids.size()) + " )", idsToDelete);
  }

  @Override
  public int getCount() {
    return executor.callInTransaction(EventCounter.INSTANCE);
  }
}
