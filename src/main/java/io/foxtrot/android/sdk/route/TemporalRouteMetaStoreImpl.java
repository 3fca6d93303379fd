/*
 * Implements TemporalRouteMetaStore by handing each operation, as a consumer or function object,
 * to a shared TransactionRunner, so each call runs in its own transaction.
 */
package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;

import java.util.List;
import java.util.Set;

public class TemporalRouteMetaStoreImpl implements TemporalRouteMetaStore {
  private final TransactionRunner transactionRunner;

  private TemporalRouteMetaStoreImpl(TransactionRunner transactionRunner) {
    this.transactionRunner = transactionRunner;
  }

  public static TemporalRouteMetaStoreImpl create(TransactionRunner transactionRunner) {
    return new TemporalRouteMetaStoreImpl(transactionRunner);
  }

  @Override
  public void clear() {
    transactionRunner.runInTransaction(TemporalRouteMetaClearConsumer.INSTANCE);
  }

  @Override
  public Set<Long> getIds() {
    // The untyped transaction result is cast to a set of Long ids, the same type query and
    // deleteByIds accept, so ids read here can be passed straight back.
    return (Set) transactionRunner.callInTransaction(AllTemporalRouteIds.INSTANCE);
  }

  @Override
  public List<TemporalRouteMeta> query(Set<Long> ids) {
    return (List) transactionRunner.callInTransaction(new TemporalRoutesByIdQuery(ids));
  }

  @Override
  public void deleteByIds(Set<Long> ids) {
    transactionRunner.runInTransaction(new DeleteTemporalRoutesByIds(ids));
  }

  @Override
  public TemporalRouteMeta save(TemporalRouteMeta temporalRouteMeta) {
    // Returns whatever TemporalRouteSaver yields, not the argument itself.
    return (TemporalRouteMeta) transactionRunner.callInTransaction(
        new TemporalRouteSaver(temporalRouteMeta));
  }
}
