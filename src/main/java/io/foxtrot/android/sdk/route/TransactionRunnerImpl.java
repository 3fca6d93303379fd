package io.foxtrot.android.sdk.route;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.b_2;
import com.raizlabs.android.dbflow.structure.i.a_2;

import io.foxtrot.android.sdk.migrations.DatabaseMigrations;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.annimon.stream.function.Function;

public class TransactionRunnerImpl implements TransactionRunner {
  private final b_2 database;

  private TransactionRunnerImpl() {
    database = FlowManager.d(DatabaseMigrations.class);
  }

  @Override
  public void runInTransaction(Consumer<b_2> call) {
    beginTransaction(database);
    try {
      call.accept(database);
      setTransactionSuccessful(database);
    } finally {
      endTransaction(database);
    }
  }

  @Override
  public <T> T callInTransaction(Function<b_2, T> call) {
    beginTransaction(database);
    try {
      T result = call.apply(database);

      setTransactionSuccessful(database);
      return result;
    } finally {
      endTransaction(database);
    }
  }

  private void beginTransaction(b_2 db) {
    ((a_2)db.s()).a();
  }

  private void setTransactionSuccessful(b_2 db) {
    ((a_2)db.s()).h();
  }

  private void endTransaction(b_2 db) {
    ((a_2)db.s()).c();
  }

  public static TransactionRunnerImpl create(Context context) {
    DatabaseMigrations.enableWriteAheadLogging(context);
    return new TransactionRunnerImpl();
  }
}
