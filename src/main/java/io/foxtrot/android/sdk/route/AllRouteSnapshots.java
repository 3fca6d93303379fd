/*
 * Reads every row of the route-snapshot table into a list of model objects, as one shared
 * stateless function a caller applies to a database definition.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

public final class AllRouteSnapshots implements Function<DatabaseDefinition, List<FlowRouteSnapshot>> {
  public static final AllRouteSnapshots INSTANCE = new AllRouteSnapshots();

  private AllRouteSnapshots() {

  }

  @Override public List<FlowRouteSnapshot> apply(DatabaseDefinition db) {
    // An empty property array makes the select cover all columns, so each returned snapshot is
    // fully loaded.
    IProperty[] properties = new IProperty[0];
    Select props = new Select(properties);
    return new From<>(props, FlowRouteSnapshot.class)
        .queryList();
  }
}
