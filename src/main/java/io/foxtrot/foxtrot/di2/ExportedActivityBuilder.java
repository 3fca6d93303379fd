package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.init.ExportedActivity;

/** Builder for {@link ExportedActivity} subcomponent. */
public abstract class ExportedActivityBuilder extends AndroidInjector.Builder<ExportedActivity> {}
