/*
 * Stores the received per-payment-method totals on the owner's CashContainerActivity and then
 * redraws them.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.foxtrot.accounting.CashContainerActivity.CashContainerOwner;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Map;

public final class ContainerTotalsConsumer implements Consumer<Map<PaymentMethod, Long>> {
    public final CashContainerOwner owner;

    public ContainerTotalsConsumer(CashContainerOwner owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Map<PaymentMethod, Long> totals) {
        owner.activity.invoiceTotals = totals;
        // Runs after the assignment so refreshTotals reads the new map rather than the old one.
        CashContainerActivity.refreshTotals(owner.activity);
    }
}
