/*
 * Stateless function that reads the "client_id" member of a JSON object as a string; it is reached
 * only through the shared INSTANCE, since the constructor is private.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;

/**
 * Parse the "client_id" string field.
 */
public final class ClientIdExtractor implements Function<JsonElement, String> {
  public static final ClientIdExtractor INSTANCE = new ClientIdExtractor();

  @Override
  public String apply(final JsonElement idElement) {
    return idElement.getAsJsonObject()
        .get("client_id")
        .getAsString();
  }

  private ClientIdExtractor() {

  }
}
