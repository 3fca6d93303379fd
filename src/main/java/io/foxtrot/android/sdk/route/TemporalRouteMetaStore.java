/*
 * Declares temporal route metadata storage: save entries, list their ids, load or delete by a set
 * of ids, and clear all.
 */
package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;

import java.util.List;
import java.util.Set;

public interface TemporalRouteMetaStore {
  void clear();

  Set<Long> getIds();

  List<TemporalRouteMeta> query(Set<Long> ids);

  void deleteByIds(Set<Long> ids);

  TemporalRouteMeta save(TemporalRouteMeta meta);
}
