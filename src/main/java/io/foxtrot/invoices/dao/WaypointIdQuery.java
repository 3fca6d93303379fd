/*
 * Fetches the waypoint_id of one invoice by its _id, as an Optional string that is empty when no
 * row matches.
 */
package io.foxtrot.invoices.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class WaypointIdQuery implements Function {
  public final String invoiceId;

  public WaypointIdQuery(String invoiceId) {
    this.invoiceId = invoiceId;
  }

  @Override
  public final Object apply(Object o) {
    String invoiceId = this.invoiceId;
    try (Cursor cursor = ((SQLiteDatabase) o)
        .query("invoices", new String[]{"waypoint_id"}, "_id = ?", new String[]{invoiceId}, null, null,
            null)) {
      // Only the first row is read, and try-with-resources closes the cursor on either branch; a
      // missing waypoint_id column makes getColumnIndexOrThrow throw IllegalArgumentException.
      return cursor.moveToNext()
          ? Optional.of(cursor.getString(cursor.getColumnIndexOrThrow("waypoint_id")))
          : Optional.empty();
    }
  }
}
