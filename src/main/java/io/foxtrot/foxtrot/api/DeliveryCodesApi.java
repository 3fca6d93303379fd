package io.foxtrot.foxtrot.api;

import android.content.Context;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.foxtrot.common.core.models.route.DeliveryCode;

import java.io.IOException;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Reads the delivery (reason) codes a driver can give for a failed or postponed delivery. */
public class DeliveryCodesApi extends AppApiClient {

  public DeliveryCodesApi(Context context, OkHttpClient client) {
    super(context, client);
  }

  public Set<DeliveryCode> fetchDeliveryCodes(String driverId, String loginToken) throws IOException {
    try (Response response = client.newCall(authorizedGet(loginToken, "drivers", driverId, "delivery_codes")).execute()) {
      ImmutableSet.Builder<DeliveryCode> codes = ImmutableSet.builder();
      for (JsonElement element : data(response).getAsJsonArray("delivery_codes")) {
        JsonObject code = element.getAsJsonObject();
        codes.add(DeliveryCode.builder()
            .setCode(code.get("code").getAsString())
            .setMessage(code.get("message").getAsString())
            .build());
      }
      return codes.build();
    } catch (RuntimeException e) {
      throw new IOException("Unreadable delivery codes", e);
    }
  }
}
