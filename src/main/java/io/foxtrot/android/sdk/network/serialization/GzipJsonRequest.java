/*
 * Volley request that sends its JSON body gzip-compressed rather than as plain JSON text, while
 * the URL handling, retry policy and response parsing come from JsonApiRequest. Only getBody is
 * overridden: it serializes the body to a UTF-8 string, compresses it in memory and returns those
 * bytes.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.android.volley.Response;
import io.foxtrot.deps.google.gson.JsonObject;
import app.shared.util.AppBootstrap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * A request that is identical to {@link JsonApiRequest} but differs in request body serialization.
 *
 * When getting body, the request is serialized as JSON and then compressed using gzip.
 */
public class GzipJsonRequest extends JsonApiRequest {
  /**
   * Used only to report a failed compression in getBody.
   */
  private final Logger logger;

  public GzipJsonRequest(int method,
                        final String url,
                        final JsonObject body,
                        long timeoutMillis,
                        final Logger logger,
                        final Response.Listener<JsonObject> success,
                        final Response.ErrorListener error) {
    super(method,
          url,
          body,
          timeoutMillis,
          success,
          error);

    this.logger = logger;
  }

  @Override
  public byte[] getBody() {
    final String requestBodyString = JsonUtils.toJsonString(body);
    final ByteArrayOutputStream compressedBytes = new ByteArrayOutputStream();

    // Try-with-resources closes the gzip stream before the bytes are read, which writes the gzip
    // trailer and flushes the buffer; reading compressedBytes inside the block would give
    // truncated data.
    try (GZIPOutputStream zip = new GZIPOutputStream(new BufferedOutputStream(compressedBytes))) {
      zip.write(requestBodyString.getBytes("UTF-8"));
    } catch (IOException e) {
      logger.errorWithCause(AppBootstrap.format("Could not gzip request body: %s", requestBodyString), e);
      // The failure is logged with the uncompressed text, and the caller gets an empty body
      // instead of an exception.
      return new byte[0];
    }

    return compressedBytes.toByteArray();
  }
}
