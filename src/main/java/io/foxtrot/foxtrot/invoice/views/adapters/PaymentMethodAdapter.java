/*
 * RecyclerView adapter that lists payment methods as a name and a formatted currency value.
 * setItems takes a snapshot of the given list and redraws every row, and binding reads that
 * snapshot by position.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.ImmutableList;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;

import java.util.Collections;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter {
  /**
   * Starts empty, so the list shows nothing until setItems is called.
   */
  private List<PaymentMethod2> items = Collections.emptyList();

  public void setItems(List<PaymentMethod2> newItems) {
    // ImmutableList.copyOf takes a snapshot, so later changes the caller makes to its list do not
    // reach the adapter; a null element throws.
    this.items = ImmutableList.copyOf(newItems);
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PaymentMethodViewHolder pmHolder = (PaymentMethodViewHolder) holder;
    PaymentMethod2 pm = items.get(position);
    pmHolder.nameText.setText(pm.getName());
    // The Long value goes through RouteUtils.formatCurrency, which decides the exact format.
    pmHolder.valueText.setText(RouteUtils.formatCurrency(pm.getValue()));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_method_row, parent, false);
    return new PaymentMethodViewHolder(row);
  }

  /**
   * Immutable name and value pair for one row.
   */
  public static class PaymentMethod2 {
    private final String name;
    private final Long value;

    public PaymentMethod2(String name, Long value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public Long getValue() {
      return value;
    }
  }

  /**
   * Caches the name and value views of a payment_method_row layout.
   */
  public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
    final View itemView;
    final TextView nameText;
    final TextView valueText;

    public PaymentMethodViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      nameText = itemView.findViewById(R.id.payment_method_name);
      valueText = itemView.findViewById(R.id.payment_method_value);
    }
  }
}
