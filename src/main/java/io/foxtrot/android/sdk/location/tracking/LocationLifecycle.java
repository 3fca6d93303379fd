/*
 * Adds explicit start and stop calls to the Syncable contract.
 */
package io.foxtrot.android.sdk.location.tracking;

public interface LocationLifecycle extends Syncable {
    void start();

    void stop();
}
