/*
 * Persists route accounting records as JSON strings in a private SharedPreferences file, with one
 * entry per record keyed by record id. Saving a record whose id is already stored overwrites that
 * entry. Loading parses every stored entry in no defined order. All writes use apply, so they
 * reach disk asynchronously while later reads in this process see them at once.
 */
package io.foxtrot.foxtrot.accounting;

import android.content.Context;
import android.content.SharedPreferences;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.accounting.v0.RouteAccountingRecordJson;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import java.util.List;

public class RouteAccountingCache {
    private final SharedPreferences preferences;

    public RouteAccountingCache(Context context) {
        preferences = context.getSharedPreferences("route_accounting_cache", Context.MODE_PRIVATE);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public void removeRecord(String recordId) {
        preferences.edit().remove(recordId).apply();
    }

    public List<RouteAccountingRecord> loadRecords() {
        return Stream
                .of(preferences.getAll().keySet())
                .map(key -> preferences.getString(key, ""))
                .map(RouteAccountingRecordJson::parse)
                .collect(RouteUtils.toImmutableListCollector());
    }

    public void saveRecord(RouteAccountingRecord record) {
        preferences.edit().putString(record.getId(),
                RouteAccountingRecordJson.serialize(record)).apply();
    }
}
