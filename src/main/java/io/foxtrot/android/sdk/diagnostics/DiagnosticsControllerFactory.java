package io.foxtrot.android.sdk.diagnostics;

import javax.inject.Provider;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.dispatch.DiagnosticsController;
import io.foxtrot.android.sdk.dispatch.DiagnosticsReporter;
import io.foxtrot.android.sdk.dispatch.DiagnosticsRequestController;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.network.DataSyncApi;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class DiagnosticsControllerFactory implements Factory<DiagnosticsController> {
  // Requests also arrive by push (SDK_DIAGNOSTIC_REQUEST); the loop only catches the missed ones.
  private static final long CHECK_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1);

  private final DiagnosticModule module;
  private final Provider<FutureExecutor> executorProvider;
  private final Provider<ErrorHandler> errorHandlerProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<DataSyncApi> dataSyncApiProvider;
  private final Provider<ProfileState> profileStateProvider;
  private final Provider<Repository> repositoryProvider;
  private final Provider<DiagnosticsReporter> reporterProvider;

  public DiagnosticsControllerFactory(DiagnosticModule module, Provider<FutureExecutor> executorProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<Logger> loggerProvider,
      Provider<DataSyncApi> dataSyncApiProvider, Provider<ProfileState> profileStateProvider,
      Provider<Repository> repositoryProvider, Provider<DiagnosticsReporter> reporterProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.loggerProvider = loggerProvider;
    this.dataSyncApiProvider = dataSyncApiProvider;
    this.profileStateProvider = profileStateProvider;
    this.repositoryProvider = repositoryProvider;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public DiagnosticsController get() {
    Objects.requireNonNull(module);
    return DiagnosticsRequestController.create(executorProvider.get(), errorHandlerProvider.get(),
        CHECK_INTERVAL_MILLIS, loggerProvider.get(), dataSyncApiProvider.get(), profileStateProvider.get(),
        repositoryProvider.get(), reporterProvider.get());
  }

  public static Factory<DiagnosticsController> create(DiagnosticModule module,
      Provider<FutureExecutor> executorProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<Logger> loggerProvider, Provider<DataSyncApi> dataSyncApiProvider,
      Provider<ProfileState> profileStateProvider, Provider<Repository> repositoryProvider,
      Provider<DiagnosticsReporter> reporterProvider) {
    return new DiagnosticsControllerFactory(module, executorProvider, errorHandlerProvider, loggerProvider,
        dataSyncApiProvider, profileStateProvider, repositoryProvider, reporterProvider);
  }
}
