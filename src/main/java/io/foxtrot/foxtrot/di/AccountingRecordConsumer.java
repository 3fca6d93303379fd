package io.foxtrot.foxtrot.di;

import b.b.a.n.c_2;

import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public final class AccountingRecordConsumer implements c_2 {
    public final RouteFinisher store;
    public final String routeId;

    @Override
    public final void accept(Object obj) {
        Foxtrot.getInvoiceInstance().addAccountingRecord(this.routeId, (RouteAccountingRecord) obj,
                new AccountingRecordCallback(this.store));
    }

    public AccountingRecordConsumer(RouteFinisher routeFinisher, String str) {
        this.store = routeFinisher;
        this.routeId = str;
    }
}
