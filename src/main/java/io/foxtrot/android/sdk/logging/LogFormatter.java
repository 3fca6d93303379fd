/*
 * Turns outgoing HTTP requests and pub/sub messages into readable log text, hiding sensitive
 * values on the way. A request is rendered as a curl command whose gzip body is inflated, parsed
 * as JSON and redacted, and whose headers in `REDACTED_HEADERS` are masked. JSON redaction walks
 * nested objects recursively and builds new objects, so the input tree is left unchanged. Header
 * maps are redacted through `MapEntryRedactor`, which uses the same header set.
 */
package io.foxtrot.android.sdk.logging;

import io.foxtrot.common.core.utils.EntryMapFunction;
import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.android.volley.Request;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParser;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.pubnub.api.models.consumer.pubsub.PNMessageResult;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class LogFormatter {
  public static final int DEFAULT_MODE = 0;

  /**
   * Matched by exact, case-sensitive name, so a header sent as "authorization" is not masked.
   * `MapEntryRedactor` reads this set as well.
   */
  static final Set<String> REDACTED_HEADERS = ImmutableSet.of("Authorization");

  /**
   * Checked against the key at every object nesting level. A key whose value is itself an object
   * is recursed into rather than replaced, and objects inside arrays are not visited.
   */
  private static final Set<String> REDACTED_KEYS = ImmutableSet
      .of("secret", "driver_code", "key", "auth_token");

  /**
   * Writes the redacted form of one entry into `obj`. Object values are replaced by their
   * recursively redacted copy, and other values are masked only when the key is in
   * `REDACTED_KEYS`.
   */
  static void redactEntry(final JsonObject obj, Map.Entry<String, JsonElement> entry){
    if (entry.getValue().isJsonObject()) {
      obj
          .add(entry.getKey(), LogFormatter.redactObject(entry.getValue().getAsJsonObject()));
    } else {
      obj.add(entry.getKey(), REDACTED_KEYS.contains(entry.getKey()) ?
          new JsonParser().parse("<REDACTED>") : entry.getValue());
    }
  }
  public static void logCurlRequest(Logger logger, Request<?> request) {
    // Diagnostic uploads are logged as a single fixed line, with no body, headers or URL.
    if(request.getUrl().contains("/v1/private/sdk_diagnostic")){
      logger.noise("Send a diagnostic upload - contents scrubbed.");
      return;
    }
    final StringBuilder curlMessage = new StringBuilder("CURL REQUEST:\n").append("curl ").append("-X \"");
    // Only these four methods are named. Any other method code, such as PATCH, leaves an empty `-X
    // ""` in the command.
    switch (request.getMethod()) {
      case Request.Method.DELETE:
        curlMessage.append("DELETE");
        break;
      case Request.Method.GET:
        curlMessage.append("GET");
        break;
      case Request.Method.POST:
        curlMessage.append("POST");
        break;
      case Request.Method.PUT:
        curlMessage.append("PUT");
        break;
    }
    curlMessage.append("\"");

    try {
      // A body that is not valid gzip makes the stream throw. That exception is caught below, so
      // the whole curl line is dropped and only the error message is logged.
      if (request.getBody() != null) {
        curlMessage.append(" -d ");
        curlMessage.append("\"");
        int bufferSize = 256;
        // The body is expected to be gzip-compressed.
        ByteArrayInputStream is = new ByteArrayInputStream(request.getBody());
        GZIPInputStream gis = new GZIPInputStream(is, bufferSize);
        StringBuilder string = new StringBuilder();
        byte[] data = new byte[bufferSize];
        // Reads the inflated body in chunks of up to 256 bytes and decodes each chunk with the
        // platform default charset.
        for (int bytesRead; (bytesRead = gis.read(data)) != -1; ) {
          string.append(new String(data, 0, bytesRead));
        }
        gis.close();
        is.close();
        // `redactJson` returns an empty string for a body that is not a JSON object, which gives
        // `-d ""`. Double quotes are escaped so the body stays inside the surrounding quotes.
        curlMessage.append(LogFormatter.redactJson(string.toString()).replace("\"", "\\\""));

        curlMessage.append("\"");
      }

      for (String headerName : request.getHeaders().keySet()) {
        curlMessage.append(" -H '");
        curlMessage.append(headerName);
        curlMessage.append(": ");
        if (!REDACTED_HEADERS.contains(headerName)) {
          curlMessage.append(request.getHeaders().get(headerName));
        } else {
          curlMessage.append("<REDACTED>");
        }
        curlMessage.append("'");
      }

      // The URL comes last, after the method, body and headers.
      curlMessage.append(" \"").append(request.getUrl()).append("\"");
      logger.noise(curlMessage.toString());
    }catch(Exception ex) {
      logger.error("Unable to get body of response or headers for curl logging");
    }
  }

  /**
   * Each field is followed by a newline. A null field adds nothing, so its label runs straight
   * into the next one, for example "userMeta: " with no newline after it when the metadata is
   * null.
   */
  public static String describeMessage(PNMessageResult result) {
    return new StringBuilder("message: ")
        .append(toLine(result.getMessage()))
        .append("actualChannel: ")
        .append(toLine(result.getActualChannel()))
        .append("subscribedChannel: ")
        .append(toLine(result.getSubscribedChannel()))
        .append("timeToken: ")
        .append(toLine(result.getTimetoken()))
        .append("userMeta: ")
        .append(toLine(result.getUserMetadata()))
        .toString();
  }

  private static String toLine(Object obj) {
    return obj == null ? "" :
        obj.toString() + "\n";
  }

  /**
   * Maps each entry through `MapEntryRedactor` into a `Pair2` and collects the pairs into a new
   * map. Values of headers in `REDACTED_HEADERS` become "<REDACTED>", and the input map is not
   * modified.
   */
  public static Map<String, String> redactHeaders(Map<String, String> headers) {
    //noinspection unchecked
    return (Map<String, String>) Stream.of(headers)
        .map(new EntryMapFunction(MapEntryRedactor.INSTANCE))
        .collect(StreamCollectors.<Pair2<String, String>, String, String>toMap(Pair2::getFirst, Pair2::getSecond));
  }

  /**
   * Copies every entry of `input` into a fresh object through `redactEntry`, which recurses for
   * nested objects.
   */
  public static JsonObject redactObject(JsonObject input) {
    final JsonObject jo = new JsonObject();

    Stream.of(input.entrySet())
          .forEach(entry -> redactEntry(jo, entry));

    return jo;
  }

  /**
   * Returns "" when the text is not valid JSON or its top level is not an object, since
   * `getAsJsonObject` throws in that case.
   */
  public static String redactJson(String input) {
    try {
      JsonObject parsed = new JsonParser().parse(input).getAsJsonObject();
      return redactObject(parsed).toString();
    } catch(Exception ex) {
      return "";
    }

  }
}
