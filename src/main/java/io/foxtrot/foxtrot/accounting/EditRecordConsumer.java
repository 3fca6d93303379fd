package io.foxtrot.foxtrot.accounting;

import b.b.a.n.c_2;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public final class EditRecordConsumer implements c_2<AccountingRecordAdapter.RecordEditListener> {
    public final RouteAccountingRecord record;

    public EditRecordConsumer(RouteAccountingRecord record) {
        this.record = record;
    }

    @Override
    public void accept(AccountingRecordAdapter.RecordEditListener listener) {
        ((RecordEditHandler) listener).activity.removeRecord(((RecordEditHandler) listener).adapter,
                record);
    }
}
