/*
 * Reads full pending operation rows for one queue group, lowest sequence first, capped at a limit.
 * The store uses it to fetch a group's operations and, with a limit of 1, to test whether the
 * group is empty.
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

public final class PendingOperationsByGroupQuery implements Function {
    public final String queueGroup;
    public final int limit;

    public PendingOperationsByGroupQuery(String str, int i) {
        this.queueGroup = str;
        this.limit = i;
    }

    @Override
    public final Object apply(Object obj) {
        DatabaseDefinition wrapper = (DatabaseDefinition) obj;

        // An empty property array selects all columns, so the returned models are fully populated.
        From from = new From<>(new Select(new IProperty[0]), FlowPendingOperation.class);

        Where whereConditionBuilder = new Where(from, FlowPendingOperationAdapter.queueGroupProperty.is(queueGroup));

        // True sorts ascending, so the lowest sequence number comes first.
        whereConditionBuilder.orderBy(FlowPendingOperationAdapter.sequenceProperty, true);

        whereConditionBuilder.limit(limit);

        return whereConditionBuilder.queryList();
    }
}
