package io.foxtrot.android.sdk.device;

import io.foxtrot.android.sdk.network.route.DeviceInfo;

/** The current state of the device, sent to the server. */
public interface DeviceInfoSupplier {
    DeviceInfo get();
}
