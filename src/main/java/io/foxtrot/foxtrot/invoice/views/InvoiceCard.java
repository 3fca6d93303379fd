package io.foxtrot.foxtrot.invoice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.common.base.Joiner;

import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.NoScrollListView;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.foxtrot.invoice.views.adapters.InvoiceChecklistAdapter;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.ArrayList;
import java.util.List;

/**
 * A card showing one invoice: its name, payment method, total and items, which can be selected.
 */
public class InvoiceCard extends CardView {
  /**
   * Told when the driver wants to change the payment method of an invoice.
   */
  public interface EditClickListener {
    void onEditClicked(InvoiceWrapper invoice);
  }

  private final CheckBox checkBox;
  private final TextView nameView;
  private final TextView paymentMethodView;
  private final View editPaymentMethodButton;
  private final TextView totalView;
  private final NoScrollListView itemList;
  private final InvoiceChecklistAdapter adapter;

  private boolean allowPartial = false;
  private boolean checkBoxVisible = true;
  private boolean allowEditPaymentMethod = true;
  private boolean paymentMethodVisible = true;
  private boolean priceVisible = true;
  private boolean showInvoiceIdAsName = true;

  @Nullable private InvoiceWrapper wrapper;
  @Nullable private EditClickListener editClickListener;

  public InvoiceCard(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    inflate(context, R.layout.invoice_card_layout, this);

    checkBox = findViewById(R.id.invoice_checkbox);
    nameView = findViewById(R.id.invoice_name);
    paymentMethodView = findViewById(R.id.invoice_payment_method);
    editPaymentMethodButton = findViewById(R.id.invoice_edit_payment_method);
    totalView = findViewById(R.id.invoice_total);
    itemList = findViewById(R.id.invoice_items);

    adapter = new InvoiceChecklistAdapter(context, false, true);
    adapter.addSelectedInvoice(new InvoiceCardItemCallback(this));
    itemList.setAdapter(adapter);

    checkBox.setOnClickListener(v -> {
      if (wrapper != null) {
        wrapper.setAllItemsSelected(checkBox.isChecked());
        adapter.notifyDataSetChanged();
      }
    });
    nameView.setOnClickListener(v -> {
      if (wrapper != null) {
        wrapper.setCollapsed(!wrapper.isCollapsed());
        itemList.setVisibility(wrapper.isCollapsed() ? GONE : VISIBLE);
      }
    });
    editPaymentMethodButton.setOnClickListener(v -> {
      if (wrapper != null && editClickListener != null) {
        editClickListener.onEditClicked(wrapper);
      }
    });
  }

  /**
   * Shows an invoice.
   *
   * @param wrapper  the invoice with the selection of its items
   * @param waypoint the waypoint of the invoice, whose deliveries tint the items by their status
   * @param editable whether the items can be selected
   */
  public void bind(InvoiceWrapper wrapper, @Nullable OptimizedWaypoint waypoint, boolean editable) {
    this.wrapper = wrapper;
    OptimizedInvoice invoice = wrapper.getInvoice();

    nameView.setText(getInvoiceName(invoice));
    paymentMethodView.setText(RouteUtils.getPaymentMethodLabel(getContext(), invoice.getPaymentMethod()));
    long totalCents = 0;
    for (InvoiceItem item : invoice.getInvoiceItems()) {
      totalCents += item.getSequence();
    }
    totalView.setText(RouteUtils.formatCurrency(totalCents));

    if (waypoint != null) {
      adapter.setWaypoint(waypoint);
    }
    adapter.setItems(new ArrayList<>(wrapper.getItems()));
    adapter.setEditable(editable && allowPartial);
    checkBox.setEnabled(editable);
    itemList.setVisibility(wrapper.isCollapsed() ? GONE : VISIBLE);
    updateCheckbox();
    updateVisibility();
  }

  private String getInvoiceName(OptimizedInvoice invoice) {
    List<KeyValue> attributes = invoice.getNameAttributes();
    if (showInvoiceIdAsName || attributes == null || attributes.isEmpty()) {
      return invoice.getId();
    }
    List<String> values = new ArrayList<>();
    for (KeyValue attribute : attributes) {
      values.add(attribute.getValue());
    }
    return Joiner.on(" ").skipNulls().join(values);
  }

  /**
   * Checks the card's check box when all of the invoice's items are selected.
   */
  public void updateCheckbox() {
    if (wrapper != null) {
      checkBox.setChecked(wrapper.getSelectedStatus() == InvoiceWrapper.SelectedStatus.ALL);
    }
  }

  private void updateVisibility() {
    checkBox.setVisibility(checkBoxVisible ? VISIBLE : GONE);
    paymentMethodView.setVisibility(paymentMethodVisible ? VISIBLE : GONE);
    editPaymentMethodButton.setVisibility(
        paymentMethodVisible && allowEditPaymentMethod && editClickListener != null ? VISIBLE : GONE);
    totalView.setVisibility(priceVisible ? VISIBLE : GONE);
  }

  public void setOnEditClickedListener(EditClickListener listener) {
    this.editClickListener = listener;
    updateVisibility();
  }

  public void setAllowPartial(boolean allowPartial) {
    this.allowPartial = allowPartial;
  }

  public void setCheckBoxVisible(boolean visible) {
    this.checkBoxVisible = visible;
    adapter.setCheckBoxVisible(visible);
    updateVisibility();
  }

  public void setAllowEditPaymentMethod(boolean allowEditPaymentMethod) {
    this.allowEditPaymentMethod = allowEditPaymentMethod;
    updateVisibility();
  }

  public void setPaymentMethodVisibility(boolean visible) {
    this.paymentMethodVisible = visible;
    updateVisibility();
  }

  public void setPriceVisibility(boolean visible) {
    this.priceVisible = visible;
    adapter.setShowPrice(visible);
    updateVisibility();
  }

  public void setShowInvoiceIdAsNameAttribute(boolean showInvoiceIdAsName) {
    this.showInvoiceIdAsName = showInvoiceIdAsName;
  }
}
