package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class TemporalRouteSaver implements Function<b_2, TemporalRouteMeta> {

  public final TemporalRouteMeta route;

  public TemporalRouteSaver(TemporalRouteMeta route) {
    this.route = route;
  }

  @Override public TemporalRouteMeta apply(b_2 db) {
    route.save();
    return route;
  }
}
