/*
 * Builds one GroupedSkuRow from a sku group: the group key, the summed quantity, and the notes of
 * the first item under the whole multimap key rather than of this group. The constructor receives
 * the notes as its item name and the group key as its sku.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import com.google.common.collect.ImmutableListMultimap;

import io.foxtrot.invoices.models.optimized.InvoiceItem;

import java.util.Collection;
import java.util.Map;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class SkuGroupMapper implements Function {
  public final ImmutableListMultimap itemsByName;
  public final String waypointId;
  @Override public Object apply(Object t) {
    Map.Entry<String, Collection<InvoiceItem>> itemsById = (Map.Entry<String, Collection<InvoiceItem>>) t;
    String name = itemsById.getKey();
    // Quantities 1.5 and 2.0 total 3.5; orElse supplies 0.0 if the group is empty.
    double itemQuantity = (Double) Stream.of(itemsById.getValue())
        .map(InvoiceItem::getQuantity)
        .reduce(DoubleSumReducer.INSTANCE)
        .orElse(0.0);
    String sku = ((InvoiceItem) itemsByName.get(waypointId).iterator().next()).getNotes();
    return new GroupedSkuAdapter.GroupedSkuRow(waypointId, sku, name, itemQuantity);
  }
}
