package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.route.FinalWarehouseActivity;

/**
 * Builder for {@link FinalWarehouseActivity} subcomponent.
 */
public abstract class FinalWarehouseActivityBuilder extends AndroidInjector.Builder<FinalWarehouseActivity> {}
