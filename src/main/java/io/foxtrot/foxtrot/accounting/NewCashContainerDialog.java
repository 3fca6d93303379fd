/*
 * Asks for a cash container name and a received amount, validates them on OK, and hands a new
 * RouteAccountingRecord to each registered save listener. CurrencyTextWatcher formats the amount
 * field as the user types, and onSubmit strips that formatting back to digits, which are read as
 * whole cents. The photo button starts capture with the id passed to showDialog, which is why the
 * plain show entry point throws. Listeners are kept in a HashSet, so a duplicate is stored once
 * and the notification order is unspecified.
 */
package io.foxtrot.foxtrot.accounting;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.photos.PhotoCaptureHelper;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import java.util.HashSet;

public class NewCashContainerDialog extends DialogFragment {
    private final HashSet<RecordSaveListener> listeners = new HashSet<>();
    /**
     * Empty until showDialog sets it. The photo button's lambda reads it at tap time, so the
     * latest value is used.
     */
    private String photoId = "";
    /**
     * When false, the name field is hidden and an empty name is accepted. Visibility is applied
     * once in onCreateDialog, so set this before showing.
     */
    private boolean nameRequired = true;

    public void onSubmit(EditText nameField, EditText totalField, DialogInterface dialog, int which) {
        final String name = (String) Optional.ofNullable(nameField.getText().toString()).orElse("");
        final String text = totalField.getText().toString();
        Optional total;

        try {
            // "$12.34" becomes "1234", i.e. 1234 cents. An empty string, or digits beyond the int
            // range, throw and leave total empty; the watcher's nine-digit cap keeps 999999999
            // within int.
            total = Optional.of(Integer.valueOf(text.replaceAll("\\D", "")));
        } catch (Exception e) {
            total = Optional.empty();
        }

        // The name check wins: when both inputs are invalid, only the name toast appears. No
        // record is built and no listener is called.
        if ((nameRequired && name.isEmpty()) || !total.isPresent()) {
            if (nameRequired && name.isEmpty()) {
                Toast.makeText(this.getActivity(), this.getString(R.string.cash_container_name_required), Toast.LENGTH_LONG).show();
            } else if (!total.isPresent()) {
                Toast.makeText(this.getActivity(), this.getString(R.string.cash_container_total_required), Toast.LENGTH_LONG).show();
            }
            return;
        }

        final RouteAccountingRecord record = RouteAccountingRecord.builder()
                .setCashContainerId(name)
                .setCashReceivedCents((Integer) total.get())
                .build();

        // Every listener receives the same record instance through SaveRecordConsumer.
        Stream.of(listeners).forEach(new SaveRecordConsumer(record));
    }

    public void addListener(RecordSaveListener listener) {
        listeners.add(listener);
    }

    public void setNameRequired(boolean nameRequired) {
        this.nameRequired = nameRequired;
    }

    public void showDialog(String photoId, FragmentManager manager, String tag) {
        this.photoId = photoId;
        super.show(manager, tag);
    }

    @Deprecated
    @Override
    public void show(FragmentManager manager, String tag) {
        // Throws on any direct call, so callers have to use showDialog, which sets photoId and
        // then calls super.show.
        throw new FoxtrotException("Please call the overridden method");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog becomes the view's host through
        // setView.
        final View view = inflater.inflate(R.layout.new_cash_container_dialog, null);
        final EditText nameField = view.findViewById(R.id.cash_container_name);
        final EditText totalField = view.findViewById(R.id.cash_container_contents_total);
        final Button photoButton = view.findViewById(R.id.cash_containers_photo_button);
        final Dialog dialog;

        // Hidden with GONE rather than INVISIBLE, so the field takes no space when no name is
        // needed.
        nameField.setVisibility(nameRequired ? View.VISIBLE : View.GONE);
        totalField.addTextChangedListener(new CurrencyTextWatcher(totalField));
        photoButton.setOnClickListener(
                button -> PhotoCaptureHelper.startCaptureActivity(getActivity(), photoId));
        builder.setView(view)
                .setPositiveButton(
                        R.string.ok,
                        (dialog2, which) -> onSubmit(nameField, totalField, dialog2, which))
                .setNegativeButton(R.string.cancel, new DialogCancelListener(this));
        dialog = builder.create();
        // Opens the soft keyboard together with the dialog so the user can type straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    interface RecordSaveListener {
    }
}
