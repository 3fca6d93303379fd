package io.foxtrot.foxtrot.di2;

import io.foxtrot.foxtrot.application.FoxtrotApplication;

/** The application's object graph. */
public interface FoxtrotApplicationComponent {
  void inject(FoxtrotApplication application);
}
