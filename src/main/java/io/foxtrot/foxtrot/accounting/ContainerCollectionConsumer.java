package io.foxtrot.foxtrot.accounting;

import b.b.a.n.c_2;
import io.foxtrot.foxtrot.accounting.CashContainerActivity.CashContainerCollectionOwner;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;

public final class ContainerCollectionConsumer implements c_2<Collection<OptimizedInvoice>> {
    public final CashContainerCollectionOwner owner;

    public ContainerCollectionConsumer(CashContainerCollectionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Collection<OptimizedInvoice> invoices) {
        owner.activity.invoices = invoices;
    }
}
