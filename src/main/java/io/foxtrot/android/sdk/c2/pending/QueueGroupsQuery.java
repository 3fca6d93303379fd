/*
 * Lists each distinct queue group that has at least one pending operation. It runs SELECT DISTINCT
 * on the queue group column, reads each returned model's group and gathers them into an immutable
 * list. A table with rows in groups a, a and b yields a list holding a and b once each.
 */
package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperationAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableList;

public final class QueueGroupsQuery implements Function {
    public static final QueueGroupsQuery INSTANCE = new QueueGroupsQuery();

    @Override
    public final Object apply(Object obj) {
        DatabaseDefinition wrapper = (DatabaseDefinition) obj;

        Select group = new Select(FlowPendingOperationAdapter.queueGroupProperty);

        // Without distinct, a group with three rows would appear three times.
        group.distinct();

        From<FlowPendingOperation> selectQueryBuilder = new From<>(group, FlowPendingOperation.class);

        return (ImmutableList) Stream.of(selectQueryBuilder.queryList()).map(FlowPendingOperation::getQueueGroup).collect(StreamCollectors.toImmutableList());
    }

    private QueueGroupsQuery() {
    }
}
