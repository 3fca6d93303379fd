package io.foxtrot.android.sdk.network.optimizer;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.route.database.AllRoutesQuery;
import io.foxtrot.deps.annimon.stream.function.Consumer;

final class TransactionTask implements Consumer<DatabaseDefinition> {
  private final FakeRouteService service;
  private final TransactionRunner tableRunner;

  TransactionTask(final FakeRouteService service, final TransactionRunner tableRunner) {
    super();
    this.service = service;
    this.tableRunner = tableRunner;
  }

  // The fake server starts out knowing the routes stored on the device.
  @Override
  public void accept(final DatabaseDefinition database) {
    for (final FlowRoute route : this.tableRunner.callInTransaction(AllRoutesQuery.INSTANCE)) {
      this.service.saveRoute(route);
    }
  }
}
