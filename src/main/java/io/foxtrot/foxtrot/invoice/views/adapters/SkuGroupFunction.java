package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.m;
import b.b.a.n.d_2;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.p;

import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.invoices.models.optimized.InvoiceItem;

import java.util.Collection;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class SkuGroupFunction implements d_2 {
  public final p itemsByName;
  @Override public Object apply(Object t) {
    String waypointId = (String) t;
    return (ImmutableList) m.q((Collection<InvoiceItem>) itemsByName.get(waypointId))
        .n(InvoiceItem::getSku)
        .p(new SkuGroupMapper(itemsByName, waypointId))
        .f(RouteUtils.toImmutableList());
  }
}
