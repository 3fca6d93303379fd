package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.models.route.TemporalRouteMetaAdapter;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Set;

import support.db.sql.SqlHelpers;

public final class DeleteTemporalRoutesByIds implements Consumer<b_2> {

  public final Set<String> ids;

  public DeleteTemporalRoutesByIds(Set<String> ids) {
    this.ids = ids;
  }

  @Override public void accept(b_2 db) {
    g<TemporalRouteMeta> query = SqlHelpers.delete(TemporalRouteMeta.class);
    o[] conditions = {TemporalRouteMetaAdapter.idProperty.i(ids)};
    new s<>(query, conditions).e();
  }
}
