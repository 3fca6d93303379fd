/*
 * Selects the ids of pending operation rows whose queue group is any of a given list, ordered by
 * ascending sequence. The store builds the list from one group name and its related name, so a
 * single query covers both groups.
 */
package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperationAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

public final class PendingOperationsByQueueGroupsQuery implements Function {
    public final List queueGroups;

    public PendingOperationsByQueueGroupsQuery(List list) {
        this.queueGroups = list;
    }

    @Override
    public final Object apply(Object obj) {
        DatabaseDefinition wrapper = (DatabaseDefinition) obj;

        // Only the id column is fetched, since the caller keeps nothing but ids.
        From from = new From<>(new Select(new IProperty[]{FlowPendingOperationAdapter.idProperty}), FlowPendingOperation.class
        );

        Where whereConditionBuilder =
                new Where(from, FlowPendingOperationAdapter.queueGroupProperty.in(queueGroups));

        // Ascending order puts the lowest sequence first.
        whereConditionBuilder.orderBy(FlowPendingOperationAdapter.sequenceProperty, true);

        return whereConditionBuilder.queryList();
    }
}
