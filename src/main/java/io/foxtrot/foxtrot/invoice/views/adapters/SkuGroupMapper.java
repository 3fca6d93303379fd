package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.m;
import b.b.a.n.d_2;

import com.google.common.collect.p;

import io.foxtrot.invoices.models.optimized.InvoiceItem;

import java.util.Collection;
import java.util.Map;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class SkuGroupMapper implements d_2 {
  public final p itemsByName;
  public final String waypointId;
  @Override public Object apply(Object t) {
    Map.Entry<String, Collection<InvoiceItem>> itemsById = (Map.Entry<String, Collection<InvoiceItem>>) t;
    String name = itemsById.getKey();
    double itemQuantity = (Double) m.q(itemsById.getValue())
        .p(InvoiceItem::getQuantity)
        .t(DoubleSumReducer.INSTANCE)
        .h(0.0);
    String sku = ((InvoiceItem) itemsByName.get(waypointId).iterator().next()).getNotes();
    return new GroupedSkuAdapter.GroupedSkuRow(waypointId, sku, name, itemQuantity);
  }
}
