/*
 * Declares read access to a log entry's payload bytes, sequence number, timestamp and verbosity
 * level.
 */
package io.foxtrot.android.sdk.logger.models;

import org.joda.time.DateTime;

public interface LogEntry {
    byte[] getLog();
    long getSequenceNumber();
    DateTime getTimestamp();
    VerbosityLevel getVerbosityLevel();
}
