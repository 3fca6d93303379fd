/*
 * Fans sync commands out to a set of SyncCallback instances. flush reads pending operations,
 * grouped by queue group, from the PendingOperationStore and passes the resulting map to every
 * callback. prune computes one cutoff value and passes it to every callback, while reset passes
 * only the manager. flush and prune do no store work when no callbacks are registered.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.TimestampedLocationSource;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Sets;

import java.util.Map;
import java.util.Set;

public class OperationSyncManager implements OperationSyncListener {
    private final PendingOperationStore operationDao;
    private final TimestampedLocationSource operationStore;
    private final TransactionRunner routeStore;
    private final Logger logger;
    /**
     * A concurrent set, so one thread can iterate it while another changes membership.
     */
    private final Set<SyncCallback> callbacks = Sets.newConcurrentHashSet();

    private OperationSyncManager(
        final TransactionRunner routeStore,
        final TimestampedLocationSource operationStore,
        final PendingOperationStore operationDao,
        final Logger logger) {
        this.routeStore = routeStore;
        this.operationStore = operationStore;
        this.operationDao = operationDao;
        this.logger = logger;
    }

    public static OperationSyncListener create(
        final TransactionRunner routeStore,
        final TimestampedLocationSource operationStore,
        final PendingOperationStore operationDao,
        final Logger logger) {
        return new OperationSyncManager(routeStore, operationStore, operationDao, logger);
    }

    @Override
    public void flush() {
        if (callbacks.size() > 0) {
            // Reads the group list and each group's operations inside one callInTransaction call;
            // each group key maps to an immutable list of the operations taken from its
            // PendingOperation entries.
            final Map operationsByGroup = routeStore.callInTransaction(transaction ->
                Stream.of(operationDao.getQueueGroups())
                    .map(queueGroup ->
                        Pair2.of(queueGroup,
                            Stream.of(operationDao.getOperationsForGroup(queueGroup, 1000))
                                .map(PendingOperation::getOperation)
                                .collect(StreamCollectors.toImmutableList())))
                    .collect(StreamCollectors.toMap(Pair2::getFirst, Pair2::getSecond))
            );
            Stream.of(callbacks)
                .forEach(new OperationMapConsumer(this, operationsByGroup));
        }
    }

    @Override
    public void prune() {
        if (callbacks.size() > 0) {
            // Read once, so every callback in this prune is given the same value.
            final long cutoffTime = operationStore.count();
            Stream.of(callbacks).forEach(new PruneConsumer(this, cutoffTime));
        }
    }

    @Override
    public void reset() {
        // Unlike flush and prune there is no size check; an empty set simply makes forEach do
        // nothing.
        Stream.of(callbacks).forEach(new SyncConsumer(this));
    }
}
