/*
 * Defines the persistent log store: entries are appended one by one, and are read back by first
 * iterating batches of ids filtered by verbosity, then fetching the entries for one batch of ids.
 */
package io.foxtrot.android.sdk.logging.store;

import io.foxtrot.android.sdk.logger.models.LogEntry;
import io.foxtrot.android.sdk.logger.models.VerbosityLevel;

import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public interface LogStore {
  public void append(DateTime dateTime, VerbosityLevel verbosityLevel, String formatted);

  /**
   * Yields lists of entry ids, each sized by `logBatchSize`, for the given verbosity, with
   * `numberOfBatches` controlling how many batches are produced.
   */
  public Iterator<List<Long>> iterateIds(int logBatchSize, VerbosityLevel verbosityLevel, int numberOfBatches);

  public List<LogEntry> fetchEntries(List<Long> ids);

  public long count(VerbosityLevel verbosityLevel);
}
