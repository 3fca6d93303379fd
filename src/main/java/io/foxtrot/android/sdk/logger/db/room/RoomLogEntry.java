/*
 * Room entity for one stored log line, exposed read-only through LogEntry. The database assigns
 * its sequenceNumber on insert, and the log bytes are whatever the writer supplies, which is
 * compressed text in LogEntryWriter. The package-private Builder collects the timestamp, level and
 * bytes, and the constructor that takes a builder copies them without setting a sequence.
 */
package io.foxtrot.android.sdk.logger.db.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import io.foxtrot.android.sdk.logger.models.LogEntry;
import io.foxtrot.android.sdk.logger.models.VerbosityLevel;

import java.util.Arrays;
import java.util.Objects;

import org.joda.time.DateTime;

@Entity
public class RoomLogEntry implements LogEntry {
    /**
     * A boxed Long, so an unsaved entry can leave it null and let the database assign the next
     * value.
     */
    @PrimaryKey(autoGenerate=true)
    public Long sequenceNumber;
    public DateTime timestamp;
    public VerbosityLevel verbosityLevel;
    /**
     * Forced to BLOB so the raw bytes are stored unchanged.
     */
    @ColumnInfo(typeAffinity=ColumnInfo.BLOB)
    public byte[] log;

    @Deprecated
    public RoomLogEntry(DateTime timestamp,
                        VerbosityLevel verbosityLevel,
                        byte[] log) {
        this.timestamp = timestamp;
        this.verbosityLevel = verbosityLevel;
        this.log = log;
    }

    public static final class Builder {
        private DateTime timestamp;
        private VerbosityLevel verbosityLevel;
        private byte[] log;

        /**
         * Package-private: only code in this package, such as LogEntryWriter, can build entries
         * this way.
         */
        Builder() {
        }

        public Builder withLog(byte[] log) {
            this.log = log;
            return this;
        }
        public Builder withTimestamp(DateTime timestamp) {
            this.timestamp = timestamp;
            return this;
        }
        public Builder withVerbosityLevel(VerbosityLevel lvl) {
            this.verbosityLevel = lvl;
            return this;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RoomLogEntry.class != obj.getClass()) {
            return false;
        }

        RoomLogEntry other = (RoomLogEntry) obj;
        // Timestamps are compared by epoch millis, so the same instant in two time zones counts as
        // equal; the log is compared byte by byte, not by array identity.
        return Objects.equals(this.sequenceNumber, other.sequenceNumber) &&
               Objects.equals(this.timestamp.getMillis(), other.timestamp.getMillis()) &&
                this.verbosityLevel == other.verbosityLevel &&
                Arrays.equals(this.log, other.log);
    }

    @Override
    public byte[] getLog() {
        return log;
    }

    @Override
    public long getSequenceNumber() {
        return sequenceNumber;
    }

    @Override
    public DateTime getTimestamp() {
        return timestamp;
    }

    @Override
    public VerbosityLevel getVerbosityLevel() {
        return verbosityLevel;
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(sequenceNumber, timestamp, verbosityLevel);
        // Arrays.hashCode hashes the log by content to match Arrays.equals; passing the array to
        // Objects.hash would hash its identity.
        result = 31 * result + Arrays.hashCode(log);
        return result;
    }

    /**
     * sequenceNumber stays null here, which marks the entry as not yet inserted.
     */
    RoomLogEntry(RoomLogEntry.Builder builder) {
        this.timestamp = builder.timestamp;
        this.verbosityLevel = builder.verbosityLevel;
        this.log = builder.log;
    }
}
