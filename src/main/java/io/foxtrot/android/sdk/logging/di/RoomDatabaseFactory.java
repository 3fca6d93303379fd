/*
 * Supplies the `RoomLogDatabase` by passing the injected `Context` to
 * `RoomLogDatabase.getInstance`. The result is checked so that null never reaches code that
 * depends on it.
 */
package io.foxtrot.android.sdk.logging.di;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.android.sdk.logger.db.room.RoomLogDatabase;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class RoomDatabaseFactory implements Factory {
  private final LoggingModule module;
  private final Provider<Context> contextProvider;

  public RoomDatabaseFactory(LoggingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    RoomLogDatabase database = RoomLogDatabase.getInstance(context);
    // A null result fails here with a `NullPointerException` carrying this message.
    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }
}
