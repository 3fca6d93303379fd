/*
 * Answers whether a queue group has any pending operation. It asks the store for at most one
 * operation of that group and checks that the result is non-empty.
 */
package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class HasQueueItemsQuery implements Function {
    public final DbPendingOperationStore store;
    public final String queueGroup;

    public HasQueueItemsQuery(DbPendingOperationStore dbPendingOperationStore, String str) {
        this.store = dbPendingOperationStore;
        this.queueGroup = str;
    }

    @Override
    public final Object apply(Object obj) {
        DbPendingOperationStore dbPendingOperationStore = this.store;
        String str = this.queueGroup;

        DatabaseDefinition wrapper = (DatabaseDefinition) obj;

        // A limit of 1 keeps the check to a single row.
        return !dbPendingOperationStore.getOperationsForGroup(str, 1).isEmpty();
    }
}
