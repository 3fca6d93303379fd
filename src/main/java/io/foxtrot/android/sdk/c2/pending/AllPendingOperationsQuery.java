/*
 * Builds a DBFlow query that reads only the id column of every stored pending operation row. It
 * returns the rows as a list of FlowPendingOperation models with only the id filled in, which the
 * store then maps to a set of ids.
 */
package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperationAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class AllPendingOperationsQuery implements Function {
    public static final AllPendingOperationsQuery INSTANCE = new AllPendingOperationsQuery();

    @Override
    public final Object apply(Object obj) {
        DatabaseDefinition wrapper = (DatabaseDefinition) obj;

        From from = new From<>(new Select(FlowPendingOperationAdapter.idProperty), FlowPendingOperation.class);

        return from.queryList();
    }

    private AllPendingOperationsQuery() {
    }
}
