/*
 * Stateless singleton function that converts a seconds value to whole minutes by truncating
 * division; it is used for stop service times.
 */
package io.foxtrot.android.sdk.network.requests.routejson;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class ServiceTimeMinutes implements Function<Long, Long> {
  public static final ServiceTimeMinutes INSTANCE = new ServiceTimeMinutes();

  private ServiceTimeMinutes() {
  }

  @Override
  public Long apply(Long id) {
    return id / 60;//seconds -> minutes
  }
}
