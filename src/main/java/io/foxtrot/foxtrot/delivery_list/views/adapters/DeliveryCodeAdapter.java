/*
 * Lists delivery codes with their messages in a RecyclerView and lets one row at a time be
 * selected, tracked by selectedPosition. A tap handled in the view holder moves the selection and
 * asks for the old and new rows to be rebound. onBindViewHolder then marks a row selected when its
 * position matches. getSelectedCode reads the code at the selected position.
 */
package io.foxtrot.foxtrot.delivery_list.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Optional;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.foxtrot.R;

import java.util.List;

public class DeliveryCodeAdapter extends RecyclerView.Adapter {
    private final List<DeliveryCode> deliveryCodes;
    /**
     * Starts at 0, so the first code counts as selected before any tap.
     */
    int selectedPosition = 0;

    public DeliveryCodeAdapter(List<DeliveryCode> deliveryCodes) {
        // Keeps the caller's list itself. Changes to that list appear only after a matching notify
        // call.
        this.deliveryCodes = deliveryCodes;
    }

    public Optional<DeliveryCode> getSelectedCode() {
        // An empty list returns absent instead of reading index 0.
        if (deliveryCodes.isEmpty()) {
            return Optional.absent();
        } else {
            return Optional.fromNullable(deliveryCodes.get(selectedPosition));
        }
    }

    @Override
    public int getItemCount() {
        return deliveryCodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeliveryCodeViewHolder deliveryCodeViewHolder = (DeliveryCodeViewHolder) holder;
        // The selected state is set on every bind, so a recycled view drops a highlight left over
        // from its previous row.
        deliveryCodeViewHolder.itemView.setSelected(selectedPosition == position);
        DeliveryCode deliveryCode = deliveryCodes.get(position);
        deliveryCodeViewHolder.codeView.setText(deliveryCode.getCode());
        deliveryCodeViewHolder.messageView.setText(deliveryCode.getMessage());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.delivery_code_item, parent, false);
        return new DeliveryCodeViewHolder(view);
    }

    class DeliveryCodeViewHolder extends RecyclerView.ViewHolder {
        final TextView codeView;
        final TextView messageView;

        DeliveryCodeViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Notifying the old position before changing it, and then the new one, makes
                    // both rows rebind. For example, moving from 0 to 2 clears row 0 and
                    // highlights row 2.
                    notifyItemChanged(selectedPosition);
                    // getLayoutPosition gives the position this row shows on screen at the moment
                    // of the tap.
                    selectedPosition = getLayoutPosition();
                    notifyItemChanged(selectedPosition);
                }
            });
            codeView = view.findViewById(R.id.delivery_code_code);
            messageView = view.findViewById(R.id.delivery_code_message);
        }
    }

}
