/*
 * Writes one invoice and its items: accept() receives an OptimizedInvoice and stores its fields,
 * its serialised name attributes and the route id as an invoices row. It then hands each item to
 * InvoiceItemInserter on the same database. The route id comes from the constructor, so all
 * invoices passed through one instance share it.
 */
package io.foxtrot.invoices.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;
import io.foxtrot.invoices.remote.KeyValueToJson;

import java.util.List;

public final class InvoiceInserter implements Consumer {
  public final SQLiteDatabase database;
  public final String routeId;

  public InvoiceInserter(SQLiteDatabase database, String routeId) {
    this.database = database;
    this.routeId = routeId;
  }

  @Override
  public final void accept(Object o) {
    SQLiteDatabase database = this.database;
    String routeId = this.routeId;
    OptimizedInvoice invoice = (OptimizedInvoice) o;
    ContentValues values = new ContentValues();
    values.put("_id", invoice.getId());
    values.put("fox_id", invoice.getFoxId());
    values.put("waypoint_id", invoice.getWaypointId());
    // The payment method is stored as getMethod()'s string, which InvoiceTotalsQuery parses back
    // with PaymentMethod.fromString when it groups totals.
    values.put("payment_method", invoice.getPaymentMethod().getMethod());
    List<KeyValue> nameAttributes = invoice.getNameAttributes();
    // The name attributes are flattened into one JSON array string for a single column; an empty
    // list stores "[]".
    JsonArray array = new JsonArray();
    Stream.of(nameAttributes).forEach(new KeyValueToJson(array));
    values.put("name_attributes", array.toString());
    values.put("route_id", routeId);
    database.insert("invoices", "_id", values);
    Stream.of(invoice.getInvoiceItems()).forEach(new InvoiceItemInserter(database, invoice));
  }
}
