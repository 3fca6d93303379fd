package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.u.a_2;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

public final class AllRouteSnapshots implements Function<b_2, List<FlowRouteSnapshot>> {
  public static final AllRouteSnapshots INSTANCE = new AllRouteSnapshots();

  private AllRouteSnapshots() {

  }

  @Override public List<FlowRouteSnapshot> apply(b_2 db) {
    a_2[] properties = new a_2[0];
    p props = new p(properties);
    return new g<>(props, FlowRouteSnapshot.class)
        .m();
  }
}
