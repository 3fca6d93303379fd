package io.foxtrot.android.sdk.diagnostics;

import javax.inject.Provider;

import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.android.sdk.logger.db.room.DiagnosticRequestDao;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class RepositoryFactory implements Factory<Repository> {
  private final DiagnosticModule module;
  private final Provider<DiagnosticRequestDao> daoProvider;
  private final Provider<ResetRegistry> resetRegistryProvider;

  public RepositoryFactory(DiagnosticModule module, Provider<DiagnosticRequestDao> daoProvider,
      Provider<ResetRegistry> resetRegistryProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.resetRegistryProvider = resetRegistryProvider;
  }

  @Override
  public Repository get() {
    DiagnosticRequestDao dao = daoProvider.get();
    ResetRegistry resetRegistry = resetRegistryProvider.get();
    Objects.requireNonNull(module);
    DiagnosticRequestRepository repository = DiagnosticRequestRepository.create(dao);
    resetRegistry.registerListener(repository);
    return repository;
  }
}
