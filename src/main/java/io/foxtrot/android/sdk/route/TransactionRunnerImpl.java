/*
 * Runs callbacks on the writable database of the DatabaseMigrations definition. Each run takes the
 * same steps: begin, call, mark successful, end. create turns on write-ahead logging for the
 * context before building the runner. Both run methods share the one database field, so a callback
 * may call back into this runner and open nested begin and end pairs.
 */
package io.foxtrot.android.sdk.route;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;

import io.foxtrot.android.sdk.migrations.DatabaseMigrations;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.annimon.stream.function.Function;

public class TransactionRunnerImpl implements TransactionRunner {
  private final DatabaseDefinition database;

  /**
   * Private, so every instance comes from create, which turns on write-ahead logging first.
   */
  private TransactionRunnerImpl() {
    database = FlowManager.getDatabase(DatabaseMigrations.class);
  }

  @Override
  public void runInTransaction(Consumer<DatabaseDefinition> call) {
    beginTransaction(database);
    try {
      call.accept(database);
      // Reached only when the callback returns normally. If the callback throws, endTransaction
      // runs without this mark and its changes are rolled back.
      setTransactionSuccessful(database);
    } finally {
      endTransaction(database);
    }
  }

  @Override
  public <T> T callInTransaction(Function<DatabaseDefinition, T> call) {
    beginTransaction(database);
    try {
      // The result is held until the mark below has been made, so a value is returned only from a
      // transaction that will commit.
      T result = call.apply(database);

      setTransactionSuccessful(database);
      return result;
    } finally {
      endTransaction(database);
    }
  }

  /**
   * Each helper fetches the writable database and casts it to AndroidDatabase. The cast throws
   * ClassCastException if DBFlow hands back another wrapper type.
   */
  private void beginTransaction(DatabaseDefinition db) {
    ((AndroidDatabase)db.getWritableDatabase()).beginTransaction();
  }

  private void setTransactionSuccessful(DatabaseDefinition db) {
    ((AndroidDatabase)db.getWritableDatabase()).setTransactionSuccessful();
  }

  private void endTransaction(DatabaseDefinition db) {
    ((AndroidDatabase)db.getWritableDatabase()).endTransaction();
  }

  public static TransactionRunnerImpl create(Context context) {
    DatabaseMigrations.enableWriteAheadLogging(context);
    return new TransactionRunnerImpl();
  }
}
