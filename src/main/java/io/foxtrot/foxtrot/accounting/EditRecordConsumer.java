/*
 * Applied to each edit listener when a row's edit view is tapped. It asks the listener's activity
 * to remove the bound record from the listener's adapter.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public final class EditRecordConsumer implements Consumer<AccountingRecordAdapter.RecordEditListener> {
    public final RouteAccountingRecord record;

    public EditRecordConsumer(RouteAccountingRecord record) {
        this.record = record;
    }

    /**
     * Every registered listener must be a RecordEditHandler, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void accept(AccountingRecordAdapter.RecordEditListener listener) {
        ((RecordEditHandler) listener).activity.removeRecord(((RecordEditHandler) listener).adapter,
                record);
    }
}
