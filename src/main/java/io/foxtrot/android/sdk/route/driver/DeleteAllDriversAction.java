/*
 * Stateless Consumer that deletes every FlowDriver row through DBFlow's SQLite delete builder. The
 * cast DatabaseDefinition argument is not read.
 */
package io.foxtrot.android.sdk.route.driver;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.models.FlowDriver;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeleteAllDriversAction implements Consumer {
    public static final DeleteAllDriversAction INSTANCE = new DeleteAllDriversAction();

    private DeleteAllDriversAction() {
    }


    public final void accept(Object obj) {
        DatabaseDefinition database = (DatabaseDefinition) obj;
        // The delete has no where clause, so every stored driver is removed.
        com.raizlabs.android.dbflow.sql.language.SQLite.delete(FlowDriver.class).execute();
    }
}
