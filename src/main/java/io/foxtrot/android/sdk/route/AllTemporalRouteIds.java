package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.models.route.TemporalRouteMetaAdapter;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.List;

public final class AllTemporalRouteIds implements Function<b_2, ImmutableSet<String>> {

  public static final AllTemporalRouteIds INSTANCE = new AllTemporalRouteIds();

  private AllTemporalRouteIds() {

  }

  @Override public ImmutableSet<String> apply(b_2 db) {
    a_2[] properties = new a_2[1];
    properties[0] = TemporalRouteMetaAdapter.idProperty;
    p props = new p(properties);
    g<TemporalRouteMeta> query = new g<>(props, TemporalRouteMeta.class);
    List<TemporalRouteMeta> metas = query.m();
    return Stream.of(metas)
        .map(TemporalRouteMeta::getId)
        .collect(StreamCollectors.toImmutableSet());
  }
}
