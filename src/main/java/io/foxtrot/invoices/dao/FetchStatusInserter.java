/*
 * Records a route's invoice fetch status: accept() receives the SQLiteDatabase and writes one
 * invoice_fetch_status row holding the route id and the status's string form.
 */
package io.foxtrot.invoices.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.optimized.InvoiceStatus;

public final class FetchStatusInserter implements Consumer {
  public final String routeId;
  public final InvoiceStatus status;

  public FetchStatusInserter(String routeId, InvoiceStatus status) {
    this.routeId = routeId;
    this.status = status;
  }

  @Override
  public final void accept(Object o) {
    String routeId = this.routeId;
    InvoiceStatus status = this.status;
    SQLiteDatabase database = (SQLiteDatabase) o;
    ContentValues values = new ContentValues();
    values.put("route_id", routeId);
    // getStatus() supplies the stored text that FetchStatusQuery later returns for the same route
    // id; a null status fails here with NullPointerException.
    values.put("status", status.getStatus());
    // Conflict algorithm 5 replaces an existing row for the route.
    database
        .insertWithOnConflict("invoice_fetch_status", "route_id", values, 5);
  }
}
