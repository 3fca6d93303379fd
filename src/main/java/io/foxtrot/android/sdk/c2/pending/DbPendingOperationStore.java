/*
 * Keeps pending operations in a DBFlow table by handing each request to a small query or action
 * object and running it through the shared TransactionRunner. Reads use callInTransaction and cast
 * the returned Object to the expected list, set or Boolean, while writes use runInTransaction. The
 * logger is only used when an operation is added. As a reset listener it supplies a task that
 * deletes only the driver queue group, whereas clearAll empties the whole table.
 */
package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.c2.collectors.RouteEventDispatcher;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.network.models.NamedOperation;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DbPendingOperationStore implements PendingOperationStore {
    private final TransactionRunner transactions;
    private final Logger logger;

    private DbPendingOperationStore(TransactionRunner transactions, Logger logger) {
        this.transactions = transactions;
        this.logger = logger;
    }

    public static DbPendingOperationStore create(TransactionRunner transactions, Logger logger) {
        return new DbPendingOperationStore(transactions, logger);
    }

    /**
     * Static so the reset task can call it with the captured store; it removes rows of the driver
     * queue group only and leaves other queue groups in place.
     */
    public static void clearDriverQueue(DbPendingOperationStore store) {
        store.transactions.runInTransaction(DeleteDriverQueueAction.INSTANCE);
    }

    @Override
    public void clearAll() {
        transactions.runInTransaction(DeleteAllPendingOperationsAction.INSTANCE);
    }

    @Override
    public Set<String> getAllIds() {
        // The query fills only the id column, which is all this mapping reads.
        return (Set) Stream.of((List<FlowPendingOperation>) transactions.callInTransaction(AllPendingOperationsQuery.INSTANCE))
                .map(FlowPendingOperation::getId).collect(StreamCollectors.toSet());
    }

    @Override
    public void retryOperations(Set<String> set) {
        // incrementRetries throws NotFoundException when any given id has no stored row.
        transactions.runInTransaction(wrapper -> incrementRetries(set, wrapper));
    }

    @Override
    public Runnable createResetTask() {
        return () -> clearDriverQueue(this);
    }

    @Override
    public Set<String> getIdsByQueueGroup(String str) {
        // Covers the given queue group together with its related one.
        ImmutableList list = ImmutableList.of(str, RouteEventDispatcher.auxName(str));
        // Rows from both groups come back ordered by sequence and are then reduced to a set of
        // ids.
        return (Set) Stream.of((List<FlowPendingOperation>) transactions.callInTransaction(new PendingOperationsByQueueGroupsQuery(list)))
                .map(FlowPendingOperation::getId).collect(StreamCollectors.toSet());
    }

    @Override
    public void deleteByIds(Set<String> set) {
        transactions.runInTransaction(new DeleteByIdsAction(set));
    }

    @Override
    public PendingOperation addOperation(PendingOperation operation) {
        // The operation is logged, copied into a table model and saved within one transaction; the
        // saved copy is returned, not the argument.
        return transactions.callInTransaction(wrapper -> {
            // Diagnostics are logged in full, everything else in short form.
            String description = operation.getOperation().equals(RoutingOperation.SEND_DIAGNOSTIC.getOperation()) ? operation.toString()
                    : operation.minimalToString();
            logger.info("Adding pending operation: " + description);
            FlowPendingOperation pending = FlowPendingOperation.copy(operation);
            pending.save();
            return pending;
        });
    }

    /**
     * Loads full rows for the given ids and bumps the retry count of each. The size check requires
     * a row for every id: for ids {a, b, c} with rows only for a and b, 2 differs from 3 and
     * NotFoundException is thrown before any count changes.
     */
    public void incrementRetries(Set set, DatabaseDefinition wrapper) {
        List<FlowPendingOperation> list = (List<FlowPendingOperation>) transactions.callInTransaction(new PendingOperationsByIdsQuery(set));
        if (list.size() != set.size()) {
            throw new NotFoundException();
        }
        Stream.of(new ArrayList<>(list)).forEach(PendingOperation::incNumRetry);
    }

    @Override
    public List<String> getQueueGroups() {
        return (List) transactions.callInTransaction(QueueGroupsQuery.INSTANCE);
    }

    @Override
    public boolean hasQueueItems(String queueGroup) {
        // True when the group has at least one row; the query asks for at most one operation.
        return (Boolean) transactions.callInTransaction(new HasQueueItemsQuery(this, queueGroup));
    }

    @Override
    public List<PendingOperation> getOperationsForGroup(String queueGroup, int limit) {
        // Copied into an ImmutableList, so callers cannot change the returned list.
        return ImmutableList.copyOf((List) transactions.callInTransaction(new PendingOperationsByGroupQuery(queueGroup, limit)));
    }

    @Override
    public boolean hasOperationFor(String queueGroup, NamedOperation namedOperation) {
        return (Boolean) transactions.callInTransaction(new PendingOperationExistsQuery(queueGroup, namedOperation));
    }
}
