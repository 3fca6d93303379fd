/*
 * Builder of the `GuardedActivity` injector subcomponent, through `AndroidInjector.Builder`.
 */
package io.foxtrot.foxtrot.di2;

import dagger.android.AndroidInjector;

import io.foxtrot.foxtrot.activities.GuardedActivity;

public abstract class FoxtrotActivityBuilder extends AndroidInjector.Builder<GuardedActivity> {
}
