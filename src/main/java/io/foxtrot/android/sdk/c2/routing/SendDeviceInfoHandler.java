/*
 * Runs a SEND_ANDROID_DEVICE_INFO operation by sending the device info carried in its parameters
 * to the remote API under the driver's session, all inside a task submitted to the executor.
 */
package io.foxtrot.android.sdk.c2.routing;

import support.operations.checks.helpers.OperationValidator;

import app.api.RemoteApi;
import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.operations.models.DeviceInfoOperation;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public class SendDeviceInfoHandler implements OperationHandler {

  /**
   * Remote API whose submitTrip call performs the upload.
   */
  private final RemoteApi<DeviceInfo> cache;

  private final FutureExecutor executor;

  private SendDeviceInfoHandler(RemoteApi<DeviceInfo> cache, FutureExecutor executor) {
    this.cache = cache;
    this.executor = executor;
  }

  public static SendDeviceInfoHandler create(RemoteApi<DeviceInfo> cache, FutureExecutor executor) {
    return new SendDeviceInfoHandler(cache, executor);
  }

  @Override
  public ListenableFuture<Void> execute(PendingOperation op) {
    return executor.submit(
        () -> {
          // A wrong operation type is rejected here, inside the task, before anything is parsed.
          long version = OperationValidator.getVersion(RoutingOperation.SEND_ANDROID_DEVICE_INFO, op.getOperation(),
                          "Must be SEND_ANDROID_DEVICE_INFO operation", op);

          // Only version 1 is accepted; the returned driver info supplies the session for the
          // upload.
          DriverInfo driverInfo = OperationValidator.requireDriverInfo(version == 1, "Must be version 1", op);
          DeviceInfoOperation deviceInfo = OperationParamParsers.parseDeviceInfo(op.getParameters());

          // The submitted task returns the result of the API call.
          return cache.submitTrip(driverInfo.getSession(), deviceInfo.getDeviceInfo());
        });
  }
}
