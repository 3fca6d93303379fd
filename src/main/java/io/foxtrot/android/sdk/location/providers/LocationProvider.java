/*
 * Contract for a location source started with a LocationConfig and stopped later.
 */
package io.foxtrot.android.sdk.location.providers;

import io.foxtrot.android.sdk.location.tracking.LocationConfig;

public interface LocationProvider {
    void start(LocationConfig locationConfig);

    void stop();
}
