/*
 * Loads the full temporal route records whose ids are in the given set, as a function run against
 * the database.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.models.route.TemporalRouteMetaAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;
import java.util.Set;

public final class TemporalRoutesByIdQuery implements
    Function<DatabaseDefinition, List<TemporalRouteMeta>> {

  public final Set<Long> ids;

  public TemporalRoutesByIdQuery(Set<Long> ids) {
    this.ids = ids;
  }

  @Override public List<TemporalRouteMeta> apply(DatabaseDefinition db) {
    // An empty property array selects all columns, so each returned record is complete.
    IProperty[] properties = new IProperty[0];
    Select props = new Select(properties);
    From<TemporalRouteMeta> query = new From<>(props, TemporalRouteMeta.class);
    // Ids with no matching row add nothing, so the list holds only records that exist. The query
    // sets no order on them.
    SQLOperator[] conditions = {TemporalRouteMetaAdapter.idProperty.in(ids)};

    return new Where<>(query, conditions).queryList();
  }
}
