package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.route.StopDetailActivity;

/** Builder for {@link StopDetailActivity} subcomponent. */
public abstract class StopDetailActivityInjectorBuilder extends AndroidInjector.Builder<StopDetailActivity> {}
