/*
 * Reads the fox_id of one invoice by its _id and returns it as an Optional<Long>, empty when no
 * invoice row has that id.
 */
package io.foxtrot.invoices.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class FoxIdQuery implements Function {
  public final String invoiceId;

  public FoxIdQuery(String invoiceId) {
    this.invoiceId = invoiceId;
  }

  @Override
  public final Object apply(Object o) {
    String invoiceId = this.invoiceId;
    try (Cursor cursor = ((SQLiteDatabase) o)
        .query("invoices", new String[]{"fox_id"}, "_id = ?", new String[]{invoiceId}, null, null, null)) {
      // Only the first matching row counts, and try-with-resources closes the cursor whichever
      // branch returns.
      return cursor.moveToNext()
          ? Optional.of(Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("fox_id"))))
          : Optional.empty();
    }
  }
}
