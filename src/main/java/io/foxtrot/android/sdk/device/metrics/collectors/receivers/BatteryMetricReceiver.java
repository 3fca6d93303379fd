/*
 * Turns power-connected and power-disconnected broadcasts into one battery event metric. The JSON
 * payload stores the broadcast's action string under "charging_state". Any other action produces
 * no metrics, so the base receiver saves nothing.
 */
package io.foxtrot.android.sdk.device.metrics.collectors.receivers;

import android.content.Context;
import android.content.Intent;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricType;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;

public class BatteryMetricReceiver extends MetricBroadcastReceiver {
  @Override
  Collection<DeviceMetricData> collect(Context context, Intent intent, DeviceMetricFactory factory) {
    if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) ||
      Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
      return ImmutableSet.of(
        factory.create(DeviceMetricType.BATTERY_EVENT, JsonUtils.mapToJson(ImmutableMap.of(
          "charging_state", intent.getAction()
        )))
      );
    } else {
      // An empty set rather than null, because the base receiver passes the result straight to the
      // store.
      return Collections.emptySet();
    }
  }
}
