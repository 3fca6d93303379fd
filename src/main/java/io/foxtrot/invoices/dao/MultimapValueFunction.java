/*
 * Turns a map entry of invoice key to Invoice.InvoiceBuilder into a built invoice, attaching the
 * items that the multimap holds under the same key.
 */
package io.foxtrot.invoices.dao;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.Multimap;
import io.foxtrot.invoices.models.immutable.Invoice;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Map;

public final class MultimapValueFunction<K, V, B> implements Function<Map.Entry<K, B>, OptimizedInvoice> {
  public final Multimap attributes;

  public MultimapValueFunction(Multimap attributes) {
    this.attributes = attributes;
  }

  @Override
  public final OptimizedInvoice apply(Map.Entry<K, B> o) {
    Multimap attributes = this.attributes;
    Map.Entry entry = (Map.Entry) o;
    String key = (String) entry.getKey();
    Invoice.InvoiceBuilder builder = (Invoice.InvoiceBuilder) entry.getValue();
    // For a key with no items, Multimap.get gives an empty collection, not null; a key that is not
    // a String has already failed the cast with ClassCastException.
    builder.setInvoiceItems(attributes.get(key));
    return builder.build();
  }
}
