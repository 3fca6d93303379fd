package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityWaypoint;

/**
 * Builder for {@link DeliveryListActivityWaypoint} subcomponent.
 */
public abstract class DeliveryWaypointActivityBuilder extends AndroidInjector.Builder<DeliveryListActivityWaypoint> {}
