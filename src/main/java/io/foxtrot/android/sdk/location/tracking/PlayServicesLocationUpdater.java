package io.foxtrot.android.sdk.location.tracking;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.foxtrot.android.sdk.location.Holder;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import support.base.util.AppBootstrap;

import java.util.concurrent.atomic.AtomicReference;

public class PlayServicesLocationUpdater implements LocationUpdater, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final GoogleApiClient apiClient;
    private final Holder locationProvider;
    private final Context context;
    private final AtomicReference<LocationConfig> requestConfig = new AtomicReference<>();
    private final ErrorReporter errorReporter;

    private PlayServicesLocationUpdater(LocationConfig requestConfig,
                                        GoogleApiClient apiClient,
                                        Holder locationProvider,
                                        Context context,
                                        ErrorReporter errorReporter
    ) {
        this.requestConfig.set(requestConfig);
        this.context = context;
        this.apiClient = apiClient;
        this.locationProvider = locationProvider;
        this.errorReporter = errorReporter;
        apiClient.registerConnectionCallbacks(this);
        apiClient.registerConnectionFailedListener(this);
    }

    public static PlayServicesLocationUpdater create(LocationConfig requestConfig,
                                              GoogleApiClient apiClient,
                                              Holder locationProvider,
                                              Context context,
                                              ErrorReporter errorReporter
    ) {
        return new PlayServicesLocationUpdater(requestConfig, apiClient, locationProvider, context, errorReporter);
    }

    private void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.b(requestConfig.get().getMinTimeMillis());
        locationRequest.a(requestConfig.get().getIntervalMillis());
        locationRequest.d(requestConfig.get().getMinDistanceMeters());
        locationRequest.c(100); // high accuracy priority
        LocationServices.d.b(apiClient, locationRequest, AppBootstrap.locationPendingIntent(context));
    }

    @Override
    public void updateRequest(LocationConfig config) {
        if (!AppBootstrap.setIfChanged(requestConfig, config)) {
            stopUpdates();
        }
        if (apiClient.g()) {
            requestLocationUpdates();
        } else {
            apiClient.d();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Object errorCode = connectionResult.a();
        String message = connectionResult.b();
        Analytics.track("play services failed", ImmutableMap.of(
                "Error code", errorCode == null ? "null" : errorCode,
                "Message", message == null ? "" : message
        ));
    }

    @Override
    public void stopUpdates() {
        if (apiClient.g()) {
            LocationServices.d.a(apiClient, AppBootstrap.locationPendingIntent(context));
        }
    }
}
