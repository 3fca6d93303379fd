/*
 * Builds the `LogStore` used for persisted logs as a `LogEntryWriter`. On each `get()` it pulls a
 * `ConfigHolder`, a `LogEntryDao` and a `ListenerHub` from its providers.
 */
package io.foxtrot.android.sdk.logging.di;

import app.listeners.ListenerHub;

import javax.inject.Provider;

import io.foxtrot.android.sdk.logger.db.room.LogEntryDao;
import io.foxtrot.android.sdk.logger.db.room.LogEntryWriter;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;

public final class LogStoreFactory implements Factory {
  private final LoggingModule module;
  private final Provider<ConfigHolder> loggerProvider;

  private final Provider<LogEntryDao> databaseProvider;

  private final Provider<ListenerHub> configProvider;

  public LogStoreFactory(LoggingModule module, Provider<ConfigHolder> loggerProvider,
      Provider<LogEntryDao> databaseProvider, Provider<ListenerHub> configProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.databaseProvider = databaseProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    ConfigHolder config = loggerProvider.get();
    LogEntryDao dao = databaseProvider.get();
    ListenerHub listeners = configProvider.get();
    // Settings are read from the `ConfigHolder` at this point and passed to
    // `LogEntryWriter.create` together with the DAO and the listener hub.
    return LogEntryWriter.create(dao, listeners, LogEntryWriter.readSettings(config));
  }
}
