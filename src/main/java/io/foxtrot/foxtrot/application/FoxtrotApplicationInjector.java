/*
 * Writes the package-private activity injector field of FoxtrotApplication, which is the value
 * that its activityInjector() then returns.
 */
package io.foxtrot.foxtrot.application;

import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

/** Assigns the injected members of the FoxtrotApplication. */
public final class FoxtrotApplicationInjector {
  public static void setActivityInjector(FoxtrotApplication application, DispatchingAndroidInjector<Activity> injector) {
    application.activityInjector = injector;
  }
}
