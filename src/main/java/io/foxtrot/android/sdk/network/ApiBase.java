/*
 * Shared base for the HTTP API classes: subclasses build a path, call get, post, put or delete
 * with a token and a JSON body, and get back a future of StatusResponse. Each of the four verbs
 * reads the timeout from the TimeoutPolicy and passes it to the ServiceRequests call. It then
 * wraps the returned future with the same timeout on the FutureExecutor, so the request client and
 * the future share one limit. A timeout reaches callers as whatever
 * TimeoutToNetworkExceptionMapper produces, not as a raw TimeoutException.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ApiBase {

  protected final ProfileState hostConfig;
  private final ServiceRequests requestClient;
  protected final FutureExecutor requestExecutor;
  protected final TimeoutPolicy timeoutPolicy;

  protected ApiBase(ServiceRequests requestClient, ProfileState hostConfig,
                    FutureExecutor executor, TimeoutPolicy timeoutPolicy) {
    this.requestClient = requestClient;
    this.hostConfig = hostConfig;
    this.requestExecutor = executor;
    this.timeoutPolicy = timeoutPolicy;
  }

  /**
   * Puts the deadline on the executor first, then hands TimeoutException failures from that
   * wrapped future to TimeoutToNetworkExceptionMapper; the order matters because the catching step
   * must see the timeout the first step raises.
   */
  private <T> ListenableFuture<T> withTimeout(ListenableFuture<T> foxRequest,
                                              long timeout, TimeUnit timeoutUnit) {
    ListenableFuture<T> withTimeout = requestExecutor.withTimeout(foxRequest, timeout, timeoutUnit);
    return requestExecutor.catching(withTimeout, TimeoutException.class, TimeoutToNetworkExceptionMapper.INSTANCE);
  }

  protected ListenableFuture<StatusResponse> delete(String path, String token, JsonObject data) {
    long timeoutMillis = this.timeoutPolicy.getTimeoutMillis();
    ListenableFuture<StatusResponse> respFuture = this.requestClient.deleteRequest(path, token,
        timeoutMillis, data);
    return withTimeout(respFuture, timeoutMillis, TimeUnit.MILLISECONDS);
  }

  protected ListenableFuture<StatusResponse> get(String path, String token, JsonObject data) {
    long timeoutMillis = this.timeoutPolicy.getTimeoutMillis();
    ListenableFuture<StatusResponse> respFuture = this.requestClient.getRequest(path, token,
        timeoutMillis, data);
    return withTimeout(respFuture, timeoutMillis, TimeUnit.MILLISECONDS);
  }

  /**
   * Prefixes the path with hostConfig.getUserId(), read again on every call; the path supplies its
   * own leading slash, as every caller's literal does.
   */
  protected String baseUrl(String path) {
    return hostConfig.getUserId() + path;
  }

  /**
   * Same concatenation as baseUrl but with getSessionId(); LocationApi builds its upload path with
   * it.
   */
  protected String locationUrl(String path) {
    return hostConfig.getSessionId() + path;
  }

  protected ListenableFuture<StatusResponse> post(String path, String token, JsonObject data) {
    long timeoutMillis = this.timeoutPolicy.getTimeoutMillis();
    ListenableFuture<StatusResponse> respFuture = this.requestClient.postRequest(path, token,
        timeoutMillis, data);
    return withTimeout(respFuture, timeoutMillis, TimeUnit.MILLISECONDS);
  }

  protected ListenableFuture<StatusResponse> put(String path, String token, JsonObject data) {
    long timeoutMillis = this.timeoutPolicy.getTimeoutMillis();
    ListenableFuture<StatusResponse> respFuture = this.requestClient.putRequest(path, token,
        timeoutMillis, data);
    return withTimeout(respFuture, timeoutMillis, TimeUnit.MILLISECONDS);
  }
}
