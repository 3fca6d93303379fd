package io.foxtrot.foxtrot.accounting;

/**
 * Pairs an activity with its adapter as an edit listener; EditRecordConsumer casts listeners back
 * to this type to remove records.
 */
public final class RecordEditHandler implements AccountingRecordAdapter.RecordEditListener {
    public final CashContainerActivity activity;
    public final AccountingRecordAdapter adapter;

    public RecordEditHandler(CashContainerActivity activity, AccountingRecordAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
}
