/*
 * Contract for applying a LocationConfig to location requests and for halting them.
 */
package io.foxtrot.android.sdk.location.tracking;

public interface LocationUpdater {

  void updateRequest(LocationConfig config);

  void stopUpdates();
}
