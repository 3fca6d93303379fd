/*
 * Looks up the stored fetch status for one route, taking the SQLiteDatabase as apply()'s argument
 * and returning an Optional of the status text.
 */
package io.foxtrot.invoices.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class FetchStatusQuery implements Function {
  public final String routeId;

  public FetchStatusQuery(String routeId) {
    this.routeId = routeId;
  }

  @Override
  public final Object apply(Object o) {
    String routeId = this.routeId;
    try (Cursor cursor = ((SQLiteDatabase) o)
        .query("invoice_fetch_status", new String[]{"status"}, "route_id = ?", new String[]{routeId},
            null, null, null)) {
      // Only the first matching row is read, and no row gives Optional.empty(); try-with-resources
      // closes the cursor on both paths and on exceptions.
      return cursor.moveToNext()
          ? Optional.of(cursor.getString(cursor.getColumnIndexOrThrow("status")))
          : Optional.empty();
    }
  }
}
