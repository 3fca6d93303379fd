/*
 * Application entry point that builds the app's component, lets it inject this object, starts the
 * background bug-tracker setup and registers a job creator with JobManager. Activities get their
 * injector through activityInjector(), which returns the field that FoxtrotApplicationInjector
 * assigns.
 */
package io.foxtrot.foxtrot.application;

import android.app.Activity;

import androidx.multidex.MultiDexApplication;

import com.evernote.android.job.JobManager;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.foxtrot.foxtrot.bugtracker.Bugs;
import io.foxtrot.foxtrot.di2.ApplicationComponentFactory;
import io.foxtrot.foxtrot.di2.FoxtrotComponentImpl;

public class FoxtrotApplication extends MultiDexApplication implements HasActivityInjector {

  DispatchingAndroidInjector<Activity> activityInjector;

  private void initBugs() {
    Bugs.setup(getApplicationContext());
  }

  @Override
  public AndroidInjector<Activity> activityInjector() {
    return activityInjector;
  }

  @Override public void onCreate() {
    super.onCreate();
    // Create the component and go straight to injection
    FoxtrotComponentImpl component = (FoxtrotComponentImpl) ApplicationComponentFactory.create(this);
    component.inject(this);
    // Bugs.setup throws once a tracker exists, so this call must not be repeated.
    initBugs();
    getApplicationContext();
    // Add the configured JobCreator
    JobManager.create(this).addJobCreator(component.getLoginComponent());
  }
}
