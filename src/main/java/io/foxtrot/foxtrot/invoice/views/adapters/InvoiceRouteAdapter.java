/*
 * RecyclerView adapter that lists the invoices of a whole route, binding each card with the
 * waypoint its invoice refers to. setInvoices resolves those waypoints from the route and fails if
 * any is missing. It then sorts and wraps the invoices and refreshes every row. Checkboxes are
 * kept hidden both when a holder is created and on every bind.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.deps.annimon.stream.Stream;

import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.foxtrot.invoice.views.InvoiceCard;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InvoiceRouteAdapter extends RecyclerView.Adapter {
  private final boolean showPaymentMethod;
  private final boolean showPrice;
  private final boolean showInvoiceIdAsName;
  /**
   * Holds only the waypoints referenced by the current invoices, keyed by waypoint id.
   */
  private Map<String, OptimizedWaypoint> waypointsById = Collections.emptyMap();
  private List<InvoiceWrapper> wrappers = Collections.emptyList();

  public InvoiceRouteAdapter(boolean showPaymentMethod, boolean showPrice, boolean showInvoiceIdAsName) {
    this.showPaymentMethod = showPaymentMethod;
    this.showPrice = showPrice;
    this.showInvoiceIdAsName = showInvoiceIdAsName;
  }

  public void setInvoices(Collection<OptimizedInvoice> invoices, OptimizedRoute route) {
    // Distinct waypoint ids, so several invoices at one stop count once.
    Set<String> waypointIds = Stream.of(invoices)
        .map(OptimizedInvoice::getWaypointId)
        .collect(RouteUtils.toImmutableSetCollector());
    waypointsById = (Map<String, OptimizedWaypoint>) Stream.of(route.getWaypoints())
        .filter(new WaypointIdSetPredicate(waypointIds))
        .collect(RouteUtils.toImmutableMapCollector(OptimizedWaypoint::getId, WaypointExtractor.INSTANCE));

    // Every referenced id must resolve: invoices on stops a, b and c against a route that holds
    // only a and b give 3 versus 2 and throw. waypointsById has already been replaced at this
    // point, while wrappers still hold the previous list.
    if (waypointIds.size() != waypointsById.size()) {
      throw new MissingDataException("Invoice waypoint IDs do not match the OptimizedRoute");
    }

    // Counted over all invoices passed in, so 6 turn the wrapper flag on and 5 leave it off.
    boolean isAttachLineItemInList = invoices.size() > 5;
    wrappers = (List<InvoiceWrapper>) Stream.of(invoices)
        .sortBy(OptimizedInvoice::getFoxId)
        .map(new InvoiceWrapMapper(isAttachLineItemInList))
        .collect(RouteUtils.toImmutableListCollector());
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return wrappers.size();
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    InvoiceRouteViewHolder invoiceHolder = (InvoiceRouteViewHolder) holder;
    InvoiceWrapper wrapper = wrappers.get(position);
    // Binding passes false as the filter flag; hiding the checkbox again here keeps a recycled
    // card from showing one.
    invoiceHolder.card.bind(wrapper, waypointsById.get(wrapper.getInvoice().getWaypointId()), false);
    invoiceHolder.card.setCheckBoxVisible(false);
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_adapter_row, parent, false);
    InvoiceRouteViewHolder vh = new InvoiceRouteViewHolder(view);
    vh.card.setCheckBoxVisible(false);
    // The card receives the negation of each show flag, so showPrice set to true calls
    // setPriceVisibility(false).
    vh.card.setPriceVisibility(!showPrice);
    vh.card.setPaymentMethodVisibility(!showPaymentMethod);
    vh.card.setShowInvoiceIdAsNameAttribute(showInvoiceIdAsName);
    return vh;
  }

  class InvoiceRouteViewHolder extends RecyclerView.ViewHolder {
    final InvoiceCard card;

    InvoiceRouteViewHolder(View itemView) {
      super(itemView);
      card = itemView.findViewById(R.id.invoice_card);
    }
  }


}
