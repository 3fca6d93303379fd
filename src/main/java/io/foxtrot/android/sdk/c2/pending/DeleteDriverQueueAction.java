/*
 * Deletes only the pending operation rows in the queue group named current_driver_queue and leaves
 * every other queue group untouched. The store runs it as its reset task.
 */
package io.foxtrot.android.sdk.c2.pending;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperationAdapter;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeleteDriverQueueAction implements Consumer {
    public static final DeleteDriverQueueAction INSTANCE = new DeleteDriverQueueAction();

    @Override
    public final void accept(Object obj) {
        DatabaseDefinition wrapper = (DatabaseDefinition) obj;

        Delete delete = new Delete();

        From from = new From<>(delete, FlowPendingOperation.class);

        // The group name is matched exactly, so rows of every other group, including a related
        // one, stay in the table.
        Where whereConditionBuilder =
                new Where(from, FlowPendingOperationAdapter.queueGroupProperty.eq("current_driver_queue"));

        whereConditionBuilder.execute();
    }

    private DeleteDriverQueueAction() {
    }
}
