package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.sql.language.r;
import com.raizlabs.android.dbflow.sql.language.s;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.android.sdk.models.route.FlowRouteSnapshotTable;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeleteRouteSnapshots implements Consumer<b_2> {

  public final boolean flag;
  public final String key;

  public DeleteRouteSnapshots(boolean flag, String key) {
    this.flag = flag;
    this.key = key;
  }

  @Override public void accept(b_2 db) {
    q<FlowRouteSnapshot> update = new r<>(FlowRouteSnapshot.class)
        .a(FlowRouteSnapshotTable.flushNotifyQueuedColumn.e(flag));
    o[] conditions = {FlowRouteSnapshotTable.idColumn.e(key)};
    new s<>(update, conditions).e();
  }
}
