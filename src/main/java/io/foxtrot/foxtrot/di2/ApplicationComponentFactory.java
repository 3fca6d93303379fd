package io.foxtrot.foxtrot.di2;

import android.content.Context;

/** Creates the application's object graph around its context. */
public final class ApplicationComponentFactory {
  public static FoxtrotApplicationComponent create(Context context) {
    return new FoxtrotComponentImpl.FoxtrotComponentBuilder()
        .setContextModule(new ContextHolder(context))
        .build();
  }
}
