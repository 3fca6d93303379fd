/*
 * Passes record removal, loading and saving straight through to the RouteAccountingCache given at
 * construction, adding no logic of its own.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import java.util.List;

public class AccountingRecordRepository {
    private final RouteAccountingCache cache;

    public AccountingRecordRepository(RouteAccountingCache cache) {
        this.cache = cache;
    }

    public void removeRecord(String recordId) {
        cache.removeRecord(recordId);
    }

    public List<RouteAccountingRecord> loadRecords() {
        return cache.loadRecords();
    }

    public void saveRecord(RouteAccountingRecord record) {
        cache.saveRecord(record);
    }
}
