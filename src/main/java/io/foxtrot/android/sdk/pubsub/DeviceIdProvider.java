package io.foxtrot.android.sdk.pubsub;

/**
 * The device identifier providing interface.
 */
public interface DeviceIdProvider {
  /**
   * Provides the current device identifier.
   *
   * @return device identifier.
   */
  String getDeviceId();
}
