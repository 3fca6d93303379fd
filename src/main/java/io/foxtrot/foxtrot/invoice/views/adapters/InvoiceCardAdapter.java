/*
 * DiffAdapter for invoice cards around one waypoint. setInvoices filters the incoming invoices,
 * sorts them by fox id, wraps them and submits the list, so updates are diffed by invoice id
 * instead of redrawn in full. Display options are fixed at construction through the builder and
 * applied once per view holder. Each bind routes the card's edit clicks back to this adapter,
 * which passes them on to the registered listeners. refreshSelectionState changes the current
 * wrappers in place and then forces a full rebind.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.deps.annimon.stream.Stream;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.adapter.DiffAdapter;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.foxtrot.invoice.views.InvoiceCard;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InvoiceCardAdapter extends DiffAdapter implements InvoiceCard.EditClickListener {
  /**
   * Rows are the same item when their invoices share an id, and unchanged only when the wrappers
   * are equal, so a changed wrapper for the same invoice rebinds that row in place instead of
   * removing it and inserting a new one.
   */
  private static final DiffUtil.ItemCallback<InvoiceWrapper> DIFF_CALLBACK = new DiffUtil.ItemCallback<InvoiceWrapper>() {
    @Override public boolean areItemsTheSame(@NonNull InvoiceWrapper oldItem, @NonNull InvoiceWrapper newItem) {
      return oldItem.getInvoice().getId().equals(newItem.getInvoice().getId());
    }

    @Override public boolean areContentsTheSame(@NonNull InvoiceWrapper oldItem, @NonNull InvoiceWrapper newItem) {
      return oldItem.equals(newItem);
    }
  };

  private final boolean allowPartial;
  private final boolean filterByWaypoint;
  private final boolean checkBoxVisible;
  private final boolean allowEditPaymentMethod;
  private final boolean paymentMethodVisible;
  private final boolean priceVisible;
  private final boolean showInvoiceIdAsName;

  /**
   * Concurrent-backed set: adding the same listener twice keeps one entry, iteration tolerates
   * adds and removes made during it, and the backing map rejects a null listener.
   */
  private Set<InvoiceCard.EditClickListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
  /**
   * Waypoint from the last setInvoices call, passed to every card bind; null before the first
   * call.
   */
  private OptimizedWaypoint waypoint;


  /**
   * Package-private; callers go through builder(), whose defaults turn allowPartial off and every
   * other flag on.
   */
  InvoiceCardAdapter(boolean allowPartial, boolean filterByWaypoint, boolean checkBoxVisible, boolean allowEditPaymentMethod, boolean paymentMethodVisible, boolean priceVisible, boolean showInvoiceIdAsName) {
    super(DIFF_CALLBACK);
    this.allowPartial = allowPartial;
    this.filterByWaypoint = filterByWaypoint;
    this.checkBoxVisible = checkBoxVisible;
    this.allowEditPaymentMethod = allowEditPaymentMethod;
    this.paymentMethodVisible = paymentMethodVisible;
    this.priceVisible = priceVisible;
    this.showInvoiceIdAsName = showInvoiceIdAsName;
  }

  public static InvoiceCardAdapterBuilder builder() {
    return new InvoiceCardAdapterBuilder();
  }

  /**
   * Each registered listener is given to a new InvoiceCardBinder built around the clicked wrapper;
   * with no listeners the click has no effect.
   */
  @Override public void onEditClicked(InvoiceWrapper wrapper) {
    Stream.of(listeners).forEach(new InvoiceCardBinder(wrapper));
  }

  public List<InvoiceItem> getInvoices() {
    // Flattens every current wrapper into its items through InvoiceItemMapper, in row order, into
    // an immutable list; with no rows the list is empty.
    return (List<InvoiceItem>) Stream.of(getCurrentItems()).flatMap(InvoiceItemMapper.INSTANCE).collect(RouteUtils.toImmutableListCollector());
  }

  public Set<String> getPaymentMethodIds() {
    // Flattens the rows through InvoiceSummaryMapper and keeps each item's unit code; the
    // immutable set drops duplicates, so two items with the same code yield one entry.
    return (Set<String>) Stream.of(getCurrentItems()).flatMap(InvoiceSummaryMapper.INSTANCE).map(item -> ((InvoiceItem) item).getUnitCode()).collect(RouteUtils.toImmutableSetCollector());
  }

  public void onBindViewHolder(InvoiceCardViewHolder holder, int position) {
    // Cards are recycled across positions, so the edit listener is set again on every bind along
    // with the data.
    holder.card.bind((InvoiceWrapper) getCurrentItems().get(position), waypoint, filterByWaypoint);
    holder.card.setOnEditClickedListener(this);
  }

  public void addListener(InvoiceCard.EditClickListener listener) {
    listeners.add(listener);
  }

  public void setInvoices(Collection<OptimizedInvoice> invoices, OptimizedWaypoint match) {
    Collection<OptimizedInvoice> invoiceList;
    // With filterByWaypoint set, invoices that pass WaypointMatchPredicate for the waypoint are
    // dropped; otherwise only invoices that pass WaypointInvoicePredicate are kept.
    if (filterByWaypoint) {
      invoiceList = (Collection<OptimizedInvoice>) Stream.of(invoices)
          .filterNot(new WaypointMatchPredicate(match))
          .collect(RouteUtils.toImmutableListCollector());
    } else {
      invoiceList = (Collection<OptimizedInvoice>) Stream.of(invoices)
          .filter(new WaypointInvoicePredicate(match))
          .collect(RouteUtils.toImmutableListCollector());
    }

    // Counted after filtering: 6 invoices turn the wrapper flag on and 5 leave it off.
    boolean isAttachLineItemInList = invoiceList.size() > 5;
    List<InvoiceWrapper> newWrappers = (List<InvoiceWrapper>) Stream.of(invoiceList)
        .sortBy(OptimizedInvoice::getFoxId)
        .map(new InvoiceWrapperMapper(isAttachLineItemInList))
        .collect(RouteUtils.toImmutableListCollector());

    // The waypoint is stored before submitting, so any bind caused by the new list reads the
    // matching waypoint.
    waypoint = match;
    submitList(newWrappers);
  }

  public void refreshSelectionState() {
    // Distinct selection statuses across all rows; with no rows the set is empty, which disables
    // the checkbox.
    Set<InvoiceWrapper.SelectedStatus> statuses = (Set<InvoiceWrapper.SelectedStatus>) Stream.of(getCurrentItems())
        .map(wrapper -> ((InvoiceWrapper) wrapper).getSelectedStatus())
        .distinct()
        .collect(RouteUtils.toImmutableSetCollector());
    // Enabled when at least one row is PARTIAL or NONE; the set {NONE, PARTIAL} enables, and a set
    // holding neither disables.
    boolean isCheckboxEnabled = statuses.contains(InvoiceWrapper.SelectedStatus.PARTIAL) || statuses.contains(InvoiceWrapper.SelectedStatus.NONE);

    Stream.of(getCurrentItems())
        .forEach(new InvoiceWrapperFlagSetter(isCheckboxEnabled));

    // The wrappers were changed in place and no new list was submitted, so the diff cannot see the
    // change; this rebinds every row.
    notifyDataSetChanged();
  }

  public void removeListener(InvoiceCard.EditClickListener listener) {
    listeners.remove(listener);
  }

  /**
   * RecyclerView's entry point; it casts and forwards to the typed overload, so every holder must
   * come from onCreateViewHolder.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    onBindViewHolder((InvoiceCardViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_adapter_row, parent, false);
    InvoiceCardViewHolder vh = new InvoiceCardViewHolder(view);
    // These flags are final for the adapter's lifetime, so they are applied once per holder
    // instead of on every bind.
    vh.card.setAllowPartial(allowPartial);
    vh.card.setCheckBoxVisible(checkBoxVisible);
    vh.card.setAllowEditPaymentMethod(allowEditPaymentMethod);
    vh.card.setPaymentMethodVisibility(paymentMethodVisible);
    vh.card.setPriceVisibility(priceVisible);
    vh.card.setShowInvoiceIdAsNameAttribute(showInvoiceIdAsName);

    return vh;
  }

  /**
   * Fluent builder; each setter returns this, and build can be called again to make another
   * adapter with the current settings.
   */
  public static class InvoiceCardAdapterBuilder {
    private boolean allowPartial = false;
    private boolean filterByWaypoint = true;
    private boolean checkBoxVisible = true;
    private boolean allowEditPaymentMethod = true;
    private boolean paymentMethodVisible = true;
    private boolean priceVisible = true;
    private boolean showInvoiceIdAsName = true;

    InvoiceCardAdapterBuilder() {
    }

    public InvoiceCardAdapter build() {
      return new InvoiceCardAdapter(allowPartial, filterByWaypoint, checkBoxVisible, allowEditPaymentMethod, paymentMethodVisible, priceVisible, showInvoiceIdAsName);
    }

    public InvoiceCardAdapterBuilder setAllowEditPaymentMethod(boolean allowEditPaymentMethod) {
      this.allowEditPaymentMethod = allowEditPaymentMethod;
      return this;
    }

    public InvoiceCardAdapterBuilder setAllowPartial(boolean allowPartial) {
      this.allowPartial = allowPartial;
      return this;
    }

    public InvoiceCardAdapterBuilder setFilterByWaypoint(boolean filterByWaypoint) {
      this.filterByWaypoint = filterByWaypoint;
      return this;
    }

    public InvoiceCardAdapterBuilder setCheckBoxVisible(boolean checkBoxVisible) {
      this.checkBoxVisible = checkBoxVisible;
      return this;
    }

    public InvoiceCardAdapterBuilder setShowInvoiceIdAsName(boolean showInvoiceIdAsName) {
      this.showInvoiceIdAsName = showInvoiceIdAsName;
      return this;
    }

    public InvoiceCardAdapterBuilder setPaymentMethodVisibility(boolean paymentMethodVisible) {
      this.paymentMethodVisible = paymentMethodVisible;
      return this;
    }

    public InvoiceCardAdapterBuilder setPriceVisibility(boolean priceVisible) {
      this.priceVisible = priceVisible;
      return this;
    }
  }

  /**
   * Looks up the InvoiceCard inside an invoice_adapter_row layout once per holder.
   */
  class InvoiceCardViewHolder extends RecyclerView.ViewHolder {
    final InvoiceCard card;

    InvoiceCardViewHolder(View itemView) {
      super(itemView);
      card = itemView.findViewById(R.id.invoice_card);
    }
  }
}
