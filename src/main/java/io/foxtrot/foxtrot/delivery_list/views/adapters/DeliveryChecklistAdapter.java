/*
 * Shows deliveries as rows with a product name, an editable quantity and a checkbox, and tracks
 * which rows are checked by list position. Callers must pass a map from delivery id to Quantity
 * through setChecklistItems before any row is drawn, because getView looks up each row's Quantity
 * there. Checking a row disables its quantity field and reports the new checked count to every
 * CheckedListener. Leaving a quantity field reports the parsed value to every QuantityListener.
 * Subclasses change a row through the bindQuantity and bindExtras hooks, which getView calls for
 * each row it draws.
 */
package io.foxtrot.foxtrot.delivery_list.views.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Range;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.DeliveryUtils;
import io.foxtrot.foxtrot.delivery.RangeInputFilter;
import io.foxtrot.foxtrot.models.checklist.Quantity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * An adapter for a list of deliveries that bind to a table allowing them to be selected
 * with a checkbox for various reasons
 */
public class DeliveryChecklistAdapter extends ArrayAdapter<OptimizedDelivery> {
    /**
     * Checked rows are held as positions, not deliveries. getCheckedItems and getCheckedCount read
     * them back, so each entry means whatever item sits at that position at the time of the call.
     */
    private final HashSet<Integer> checkedPositions = new HashSet<>();
    private final HashSet<CheckedListener> checkedListeners = new HashSet<>();
    private final HashSet<QuantityListener> quantityListeners = new HashSet<>();
    /**
     * Keyed by delivery id. getView reads it for every row, so it must hold an entry for each
     * delivery shown.
     */
    private HashMap<String, Quantity> checklistMap;

