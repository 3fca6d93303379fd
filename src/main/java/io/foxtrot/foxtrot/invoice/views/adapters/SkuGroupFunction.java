/*
 * For one key of the name-indexed multimap, splits that key's items by sku and turns each sku
 * group into a GroupedSkuRow through SkuGroupMapper, returning an immutable list; three items with
 * skus s1, s1 and s2 give two rows.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.invoices.models.optimized.InvoiceItem;

import java.util.Collection;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class SkuGroupFunction implements Function {
  public final ImmutableListMultimap itemsByName;
  @Override public Object apply(Object t) {
    String waypointId = (String) t;
    return (ImmutableList) Stream.of((Collection<InvoiceItem>) itemsByName.get(waypointId))
        .groupBy(InvoiceItem::getSku)
        .map(new SkuGroupMapper(itemsByName, waypointId))
        .collect(RouteUtils.toImmutableListCollector());
  }
}
