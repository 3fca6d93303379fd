/*
 * Supplies the log entry DAO. Each `get()` asks the database provider for a `RoomLogDatabase` and
 * returns that database's `logEntryDao()`.
 */
package io.foxtrot.android.sdk.logging.di;

import javax.inject.Provider;

import io.foxtrot.android.sdk.logger.db.room.LogEntryDao;
import io.foxtrot.android.sdk.logger.db.room.RoomLogDatabase;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class LogDaoFactory implements Factory {
  private final LoggingModule module;
  private final Provider<RoomLogDatabase> databaseProvider;

  public LogDaoFactory(LoggingModule module, Provider<RoomLogDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    RoomLogDatabase database = databaseProvider.get();
    LogEntryDao dao = database.logEntryDao();
    // A null DAO fails here with a `NullPointerException` carrying this message, instead of
    // reaching code that injected it.
    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
    return dao;
  }
}
