/*
 * Declares device metric persistence: save one metric or many, list all ids, load or delete by a
 * set of ids, and clear everything.
 */
package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;

import java.util.Collection;
import java.util.Set;

public interface DeviceMetricStore {
  void clear();

  Collection<Long> getIds();

  Collection<DeviceMetric> query(Set<Long> ids);

  void deleteByIds(Set<Long> ids);

  void saveAll(Collection<DeviceMetricData> metrics);

  void save(DeviceMetricData metric);
}
