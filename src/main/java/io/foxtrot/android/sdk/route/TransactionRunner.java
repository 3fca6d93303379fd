/*
 * Runs a callback against the DBFlow database definition inside one transaction, either only for
 * its side effects or to return a value.
 */
package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.annimon.stream.function.Function;

public interface TransactionRunner {
  void runInTransaction(Consumer<DatabaseDefinition> call);
  <T> T callInTransaction(Function<DatabaseDefinition, T> call);
}
