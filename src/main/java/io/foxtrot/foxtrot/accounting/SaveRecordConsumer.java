package io.foxtrot.foxtrot.accounting;

import b.b.a.n.c_2;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public final class SaveRecordConsumer implements c_2<NewCashContainerDialog.RecordSaveListener> {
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
