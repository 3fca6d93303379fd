/*
 * Checks whether a queue group already holds a pending operation with the same operation name as a
 * given request. It selects only the id column, filters on both queue group and operation name,
 * and limits the query to one row. It returns true when that single row exists.
 */
package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperationAdapter;
import io.foxtrot.common.core.network.models.NamedOperation;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class PendingOperationExistsQuery implements Function {
    public final String queueGroup;
    public final NamedOperation request;

    public PendingOperationExistsQuery(String str, NamedOperation namedOperation) {
        this.queueGroup = str;
        this.request = namedOperation;
    }

    @Override
    public final Object apply(Object obj) {
        DatabaseDefinition wrapper = (DatabaseDefinition) obj;

        From from = new From<>(new Select(FlowPendingOperationAdapter.idProperty), FlowPendingOperation.class);

        Where whereConditionBuilder = new Where(from, FlowPendingOperationAdapter.queueGroupProperty.is(queueGroup));

        // Only the request's operation name is compared, not any other field of it.
        whereConditionBuilder.and(FlowPendingOperationAdapter.operationProperty.eq(request.getOperation()));

        whereConditionBuilder.limit(1);

        return ((FlowPendingOperation) whereConditionBuilder.querySingle()) != null;
    }
}
