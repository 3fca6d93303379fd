/*
 * Empties all three invoice tables (items, invoices and fetch statuses) for every route at once; a
 * null where clause makes each delete() remove every row.
 */
package io.foxtrot.invoices.dao;

import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class TableClearer implements Consumer {
  public static final TableClearer INSTANCE;

  static {
    INSTANCE = new TableClearer();
  }

  private TableClearer() {
  }

  @Override
  public final void accept(Object o) {
    SQLiteDatabase database = (SQLiteDatabase) o;
    database.delete("invoice_items", null, null);
    database.delete("invoices", null, null);
    database.delete("invoice_fetch_status", null, null);
  }
}
