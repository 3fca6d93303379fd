package io.foxtrot.android.sdk.logging.di;

import app.listeners.l;

import f.a.a_2;

import io.foxtrot.android.sdk.logger.db.room.LogEntryDao;
import io.foxtrot.android.sdk.logger.db.room.LogEntryWriter;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;

public final class LogStoreFactory implements Factory {
  private final LoggingModule module;
  private final a_2<ConfigHolder> loggerProvider;

  private final a_2<LogEntryDao> databaseProvider;

  private final a_2<l> configProvider;

  public LogStoreFactory(LoggingModule module, a_2<ConfigHolder> loggerProvider,
      a_2<LogEntryDao> databaseProvider, a_2<l> configProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.databaseProvider = databaseProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    ConfigHolder config = loggerProvider.get();
    LogEntryDao dao = databaseProvider.get();
    l listeners = configProvider.get();
    return LogEntryWriter.create(dao, listeners, LogEntryWriter.readSettings(config));
  }
}
