package io.foxtrot.android.sdk.route;

import com.raizlabs.android.dbflow.config.b_2;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.annimon.stream.function.Function;

public interface TransactionRunner {
  void runInTransaction(Consumer<b_2> call);
  <T> T callInTransaction(Function<b_2, T> call);
}
