/*
 * Declares one asynchronous request per verb: post, put, delete and get. Each takes a URI, an auth
 * token, a long time and a JSON body, and completes with a StatusResponse.
 */
package app.api;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface ServiceRequests {
  ListenableFuture<StatusResponse> postRequest(String uri,
      String authToken,
      long time,
      JsonObject body);

  ListenableFuture<StatusResponse> putRequest(String uri,
      String authToken,
      long time,
      JsonObject jsonObject);

  ListenableFuture<StatusResponse> deleteRequest(String uri,
      String authToken,
      long time,
      JsonObject jsonObject);

  /**
   * The get request also takes a JSON body, with the same signature as the other three.
   */
  ListenableFuture<StatusResponse> getRequest(String uri,
      String authToken,
      long time,
      JsonObject jsonObject);
}