    public DeliveryChecklistAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull Set<OptimizedDelivery> objects) {
        // The set is copied into a list so rows get fixed positions. Their order is the set's
        // iteration order until sortByProduct reorders them.
        super(context, resource, new ArrayList<>(objects));
    }

    /**
     * Returns a set of all the delivery ids in this adapter
     * @return a set of all the delivery ids in this adapter
     */
    public Set<String> getIds() {
        // Walks the items in position order. ImmutableSet drops repeated ids, so the result can be
        // smaller than getCount.
        ImmutableSet.Builder<String> builder = ImmutableSet.builder();
        for (int i = 0; i < getCount(); i++) {
            builder.add(getItem(i).getId());
        }
        return builder.build();
    }

    public int getCheckedCount() {
        return this.checkedPositions.size();
    }

    /**
     * Gets the current set of all checked items in the adapter
     * @return a set of all checked items
     */
    public ImmutableSet<OptimizedDelivery> getCheckedItems() {
        ImmutableSet.Builder<OptimizedDelivery> builder = ImmutableSet.builder();
        for (Integer checkedPosition : this.checkedPositions) {
            builder.add(this.getItem(checkedPosition));
        }
        return builder.build();
    }

    public ImmutableSet<OptimizedDelivery> getAllItems() {
        ImmutableSet.Builder<OptimizedDelivery> builder = ImmutableSet.builder();
        for (int i = 0; i < getCount(); i++) {
            builder.add(getItem(i));
        }
        return builder.build();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final OptimizedDelivery delivery = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.delivery_checklist_item, parent, false);
        }
        Quantity quantity = checklistMap.get(delivery.getId());
        double amountLeftToRemove = quantity.getRemaining();

        // Set the views
        final TextView productNameView = convertView.findViewById(R.id.delivery_product);
        final EditText quantityView = convertView.findViewById(R.id.delivery_quantity);
        final TextView totalQuantity = convertView.findViewById(R.id.delivery_desired_quantity);
        // bindQuantity fills the quantity field and the "/" label next to it. Subclasses override
        // it to show other figures or to make the field read-only.
        bindQuantity(quantityView, totalQuantity, checklistMap.get(delivery.getId()));

        productNameView.setText(Strings.nullToEmpty(delivery.getProduct()));

        final CheckBox checkView = convertView.findViewById(R.id.delivery_checkbox);
        // The listener is replaced before the setChecked call below. That way, on a recycled row,
        // the programmatic change updates this row's position and not the position the view showed
        // before.
        checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Adding and removing are idempotent. Re-binding a row whose box already matches
                // checkedPositions therefore leaves the set unchanged, although listeners are
                // still told the count.
                if (b) {
                    checkedPositions.add(position);
                    quantityView.setEnabled(false);
                } else {
                    checkedPositions.remove(position);
                    quantityView.setEnabled(true);
                }

                for (CheckedListener listener : checkedListeners) {
                    listener.onCheckedCountChanged(checkedPositions.size());
                }
            }
        });
        // Restores this position's state when a view is reused. The listener above runs only if
        // the box actually flips, and then it also sets whether the quantity field is enabled.
        checkView.setChecked(checkedPositions.contains(position));

        // A tap anywhere on the row toggles the checkbox through performClick, which runs the same
        // listener as a direct tap on the box.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkView.performClick();
            }
        });

        // The field is made focusable in touch mode only once it is tapped. This lets it take
        // focus, and the focus-loss handler below then reports the edited value.
        quantityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quantityView.setCursorVisible(true);
                quantityView.setFocusableInTouchMode(true);
                quantityView.requestFocus();
            }
        });
        quantityView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // A value is reported only when focus is lost, not on each keystroke. The
                // RangeInputFilter set in bindQuantity limits what text the field accepts.
                if (!hasFocus) {
                    Double quantity = Double.parseDouble(((EditText) view).getText().toString());
                    for (QuantityListener listener : quantityListeners) {
                        listener.onQuantityChanged(delivery.getId(), quantity);
                    }
                }
            }
        });
        // This hook is empty here. Subclasses use it to style the whole row, for example its
        // background.
        bindExtras(convertView, delivery);

        return convertView;
    }

    /**
     * Adds a listener to notify when the quantity has been changed.
     * @param listener the listener to add.
     */
    public void addQuantityListener(QuantityListener listener) {
        this.quantityListeners.add(listener);
    }

    /**
     * Adds a listener to notify when the count of checked deliveries is changed
     * @param listener the listener to add.
     */
    public void addCheckedListener(CheckedListener listener) {
        this.checkedListeners.add(listener);
    }

    /**
     * Sets all the checkboxes for all the deliveries to the given value
     * @param b true checks all, false unchecks all
     */
    public void selectAll(boolean b) {
        if (b) {
            // For a getCount() of 3, this adds positions {0, 1, 2}. The redraw then sets each
            // visible checkbox from checkedPositions.
            this.checkedPositions.addAll(ContiguousSet.create(Range.closedOpen(0, getCount()), DiscreteDomain.integers()));
            // CheckedListeners are not called directly here. They hear about the change only from
            // checkboxes whose state flips as rows are redrawn in getView.
            notifyDataSetChanged();
        } else {
            this.checkedPositions.clear();
            notifyDataSetChanged();
        }
    }

    public void bindExtras(View view, OptimizedDelivery firstOrDefault) {
    }

    public void bindQuantity(EditText quantityView, TextView textView, Quantity quantity) {
        // Limits input to values from 0 up to the remaining amount, for example 0 to 4.5 when 4.5
        // remains. The field starts at that remaining amount, and the label shows it after a
        // slash.
        InputFilter[] rangeFilter = new InputFilter[]{new RangeInputFilter(0.0, quantity.getRemaining())};
        quantityView.setFilters(rangeFilter);
        quantityView.setText(DeliveryUtils.formatQuantity(quantity.getRemaining()));
        textView.setText("/" + DeliveryUtils.formatQuantity(quantity.getRemaining()));
    }

    /**
     * Updates the list of items to be tracked by adapter
     *
     * @param allItemsMap item map
     */
    public void setChecklistItems(HashMap<String, Quantity> allItemsMap) {
        // Keeps the caller's map itself, so later changes to it appear the next time getView draws
        // a row.
        checklistMap = allItemsMap;
    }

    /**
     * Sorting Deliveries by product name within the adapter
     */
    public void sortByProduct() {
        // ArrayAdapter.sort reorders the backing list in place. The comparison uses
        // String.compareTo on product names, so the order is by character code and case-sensitive.
        sort(new Comparator<OptimizedDelivery>() {
            @Override
            public int compare(OptimizedDelivery o1, OptimizedDelivery o2) {
                return o1.getProduct().compareTo(o2.getProduct());
            }
        });
    }


    /**
     * Receives the delivery id and the number parsed from its quantity field once that field loses
     * focus.
     */
    public interface QuantityListener {
        void onQuantityChanged(String deliveryId, double quantity);
    }

    /**
     * Receives the size of checkedPositions after any checkbox change.
     */
    public interface CheckedListener {
        void onCheckedCountChanged(int newCheckedCount);
    }
}
