package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;

import db.sql.util.Queries;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class TemporalRouteMetaClearConsumer implements Consumer {
  public static final TemporalRouteMetaClearConsumer INSTANCE = new TemporalRouteMetaClearConsumer();

  @Override
  public final void accept(Object wrapper) {
    b_2 database = (b_2) wrapper;
    Queries.deleteFrom(TemporalRouteMeta.class).e();
  }

  private TemporalRouteMetaClearConsumer() {}
}
