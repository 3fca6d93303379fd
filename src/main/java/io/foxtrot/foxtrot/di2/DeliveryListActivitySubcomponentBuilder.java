/*
 * Abstract Dagger Android injector builder for DeliveryListActivity; it adds no members.
 */
package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.delivery_list.DeliveryListActivity;

public abstract class DeliveryListActivitySubcomponentBuilder
    extends AndroidInjector.Builder<DeliveryListActivity> {
}
