/*
 * Applied to each save listener after the dialog builds a record. It casts the listener to
 * RecordEditBinding and asks that binding's activity to add the record to its adapter; any other
 * listener type makes the cast throw.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public final class SaveRecordConsumer implements Consumer<NewCashContainerDialog.RecordSaveListener> {
    public final RouteAccountingRecord record;

    public SaveRecordConsumer(RouteAccountingRecord record) {
        this.record = record;
    }

    @Override
    public void accept(NewCashContainerDialog.RecordSaveListener listener) {
        ((RecordEditBinding) listener).activity.addRecord(((RecordEditBinding) listener).adapter,
                record);
    }
}
