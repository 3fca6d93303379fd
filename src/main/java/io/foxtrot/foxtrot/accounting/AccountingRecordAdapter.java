/*
 * Shows route accounting records in a list, one row per record with its cash container id and
 * formatted received amount. A tap on a row's edit view is passed to every registered edit
 * listener. The constructor copies the caller's list into a new ArrayList, so later changes to
 * that list are not seen here. Each tap builds an EditRecordConsumer bound to the record that row
 * showed when it was last bound.
 */
package io.foxtrot.foxtrot.accounting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountingRecordAdapter extends ArrayAdapter<RouteAccountingRecord> {
    /**
     * Backed by a ConcurrentHashMap, so adding the same listener twice keeps one entry, and a
     * click can iterate the set while another thread adds to it.
     */
    private final Set<RecordEditListener> listeners = Collections.newSetFromMap(
            new ConcurrentHashMap<>());

    public AccountingRecordAdapter(
            @NonNull Context context,
            @NonNull List<RouteAccountingRecord> records) {
        // Resource id -1 because getView inflates its own layout and never uses ArrayAdapter's
        // default row layout.
        super(context, -1, new ArrayList<>(records));
    }

    public void addListener(RecordEditListener listener) {
        listeners.add(listener);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final RouteAccountingRecord record = getItem(position);

        // Inflate only when no recycled row is offered; a recycled row still shows its previous
        // record, so every field below must be set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.accounting_record_item, parent, false);
        }

        final TextView nameText = convertView.findViewById(R.id.record_container_name);
        final TextView centsText = convertView.findViewById(R.id.record_container_contents_cents);
        final View editView = convertView.findViewById(R.id.record_container_edit);

        nameText.setText(record.getCashContainerId());
        centsText.setText(RouteUtils.formatCurrency(Long.valueOf(record.getCashReceivedCents())));
        // The click listener is replaced on each bind so a recycled row acts on its current
        // record, not the one it showed before.
        editView.setOnClickListener(
                view -> Stream.of(listeners).forEach(new EditRecordConsumer(record)));

        return convertView;
    }

    public interface RecordEditListener {
    }
}
