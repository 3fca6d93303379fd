package io.foxtrot.foxtrot.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.foxtrot.foxtrot.R;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of the app's own API clients: the server's base URL is the {@code app_api_url} setting;
 * requests carry the driver's login token as {@code Authorization} header, and every response is an
 * envelope {@code {"status": ..., "data": {...}}}.
 */
abstract class AppApiClient {
  static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

  final Context context;
  final OkHttpClient client;
  private final HttpUrl baseUrl;

  AppApiClient(Context context, OkHttpClient client) {
    this.context = context.getApplicationContext();
    this.client = client;
    this.baseUrl = HttpUrl.get(context.getString(R.string.app_api_url));
  }

  /** @return the URL of the given path segments under {@code /app/v1}. */
  HttpUrl url(String... segments) {
    HttpUrl.Builder builder = baseUrl.newBuilder().addPathSegments("app/v1");
    for (String segment : segments) {
      builder.addPathSegment(segment);
    }
    return builder.build();
  }

  /** A GET request of the given driver's resource, authorized by the driver's login token. */
  Request authorizedGet(String loginToken, String... segments) {
    return new Request.Builder().url(url(segments)).header("Authorization", loginToken).get().build();
  }

  /**
   * @return the {@code data} object of a successful response.
   * @throws IOException when the server answered with an error status or an unreadable body.
   */
  static JsonObject data(Response response) throws IOException {
    ResponseBody body = response.body();
    String text = body == null ? "" : body.string();
    if (!response.isSuccessful()) {
      throw new IOException("HTTP " + response.code() + " from " + response.request().url() + ": " + text);
    }
    try {
      JsonElement data = new JsonParser().parse(text).getAsJsonObject().get("data");
      if (data == null || !data.isJsonObject()) {
        throw new IOException("No data in the response of " + response.request().url());
      }
      return data.getAsJsonObject();
    } catch (JsonParseException | IllegalStateException e) {
      throw new IOException("Unreadable response of " + response.request().url(), e);
    }
  }
}
