package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.f_2;
import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.android.sdk.models.route.FlowRouteSnapshotTable;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeleteRouteSnapshot implements Consumer<b_2> {
  public final String routeId;

  public DeleteRouteSnapshot(String routeId) {
    this.routeId = routeId;
  }

  @Override public void accept(b_2 db) {
    f_2 delete = new f_2();
    g<FlowRouteSnapshot> query = new g<>(delete, FlowRouteSnapshot.class);
    o[] conditions = {FlowRouteSnapshotTable.idColumn.e(routeId)};
    new s<>(query, conditions).e();
  }
}
