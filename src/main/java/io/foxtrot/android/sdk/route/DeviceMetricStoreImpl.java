/*
 * Implements DeviceMetricStore by wrapping each operation in a small consumer or function object
 * and running it through one TransactionRunner, so every call is its own transaction. Reads go
 * through callInTransaction and have their untyped results cast back, while writes go through
 * runInTransaction.
 */
package io.foxtrot.android.sdk.route;

import android.content.Context;

import io.foxtrot.android.sdk.device.metrics.DeviceMetric;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;

import java.util.Collection;
import java.util.Set;

public class DeviceMetricStoreImpl implements DeviceMetricStore {
  private final TransactionRunner transactionRunner;

  private DeviceMetricStoreImpl(TransactionRunner transactionRunner) {
    this.transactionRunner = transactionRunner;
  }

  /**
   * Builds its own TransactionRunner from the context rather than receiving a shared one.
   */
  public static DeviceMetricStoreImpl create(Context context) {
    return new DeviceMetricStoreImpl(TransactionRunnerImpl.create(context));
  }

  @Override
  public void clear() {
    transactionRunner.runInTransaction(DeviceMetricClearConsumer.INSTANCE);
  }

  @Override
  public Collection<Long> getIds() {
    return (Collection) transactionRunner.callInTransaction(DeviceMetricIdsFunction.INSTANCE);
  }

  @Override
  public Collection<DeviceMetric> query(Set<Long> ids) {
    return (Collection) transactionRunner.callInTransaction(new DeviceMetricQueryFunction(ids));
  }

  @Override
  public void deleteByIds(Set<Long> ids) {
    transactionRunner.runInTransaction(new DeviceMetricDeleteConsumer(ids));
  }

  @Override
  public void saveAll(Collection<DeviceMetricData> metrics) {
    // The whole batch runs in one runInTransaction call, so the items are saved inside a single
    // transaction rather than one transaction each.
    transactionRunner.runInTransaction(new DeviceMetricBulkSaveConsumer(metrics));
  }

  @Override
  public void save(DeviceMetricData metric) {
    transactionRunner.runInTransaction(new DeviceMetricSaveConsumer(metric));
  }
}
