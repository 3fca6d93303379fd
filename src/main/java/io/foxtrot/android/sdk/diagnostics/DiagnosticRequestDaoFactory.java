package io.foxtrot.android.sdk.diagnostics;

import javax.inject.Provider;

import io.foxtrot.android.sdk.logger.db.room.DiagnosticRequestDao;
import io.foxtrot.android.sdk.logger.db.room.RoomLogDatabase;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class DiagnosticRequestDaoFactory implements Factory<DiagnosticRequestDao> {
  private final DiagnosticModule module;
  private final Provider<RoomLogDatabase> databaseProvider;

  public DiagnosticRequestDaoFactory(DiagnosticModule module, Provider<RoomLogDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DiagnosticRequestDao get() {
    RoomLogDatabase database = databaseProvider.get();
    DiagnosticRequestDao dao = database.diagnosticRequestDao();
    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
    return dao;
  }
}
