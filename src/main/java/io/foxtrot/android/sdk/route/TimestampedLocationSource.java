/*
 * Declares storage for timestamped locations keyed by long row ids. It covers reading the newest
 * rows with their ids, counting, finding the oldest or latest id for an auth token, and deleting
 * by id or by auth token.
 */
package io.foxtrot.android.sdk.route;

import android.util.Pair;

import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Collection;
import java.util.List;

public interface TimestampedLocationSource {
  Optional<Long> findLatestId(String authTokens);

  void deleteByIds(Collection<Long> ids);

  long count();

  long countBetweenIds(Long startId, Long endId);

  Optional<Long> findOldestId(String authToken);

  int deleteByAuthToken(String authToken);

  List<Pair<Long, TimestampedLocation>> get(int limit);
}
