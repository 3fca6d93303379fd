package io.foxtrot.foxtrot.accounting;

import b.b.a.n.c_2;
import io.foxtrot.foxtrot.accounting.CashContainerActivity.CashContainerOwner;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Map;

public final class ContainerTotalsConsumer implements c_2<Map<PaymentMethod, Long>> {
    public final CashContainerOwner owner;

    public ContainerTotalsConsumer(CashContainerOwner owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Map<PaymentMethod, Long> totals) {
        owner.activity.invoiceTotals = totals;
        CashContainerActivity.refreshTotals(owner.activity);
    }
}
