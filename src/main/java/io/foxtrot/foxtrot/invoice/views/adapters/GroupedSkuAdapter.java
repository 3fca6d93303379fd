/*
 * RecyclerView adapter that turns a flat collection of invoice items into aggregated rows. Items
 * are indexed by name, each name's items are split by sku with their quantities summed
 * (SkuGroupFunction, SkuGroupMapper), and the rows are sorted with GroupSortKeyFunction.
 * setInvoices replaces the whole row list and refreshes every row, and binding reads that same
 * list by position, which is why setInvoices is marked for the UI thread.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.deps.annimon.stream.Stream;

import com.google.common.base.Strings;
import com.google.common.collect.Multimaps;
import com.google.common.collect.ImmutableListMultimap;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.invoices.models.optimized.InvoiceItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupedSkuAdapter extends RecyclerView.Adapter {
  private static final StyleSpan BOLD_SPAN = new StyleSpan(Typeface.BOLD);

  /**
   * Current rows in display order; only setInvoices changes it, and binding reads it by position.
   */
  private final List<GroupedSkuRow> groups = new ArrayList<>();

  @UiThread
  public void setInvoices(Collection<InvoiceItem> invoices) {
    // Multimaps.index keys each item by getName and keeps input order within each key; a null name
    // makes it throw.
    ImmutableListMultimap itemsByName = Multimaps.index(invoices, InvoiceItem::getName);

    // Each name key becomes a list of rows, one per distinct sku among its items, and the lists
    // are flattened before sorting; name A with skus s1, s1 and s2 gives two rows.
    List<GroupedSkuRow> newGroups = (List<GroupedSkuRow>) Stream.of(itemsByName.keySet())
        .map(new SkuGroupFunction(itemsByName))
        .flatMap(rows -> Stream.of((Iterable) rows))
        .sortBy(GroupSortKeyFunction.INSTANCE)
        .collect(RouteUtils.toImmutableListCollector());
    // Clear-then-add keeps the list instance that binding reads; notifyDataSetChanged rebinds
    // every row because no diff is computed.
    groups.clear();
    groups.addAll(newGroups);
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return groups.size();
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    GroupedSkuViewHolder groupHolder = (GroupedSkuViewHolder) holder;
    GroupedSkuRow row = groups.get(position);
    groupHolder.nameText.setText(row.getWaypointId());
    groupHolder.skuText.setText(row.getName());
    // The boxed Double is shown as-is, so 3.0 appears as "3.0".
    groupHolder.countText.setText(String.valueOf(row.getQuantity()));
    groupHolder.displayUnitText.setText(row.getSku());
    // GONE collapses the unit view's space when the row's sku is null or empty.
    groupHolder.displayUnitText.setVisibility(Strings.isNullOrEmpty(row.getSku()) ? View.GONE : View.VISIBLE);
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grouped_sku_row, parent, false);
    return new GroupedSkuViewHolder(view);
  }

  /**
   * Caches the four text views of a grouped_sku_row layout so binding avoids repeated findViewById
   * calls.
   */
  static class GroupedSkuViewHolder extends RecyclerView.ViewHolder {
    final View itemView;
    final TextView nameText;
    final TextView skuText;
    final TextView countText;
    final TextView displayUnitText;

    GroupedSkuViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      nameText = itemView.findViewById(R.id.name);
      skuText = itemView.findViewById(R.id.sku);
      countText = itemView.findViewById(R.id.count);
      displayUnitText = itemView.findViewById(R.id.display_unit);
    }
  }

  /**
   * Immutable row value built by SkuGroupMapper; its fields are set only through the constructor.
   */
  static class GroupedSkuRow {
    private final String waypointId;
    private final String itemName;
    private final String sku;
    private final Double quantity;

    GroupedSkuRow(String waypointId, String itemName, String sku, Double quantity) {
      this.waypointId = waypointId;
      this.itemName = itemName;
      this.sku = sku;
      this.quantity = quantity;
    }

    public Double getQuantity() {
      return quantity;
    }

    public String getSku() {
      return sku;
    }

    public String getWaypointId() {
      return waypointId;
    }

    public String getName() {
      return itemName;
    }
  }
}
