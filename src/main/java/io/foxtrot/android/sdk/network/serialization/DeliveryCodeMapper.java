/*
 * Stateless function turning a delivery code into a two-entry map of its code and message, used
 * through the shared INSTANCE.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Map;

/**
 * Map delivery codes to a key-value map.
 */
public final class DeliveryCodeMapper implements Function<DeliveryCode, Map<String, String>> {
  public static final DeliveryCodeMapper INSTANCE = new DeliveryCodeMapper();

  @Override
  public Map<String, String> apply(final DeliveryCode code) {
    // Guava's ImmutableMap.of rejects null values, so a code whose code or message is null makes
    // this throw instead of producing a partial map.
    Map<String, String> codeJson = ImmutableMap.of(
        "code", code.getCode(),
        "message", code.getMessage());
    return codeJson;
  }

  private DeliveryCodeMapper() {
  }
}
