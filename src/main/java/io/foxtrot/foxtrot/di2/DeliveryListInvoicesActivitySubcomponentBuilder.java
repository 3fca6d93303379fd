/*
 * Abstract Dagger Android injector builder for DeliveryListActivityInvoices; it adds no members.
 */
package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityInvoices;

public abstract class DeliveryListInvoicesActivitySubcomponentBuilder
    extends AndroidInjector.Builder<DeliveryListActivityInvoices> {
}
