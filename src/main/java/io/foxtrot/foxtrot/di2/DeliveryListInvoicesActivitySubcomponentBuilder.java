package io.foxtrot.foxtrot.di2;

import dagger.android.a_2;

import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityInvoices;

public abstract class DeliveryListInvoicesActivitySubcomponentBuilder
    extends a_2.a_3<DeliveryListActivityInvoices> {
}
