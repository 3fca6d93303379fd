package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.s;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.models.route.TemporalRouteMetaAdapter;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;
import java.util.Set;

public final class TemporalRoutesByIdQuery implements
    Function<b_2, List<TemporalRouteMeta>> {

  public final Set<String> ids;

  public TemporalRoutesByIdQuery(Set<String> ids) {
    this.ids = ids;
  }

  @Override public List<TemporalRouteMeta> apply(b_2 db) {
    a_2[] properties = new a_2[0];
    p props = new p(properties);
    g<TemporalRouteMeta> query = new g<>(props, TemporalRouteMeta.class);
    o[] conditions = {TemporalRouteMetaAdapter.idProperty.i(ids)};

    return new s<>(query, conditions).m();
  }
}
