/*
 * Receives a collection of invoices and stores it as the invoices field of the
 * CashContainerActivity reached through its owner. It overwrites any previous collection and
 * refreshes no view.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.foxtrot.accounting.CashContainerActivity.CashContainerCollectionOwner;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;

public final class ContainerCollectionConsumer implements Consumer<Collection<OptimizedInvoice>> {
    public final CashContainerCollectionOwner owner;

    public ContainerCollectionConsumer(CashContainerCollectionOwner owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Collection<OptimizedInvoice> invoices) {
        owner.activity.invoices = invoices;
    }
}
