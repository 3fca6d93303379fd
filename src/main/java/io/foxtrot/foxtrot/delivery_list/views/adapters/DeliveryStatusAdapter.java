/*
 * Reuses the checklist rows to show how deliveries ended. Each row is coloured as failed or
 * successful, and its quantity field shows a fixed figure instead of an editable one. Both changes
 * come through the bindExtras and bindQuantity hooks that the parent's getView calls for each row.
 */
package io.foxtrot.foxtrot.delivery_list.views.adapters;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.foxtrot.common.views.DeliveryStatusColors;
import io.foxtrot.foxtrot.delivery.DeliveryUtils;
import io.foxtrot.foxtrot.models.checklist.Quantity;

import java.util.Set;

public class DeliveryStatusAdapter extends DeliveryChecklistAdapter {

    public DeliveryStatusAdapter(@NonNull Context context, int resource, @NonNull Set<OptimizedDelivery> objects) {
        super(context, resource, objects);
    }

    @Override
    public void bindExtras(View view, OptimizedDelivery firstOrDefault) {
        DeliveryStatus status;
        // Any delivery that DeliveryUtils does not report as failed is coloured as successful; no
        // other status is used.
        if (DeliveryUtils.isFailed(firstOrDefault)) {
            status = DeliveryStatus.FAILED;
        } else {
            status = DeliveryStatus.SUCCESSFUL;
        }
        view.setBackgroundColor(DeliveryStatusColors.getStatusBackgroundColor(getContext(), status));
    }

    @Override
    public void bindQuantity(EditText quantityView, TextView textView, Quantity quantity) {
        // Shows the total against the initial amount, for example "3" and "/5", and sets no range
        // filter. The field is disabled here, but the parent's checkbox handler enables it again
        // when the row is unchecked.
        quantityView.setText(DeliveryUtils.formatQuantity(quantity.getTotal()));
        quantityView.setEnabled(false);
        textView.setText("/" + DeliveryUtils.formatQuantity(quantity.getInitial()));
    }
}
