package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityPartial;

/** Builder of {@link DeliveryListActivityPartial} subcomponent. */
public abstract class DeliveryListActivityBuilder extends AndroidInjector.Builder<DeliveryListActivityPartial> {}
