/*
 * Pairs a CashContainerActivity with the adapter it updates, acting as a save listener that
 * SaveRecordConsumer casts back to reach both.
 */
package io.foxtrot.foxtrot.accounting;

public final class RecordEditBinding implements NewCashContainerDialog.RecordSaveListener {
    public final CashContainerActivity activity;
    public final AccountingRecordAdapter adapter;

    public RecordEditBinding(CashContainerActivity activity, AccountingRecordAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
}
