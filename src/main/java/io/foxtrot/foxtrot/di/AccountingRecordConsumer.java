/*
 * Stream callback that forwards each accounting record to the invoice instance under the route id
 * fixed at construction.
 */
package io.foxtrot.foxtrot.di;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public final class AccountingRecordConsumer implements Consumer {
    public final RouteFinisher store;
    public final String routeId;

    @Override
    public final void accept(Object obj) {
        // The element is cast to RouteAccountingRecord, so any other type throws
        // ClassCastException. The callback passed along wraps the RouteFinisher held in store.
        Foxtrot.getInvoiceInstance().addAccountingRecord(this.routeId, (RouteAccountingRecord) obj,
                new InvoiceNoopCallback(this.store));
    }

    public AccountingRecordConsumer(RouteFinisher routeFinisher, String str) {
        this.store = routeFinisher;
        this.routeId = str;
    }
}
