/*
 * Deletes every row of the FlowRoute table, finished or not, because the DELETE has no WHERE
 * clause. The shared INSTANCE holds no state, so it can be reused for any call.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.From;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class RouteDeleter implements Consumer<DatabaseDefinition> {

    public static final RouteDeleter INSTANCE = new RouteDeleter();

    private RouteDeleter() {
    }

    @Override
    public void accept(DatabaseDefinition database) {
        new From<>(new Delete(), FlowRoute.class)
                .execute();
    }

}
