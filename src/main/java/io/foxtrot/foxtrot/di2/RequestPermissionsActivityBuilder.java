package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.init.RequestFoxtrotPermissionsActivity;

/** Builder for {@link RequestFoxtrotPermissionsActivity} subcomponent. */
public abstract class RequestPermissionsActivityBuilder extends AndroidInjector.Builder<RequestFoxtrotPermissionsActivity> {}
