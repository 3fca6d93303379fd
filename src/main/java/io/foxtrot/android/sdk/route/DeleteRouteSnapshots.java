/*
 * Sets the flush-notify-queued column to the given flag on the route-snapshot row whose id equals
 * key. No rows are removed; only that one column changes.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Set;
import com.raizlabs.android.dbflow.sql.language.Update;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.foxtrot.android.sdk.models.route.FlowRouteSnapshot;
import io.foxtrot.android.sdk.models.route.FlowRouteSnapshotTable;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class DeleteRouteSnapshots implements Consumer<DatabaseDefinition> {

  public final boolean flag;
  public final String key;

  public DeleteRouteSnapshots(boolean flag, String key) {
    this.flag = flag;
    this.key = key;
  }

  /**
   * The statement is UPDATE ... SET flushNotifyQueued = flag WHERE id = key. With no matching id,
   * no row changes.
   */
  @Override public void accept(DatabaseDefinition db) {
    Set<FlowRouteSnapshot> update = new Update<>(FlowRouteSnapshot.class)
        .set(FlowRouteSnapshotTable.flushNotifyQueuedColumn.eq(flag));
    SQLOperator[] conditions = {FlowRouteSnapshotTable.idColumn.eq(key)};
    new Where<>(update, conditions).execute();
  }
}
