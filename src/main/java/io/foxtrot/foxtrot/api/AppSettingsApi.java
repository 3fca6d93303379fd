package io.foxtrot.foxtrot.api;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Reads the app settings the server keeps for a driver (all values are strings). */
public class AppSettingsApi extends AppApiClient {

  public AppSettingsApi(Context context, OkHttpClient client) {
    super(context, client);
  }

  public Map<String, String> fetchAppSettings(String driverId, String loginToken) throws IOException {
    try (Response response = client.newCall(authorizedGet(loginToken, "drivers", driverId, "settings")).execute()) {
      ImmutableMap.Builder<String, String> settings = ImmutableMap.builder();
      for (Map.Entry<String, JsonElement> entry : data(response).getAsJsonObject("settings").entrySet()) {
        settings.put(entry.getKey(), entry.getValue().getAsString());
      }
      return settings.build();
    } catch (RuntimeException e) {
      throw new IOException("Unreadable app settings", e);
    }
  }
}
