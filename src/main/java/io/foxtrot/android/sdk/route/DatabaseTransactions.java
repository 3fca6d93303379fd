/*
 * Supplies a DatabaseTransaction backed by Android's SQLiteDatabase transaction calls, with both
 * methods following the same begin, run, mark and end sequence.
 */
package io.foxtrot.android.sdk.route;

import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.annimon.stream.function.Function;

public class DatabaseTransactions {
  // Wraps each call in a SQLite transaction that is committed only when the work completes without throwing.
  public static DatabaseTransaction create(final SQLiteDatabase database) {
    return new DatabaseTransaction() {
      @Override
      public void runInTransaction(Consumer<SQLiteDatabase> transaction) {
        // beginTransaction sits outside the try, so endTransaction in the finally block runs only
        // for a transaction that was actually opened.
        database.beginTransaction();
        try {
          transaction.accept(database);
          database.setTransactionSuccessful();
        } catch (Exception e) {
          throw e;
        } finally {
          // endTransaction commits if setTransactionSuccessful was reached and rolls back
          // otherwise, so an exception from the consumer undoes its writes.
          database.endTransaction();
        }
      }

      @Override
      public <T> T callInTransaction(Function<SQLiteDatabase, T> transaction) {
        T result;
        database.beginTransaction();
        try {
          result = transaction.apply(database);
          database.setTransactionSuccessful();
        } catch (Exception e) {
          throw e;
        } finally {
          database.endTransaction();
        }
        // The value is returned only after endTransaction has committed.
        return result;
      }
    };
  }
}
