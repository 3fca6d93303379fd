/*
 * Computes invoice totals per payment method for one route. It joins invoices with their items,
 * sums total_price_cents grouped by payment_method, writes those sums over a map that already
 * holds a zero total for every PaymentMethod, and returns an immutable copy.
 */
package io.foxtrot.invoices.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import io.foxtrot.deps.annimon.stream.Collectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Map;

public final class InvoiceTotalsQuery implements Function {
  public final String routeId;

  public InvoiceTotalsQuery(String routeId) {
    this.routeId = routeId;
  }

  @Override
  public final Object apply(Object o) {
    String routeId = this.routeId;
    SQLiteDatabase database = (SQLiteDatabase) o;
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    // The formatted table string is "invoices JOIN invoice_items ON invoices._id =
    // invoice_items.invoice_id", an inner join, so invoices without items add nothing and their
    // method keeps its zero.
    builder.setTables(String
        .format("%s JOIN %s ON %s.%s = %s.%s", "invoices", "invoice_items", "invoices", "_id",
            "invoice_items", "invoice_id"));

    // Every payment method starts at zero; methods with items get their summed total below.
    Map map = (Map) Stream.of(PaymentMethod.values())
        .collect(Collectors.toMap(PaymentMethodCast.INSTANCE, ZeroTotalFunction.INSTANCE));

    try (Cursor cursor = builder
        .query(database, new String[]{"payment_method", String
                .format("sum(%s)", "total_price_cents")}, "route_id = ?",
            new String[]{routeId}, "payment_method", null, null, null)) {
      while (cursor.moveToNext()) {
        PaymentMethod method = PaymentMethod
            .fromString(cursor.getString(cursor.getColumnIndexOrThrow("payment_method")));
        // The sum is read by position because its column is named by the expression
        // sum(total_price_cents); for example, items of 500 and 700 cents under one method give
        // that method 1200.
        long totalPriceCents = cursor.getLong(1);
        map.put(method, InvoiceTotal.builder().setTotalPriceCents(totalPriceCents).build());
      }
    }
    return ImmutableMap.copyOf(map);
  }
}
