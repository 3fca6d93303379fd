/*
 * Deletes every row from the pending operation table with an unconditional DBFlow delete; the
 * store runs it inside a transaction when clearAll is called.
 */
package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.From;

import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeleteAllPendingOperationsAction implements Consumer {
    public static final DeleteAllPendingOperationsAction INSTANCE = new DeleteAllPendingOperationsAction();

    @Override
    public final void accept(Object obj) {
        DatabaseDefinition wrapper = (DatabaseDefinition) obj;

        From from =
                new From<>(new Delete(), FlowPendingOperation.class);

        // No Where clause is attached, so the statement matches all rows.
        from.execute();
    }

    private DeleteAllPendingOperationsAction() {
    }
}
