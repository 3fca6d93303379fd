/*
 * Declares two ways to run work inside one SQLite transaction: one for side effects only and one
 * that returns a value.
 */
package io.foxtrot.android.sdk.route;

import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.annimon.stream.function.Function;

public interface DatabaseTransaction {
  void runInTransaction(Consumer<SQLiteDatabase> transaction);

  <T> T callInTransaction(Function<SQLiteDatabase, T> transaction);
}
