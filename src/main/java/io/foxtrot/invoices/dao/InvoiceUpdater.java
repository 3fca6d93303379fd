/*
 * Applies the given ContentValues to the invoices row whose _id matches and returns the boxed
 * count of changed rows, which is 0 when no row has that id; columns absent from the values keep
 * their old contents.
 */
package io.foxtrot.invoices.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class InvoiceUpdater implements Function {
  public final ContentValues values;
  public final String invoiceId;

  public InvoiceUpdater(ContentValues values, String invoiceId) {
    this.values = values;
    this.invoiceId = invoiceId;
  }

  @Override
  public final Object apply(Object o) {
    ContentValues values = this.values;
    String invoiceId = this.invoiceId;
    return ((SQLiteDatabase) o).update("invoices", values, "_id = ?", new String[]{invoiceId});
  }
}
