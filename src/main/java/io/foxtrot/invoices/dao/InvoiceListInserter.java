/*
 * Stores a batch of invoices for one route: accept() receives the SQLiteDatabase and runs
 * InvoiceInserter with that route id over every element of the collection; an empty collection
 * writes nothing.
 */
package io.foxtrot.invoices.dao;

import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Collection;

public final class InvoiceListInserter implements Consumer {
  public final Collection invoices;
  public final String routeId;

  public InvoiceListInserter(Collection invoices, String routeId) {
    this.invoices = invoices;
    this.routeId = routeId;
  }

  @Override
  public final void accept(Object o) {
    Collection invoices = this.invoices;
    String routeId = this.routeId;
    SQLiteDatabase database = (SQLiteDatabase) o;
    Stream.of(invoices).forEach(new InvoiceInserter(database, routeId));
  }
}
