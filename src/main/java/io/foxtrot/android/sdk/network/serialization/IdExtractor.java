/*
 * Stateless function reading the numeric "id" member of a JSON object as a Long; a missing member
 * makes get return null and the call throw.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;

/**
 * Extract an id from a numeric id field.
 */
public final class IdExtractor implements Function<JsonElement, Long> {
  public static final IdExtractor INSTANCE = new IdExtractor();

  @Override
  public Long apply(final JsonElement idElement) {
    return idElement.getAsJsonObject()
        .get("id")
        .getAsLong();
  }

  private IdExtractor() {

  }
}
