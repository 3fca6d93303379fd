/*
 * Volley request that sends a JSON object and parses the reply as a JSON object. The body is
 * passed to the parent as text and also kept as an object, because GET requests move its members
 * into the URL query instead. The given timeout becomes the request's retry policy.
 */
package io.foxtrot.android.sdk.network.serialization;

import android.net.Uri;

import io.foxtrot.android.sdk.network.RetryPolicy;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.android.volley.NetworkResponse;
import io.foxtrot.deps.android.volley.ParseError;
import io.foxtrot.deps.android.volley.Response;
import io.foxtrot.deps.android.volley.toolbox.JsonRequest;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonObject;
import app.shared.util.AppBootstrap;

/**
 * A request that has a JSON response object and a JSON object request body.
 */
public class JsonApiRequest extends JsonRequest<JsonObject> {
  /**
   * Read by getUrl and by subclasses that serialize the body their own way.
   */
  protected final JsonObject body;

  public JsonApiRequest(final int method,
                        final String url,
                        final JsonObject body,
                        long timeoutMillis,
                        final Response.Listener<JsonObject> success,
                        final Response.ErrorListener error) {
    super(method,
          url,
          JsonUtils.toJsonString(body),
          success,
          error);

    final RetryPolicy retryPolicy = new RetryPolicy(timeoutMillis);
    setRetryPolicy(retryPolicy);
    this.body = body;
  }

  @Override
  public String getUrl() {
    // For GET each top-level member becomes a query parameter, e.g. body {"page":2} on /items
    // gives /items?page=2; a nested object as a value would make getAsString throw.
    if (getMethod() == Method.GET) {
      Uri.Builder builder = Uri.parse(super.getUrl()).buildUpon();
      Stream.of(body.entrySet())
          .forEach(new QueryParamAppender(builder));
      return builder.build().toString();
    }

    return super.getUrl();
  }

  @Override
  protected Response<JsonObject> parseNetworkResponse(final NetworkResponse response) {
    try {
      String jsonString = new String(response.data, AppBootstrap.parseCharset(response.headers, PROTOCOL_CHARSET));
      JsonObject json = JsonUtils.parseObject(jsonString);
      return Response.success(json, AppBootstrap.parseCacheHeaders(response));
    } catch (Exception e) {
      return Response.error(new ParseError(e));
    }
  }
}
