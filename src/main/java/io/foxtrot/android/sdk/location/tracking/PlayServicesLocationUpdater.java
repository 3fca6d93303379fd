/*
 * Requests location updates from Google Play services' fused location provider, delivered to a
 * PendingIntent obtained from AppBootstrap, using timing and distance limits from a
 * LocationConfig. The config sits in an AtomicReference that updateRequest replaces. updateRequest
 * also connects the GoogleApiClient when needed, and the registered onConnected callback issues
 * the request once the connection completes. stopUpdates removes the request only while the client
 * is connected, and a failed connection is recorded as an analytics event.
 */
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
import app.shared.util.AppBootstrap;

import java.util.concurrent.atomic.AtomicReference;

public class PlayServicesLocationUpdater implements LocationUpdater, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final GoogleApiClient apiClient;
    private final Holder locationProvider;
    private final Context context;
    /**
     * Replaced by updateRequest and read by requestLocationUpdates each time a request is built,
     * including the deferred request in onConnected.
     */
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
        // With both callbacks registered, a connect started by updateRequest ends either in
        // onConnected, which requests updates, or in onConnectionFailed.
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
        // The fastest interval comes from minTimeMillis, the normal interval from intervalMillis
        // and the smallest displacement from minDistanceMeters.
        locationRequest.setFastestInterval(requestConfig.get().getMinTimeMillis());
        locationRequest.setInterval(requestConfig.get().getIntervalMillis());
        locationRequest.setSmallestDisplacement(requestConfig.get().getMinDistanceMeters());
        locationRequest.setPriority(100); // high accuracy priority
        // Updates are delivered to the PendingIntent from AppBootstrap rather than to a callback;
        // stopUpdates passes a PendingIntent obtained the same way to remove them.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, AppBootstrap.locationPendingIntent(context));
    }

    @Override
    public void updateRequest(LocationConfig config) {
        if (!AppBootstrap.setIfChanged(requestConfig, config)) {
            stopUpdates();
        }
        // A connected client gets the new request at once; otherwise connect is started and
        // onConnected builds the request from the config stored above.
        if (apiClient.isConnected()) {
            requestLocationUpdates();
        } else {
            apiClient.connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Records the error code and message as an analytics event, putting an empty string in place
     * of a missing message; no retry or reconnect is attempted here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Object errorCode = connectionResult.getErrorCode();
        String message = connectionResult.getErrorMessage();
        Analytics.track("play services failed", ImmutableMap.of(
                "Error code", errorCode == null ? "null" : errorCode,
                "Message", message == null ? "" : message
        ));
    }

    /**
     * Does nothing while the client is disconnected, because the removal goes through the same
     * apiClient.
     */
    @Override
    public void stopUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, AppBootstrap.locationPendingIntent(context));
        }
    }
}
