/*
 * Driver-facing endpoints built on ApiBase: every method prefixes its path with baseUrl, sends one
 * request through the inherited get, post or put, and converts the StatusResponse future with a
 * singleton mapper via requestExecutor. createTrip is the only method with a second asynchronous
 * step, which is handed to DriverKeyRequest after the first request succeeds. The constructor is
 * private, so instances come from newInstance.
 */
package io.foxtrot.android.sdk.network;

import static io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull;
import static io.foxtrot.common.core.utils.JsonUtils.toJsonObject;

import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.network.models.DeviceInfo;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import app.api.RemoteApi;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

public class DriverApi extends ApiBase implements RemoteApi<io.foxtrot.android.sdk.network.route.DeviceInfo> {

  private DriverApi(ServiceRequests requestClient, ProfileState hostConfig,
                    FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy) {
    super(requestClient, hostConfig, requestExecutor, timeoutPolicy);
  }

  public static DriverApi newInstance(ServiceRequests requestClient, ProfileState config,
                                      FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy) {
    return new DriverApi(requestClient, config, requestExecutor, timeoutPolicy);
  }

  @Override
  public ListenableFuture<ClientConfig> fetchTrip(DriverSession session) {
    // Sends an empty JSON object as parameters; ClientConfigMapper turns the settings response
    // into a ClientConfig.
    ListenableFuture<StatusResponse> fetched = this.get(baseUrl("/v1/android/sdk/settings"),
        session.getToken(), new JsonObject());
    return requestExecutor.transform(fetched, ClientConfigMapper.INSTANCE);
  }

  @Override
  public ListenableFuture<StringPair> createTrip(String token, Driver driver,
                                                        Optional<String> phone) {
    // phone is converted by JsonUtils.optionalToJson, and a null driver name becomes JSON null
    // through nullToJsonNull, which keeps a null value out of ImmutableMap's builder, which
    // rejects nulls.
    JsonObject params = toJsonObject(ImmutableMap.<String, Object>builder()
        .put("ext_id", driver.getId())
        .put("phone", JsonUtils.optionalToJson(phone))
        .put("name", nullToJsonNull(driver.getName()))
        .build());
    ListenableFuture<StatusResponse> created = this.put(baseUrl("/v2/driver"), token, params);
    // transformAsync chains a follow-up future: DriverKeyRequest receives this API, the driver and
    // the token, and supplies the StringPair once the PUT succeeds.
    return requestExecutor.transformAsync(created, new DriverKeyRequest(this, driver, token));
  }

  @Override
  public ListenableFuture<Void> submitTrip(DriverSession session, io.foxtrot.android.sdk.network.route.DeviceInfo deviceInfo) {
    // ModelJsonConverter serialises the device info into the POST body; NullResultMapper then
    // reduces the response to a Void result.
    JsonObject json = ModelJsonConverter.deviceInfoToJson((io.foxtrot.android.sdk.network.route.DeviceInfo) deviceInfo);
    ListenableFuture<StatusResponse> created = this.post(baseUrl("/v2/driver/android_device_info"),
        session.getToken(), json);
    return requestExecutor.transform(created, NullResultMapper.INSTANCE);
  }

  @Override
  public ListenableFuture<StringPair> fetchDriverTrip(Driver driver, String loginToken) {
    // Sends an empty string as the token and carries the login token in the body instead; the
    // driver id fills the path, so an id of 42 gives baseUrl("/v2/drivers/42/sessions").
    ListenableFuture<StatusResponse> created = this.post(baseUrl(String.format("/v2/drivers/%s/sessions", driver.getId())), "",
        toJsonObject(ImmutableMap.of(
            "login_token", loginToken)
        ));

    return requestExecutor.transform(created, DriverKeyExtractor.INSTANCE);
  }

  @Override
  public ListenableFuture<String> fetchTripId(DriverSession session, String deviceToken) {
    // Registers the device token with the platform fixed to "PUBNUB"; ChannelExtractor pulls the
    // String result out of the response.
    JsonObject params = toJsonObject(ImmutableMap.of(
        "platform", "PUBNUB",
        "device_token", deviceToken));
    ListenableFuture<StatusResponse> created = this.post(baseUrl("/v1/driver/register_device_token"),
        session.getToken(), params);
    return requestExecutor.transform(created, ChannelExtractor.INSTANCE);
  }
}
