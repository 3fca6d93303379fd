/*
 * List adapter for the invoice-item checklist. getView fills each row from its SelectableItem,
 * links the row's checkbox to the item's selection, and, once a waypoint is set, tints the row
 * from the latest delivery attempt. Every checkbox bound so far is remembered, so setEditable and
 * setCheckBoxVisible can update visible rows without a rebind, while getView applies the current
 * flags to rows bound later. Each check change notifies the registered listeners through
 * CardRefreshConsumer.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;

import com.google.common.base.Strings;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.invoice.models.SelectableItem;
import io.foxtrot.foxtrot.views.ObjectListAdapter;
import io.foxtrot.invoices.models.optimized.InvoiceItem;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class InvoiceChecklistAdapter extends ObjectListAdapter<SelectableItem> {
  /**
   * Listeners notified after every check change; each must also be an InvoiceCardItemCallback,
   * because CardRefreshConsumer casts to that type.
   */
  private final Set<ChecklistListener> selectedInvoices = new HashSet<>();
  /**
   * Checkbox of every row bound so far; the hash set keeps each recycled view only once.
   */
  private final Set<CheckBox> checkBoxes = new HashSet<>();
  private boolean checkBoxVisible = true;
  private Optional<OptimizedWaypoint> waypoint = Optional.empty();
  private boolean editable;
  private boolean showPrice;

  public InvoiceChecklistAdapter(@NonNull Context context, boolean editable, boolean showPrice) {
    super(context);
    this.editable = editable;
    this.showPrice = showPrice;
  }

  public void onItemChecked(SelectableItem item, CompoundButton checkBox, boolean isChecked) {
    // The item's flag is updated first, so listeners refreshing their cards read the new
    // selection.
    item.setSelected(isChecked);
    Stream.of(selectedInvoices)
        .forEach(CardRefreshConsumer.INSTANCE);
  }

  public void addSelectedInvoice(ChecklistListener listener) {
    this.selectedInvoices.add(listener);
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
    Stream.of(checkBoxes).forEach(new CheckBoxEnabledConsumer(editable));
  }

  public void setCheckBoxVisible(boolean visible) {
    checkBoxVisible = visible;
    Stream.of(checkBoxes).forEach(new CheckBoxVisibilityConsumer(visible));
  }

  @Override
  public View getView(int i, View view, ViewGroup view_group) {
    SelectableItem selectable = this.getItem(i);
    InvoiceItem invoice_item = selectable.getItem();

    if (view == null) {
      view = LayoutInflater.from(getContext()).inflate(R.layout.invoice_item_checklist, view_group, false);
    }

    AppCompatTextView name = view.findViewById(R.id.invoice_item_name);
    AppCompatTextView sku = view.findViewById(R.id.invoice_item_sku);
    AppCompatTextView price = view.findViewById(R.id.invoice_item_price);
    AppCompatTextView quantity = view.findViewById(R.id.invoice_item_quantity);
    AppCompatTextView unit = view.findViewById(R.id.invoice_item_unit);

    name.setText(Strings.nullToEmpty(invoice_item.getName()));
    sku.setText(Strings.nullToEmpty(invoice_item.getNotes()));
    // Currency symbol of the default locale, a space, then the item's sequence value divided by
    // 100 with two decimals; 1234 gives 12.34.
    price.setText(NumberFormat.getCurrencyInstance().getCurrency().getSymbol() + String.format(Locale.getDefault(), " %1$.2f", invoice_item.getSequence().longValue() / 100.0f));
    // One decimal place in the default locale, rounding half up, so 2.25 shows as 2.3.
    quantity.setText(String.format(Locale.getDefault(), "%1$.1f", invoice_item.getQuantity()));
    unit.setText(Strings.nullToEmpty(invoice_item.getSku()));
    
    AppCompatCheckBox checkbox = view.findViewById(R.id.invoice_item_checkbox);
    // A recycled row still carries the previous item's listener
    checkbox.setOnCheckedChangeListener(null);
    checkbox.setChecked(selectable.isSelected());
    // Attached only after setChecked, so restoring the saved state does not call onItemChecked.
    checkbox.setOnCheckedChangeListener(
        (cb, isChecked) -> onItemChecked(selectable, cb, isChecked)
    );

    // Show or hide checkbox
    checkBoxes.add(checkbox);
    // The current flags are applied here because setEditable and setCheckBoxVisible reach only
    // boxes that are already in checkBoxes.
    checkbox.setEnabled(editable);
    checkbox.setVisibility(checkBoxVisible ? View.VISIBLE : View.INVISIBLE);

    // Tint the row by the status of the latest delivery attempt
    if (waypoint.isPresent() && waypoint.isPresent()) {
      // Finds the first delivery that matches this item through DeliveryIdPredicate, maps the
      // status of its latest attempt to a color resource, and passes that color with the row to
      // BackgroundColorConsumer; if no delivery matches, no color is applied.
      Stream.of(waypoint.get().getDeliveries())
          .filter(new DeliveryIdPredicate(invoice_item))
          .findFirst()
          .map(OptimizedDelivery::getLatestAttempt)
          .map(OptimizedDeliveryAttempt::getStatus)
          .map(StatusColorMapper.INSTANCE)
          .ifPresent(new BackgroundColorConsumer(this, view));
    }
    
    // GONE removes the price's space entirely, unlike the checkbox's INVISIBLE.
    price.setVisibility(showPrice ? View.VISIBLE : View.GONE);

    return view;
  }

  public void setWaypoint(OptimizedWaypoint waypoint) {
    // Does not refresh any rows; the tint appears only on rows bound after this call.
    this.waypoint = Optional.of(waypoint);
  }

  /**
   * Marker type with no methods; its instances are handed to CardRefreshConsumer.
   */
  public interface ChecklistListener {
  }

  public void setShowPrice(boolean showPrice) {
    // Prices have no view registry like the checkboxes, so every row is rebound instead.
    this.showPrice = showPrice;
    notifyDataSetChanged();
  }
}
