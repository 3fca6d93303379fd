package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.route.WaypointListActivity;

/** Builder for {@link WaypointListActivity} subcomponent. */
public abstract class WaypointListActivityInjectorBuilder extends AndroidInjector.Builder<WaypointListActivity> {}
