/*
 * Shows deliveries as rows with the product name and the delivery's own quantity, coloured by the
 * status of the latest attempt. It keeps the parent's checked-position state but binds no
 * checkbox, so selection changes only in bulk. resetSelection checks every position, and
 * getSelectedDeliveries turns the checked positions into delivery ids. Its getView reads neither
 * the checklist map nor calls bindQuantity or bindExtras.
 */
package io.foxtrot.foxtrot.delivery_list.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.DeliveryStatusColors;
import io.foxtrot.foxtrot.delivery.DeliveryUtils;

import java.util.Set;

public class DeliveryReadOnlyAdapter extends DeliveryChecklistAdapter {

    public DeliveryReadOnlyAdapter(@NonNull Context context, int resource, @NonNull Set<OptimizedDelivery> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final OptimizedDelivery delivery = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.delivery_layout_no_check, parent, false);
        }

        // Set the views
        final TextView productNameView = convertView.findViewById(R.id.delivery_product);
        final TextView quantityView = convertView.findViewById(R.id.delivery_quantity);
        productNameView.setText(Strings.nullToEmpty(delivery.getProduct()));
        // Shows delivery.getQuantity directly, not a Quantity from the checklist map as the parent
        // adapter does.
        quantityView.setText(DeliveryUtils.formatQuantity(delivery.getQuantity()));

        // Set the color
        Optional<OptimizedDeliveryAttempt> attemptOptional = Optional.fromNullable(delivery.getLatestAttempt());
        if (attemptOptional.isPresent()) {
            convertView.setBackgroundColor(DeliveryStatusColors.getStatusBackgroundColor(getContext(), attemptOptional.get().getStatus()));
        } else {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.offWhite));
        }

        return convertView;
    }

    /**
     * The ids of the deliveries the attempt buttons act on.
     */
    public Set<String> getSelectedDeliveries() {
        ImmutableSet.Builder<String> ids = ImmutableSet.builder();
        // Holds the ids of the items at the checked positions. The result is empty until
        // resetSelection or selectAll(true) has run, since no checkbox listener is bound in these
        // rows.
        for (OptimizedDelivery delivery : getCheckedItems()) {
            ids.add(delivery.getId());
        }
        return ids.build();
    }

    /**
     * Selects all deliveries of the list again, as the read-only rows cannot be checked one by one.
     */
    public void resetSelection() {
        selectAll(true);
    }
}
