/*
 * Builds a PlayServicesLocationUpdater from the injected LocationConfig, Context and
 * ErrorReporter, creating a GoogleApiClient with the fused location API and a new Holder on each
 * get call. The client is built but not connected here; the updater connects it when updateRequest
 * first runs.
 */
package io.foxtrot.android.sdk.location.di;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import io.foxtrot.android.sdk.location.Holder;
import io.foxtrot.android.sdk.location.tracking.LocationConfig;
import io.foxtrot.android.sdk.location.tracking.PlayServicesLocationUpdater;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

public final class PlayServicesUpdaterFactory implements Factory {
  private final LocationModule module;
  private final Provider<LocationConfig> configProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ErrorReporter> exceptionProvider;

  public PlayServicesUpdaterFactory(LocationModule module,
      Provider<LocationConfig> configProvider, Provider<Context> contextProvider,
      Provider<ErrorReporter> exceptionProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.exceptionProvider = exceptionProvider;
  }

  @Override public Object get() {
    LocationConfig locationUpdateSettings = configProvider.get();
    Context context = contextProvider.get();
    ErrorReporter errorReporter = exceptionProvider.get();
    // Each get builds a separate client, so two updaters from this factory never share a
    // connection.
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
    builder.addApi(LocationServices.API);
    return PlayServicesLocationUpdater.create(locationUpdateSettings, builder.build(), Holder.create(),
        context, errorReporter);
  }
}
