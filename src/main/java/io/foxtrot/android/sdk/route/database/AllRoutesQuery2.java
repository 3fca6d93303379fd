/*
 * Loads every stored route as a function over a database definition, which
 * DbRouteRepository.getRoutes runs through its transaction runner. The empty property array builds
 * a select with no explicit columns, so whole FlowRoute rows come back.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

public final class AllRoutesQuery2 implements Function<DatabaseDefinition, List<FlowRoute>> {

    public static final AllRoutesQuery2 INSTANCE = new AllRoutesQuery2();

    @Override
    public List<FlowRoute> apply(DatabaseDefinition databaseWrapper) {
        IProperty[] properties = new IProperty[0];
        Select select = new Select(properties);
        return new From<>(select, FlowRoute.class).queryList();
    }

    private AllRoutesQuery2() {
    }
}
