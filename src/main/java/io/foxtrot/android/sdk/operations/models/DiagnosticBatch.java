/*
 * Value object for one page of diagnostic data: a request id, a batch id, a type, a data map, a
 * timestamp, a page number and a total page count. It is built through its Builder and compares
 * and hashes on all seven fields. The data map is held by reference, so changes made to it after
 * build show up in getData, equals and hashCode.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.android.sdk.network.DiagnosticInfoType;

import java.util.Arrays;
import java.util.Map;

import static io.foxtrot.deps.google.guava.base.Objects.equal;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkNotNull;

public class DiagnosticBatch {
  private final long requestId;
  private final String batchId;
  private final DiagnosticInfoType type;
  private final Map<String, Object> data;
  private final long timestamp;
  private final int page;
  private final int totalPages;

  DiagnosticBatch(
    final long requestId,
    final String batchId,
    final DiagnosticInfoType type,
    final Map<String, Object> data,
    final long timestamp,
    final int page,
    final int totalPages
  ) {
    this.requestId = requestId;
    this.batchId = batchId;
    this.type = type;
    this.data = data;
    this.timestamp = timestamp;
    this.page = page;
    this.totalPages = totalPages;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getBatchId() {
    return batchId;
  }

  public Map<String, Object> getData() {
    return data;
  }

  public int getPage() {
    return page;
  }

  public long getRequestId() {
    return requestId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getTotalPages() {
    return totalPages;
  }

  public DiagnosticInfoType getType() {
    return type;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof DiagnosticBatch)) {
      return false;
    }

    DiagnosticBatch other = (DiagnosticBatch) obj;

    // All seven fields must match; the long and int fields are autoboxed for Objects.equal, which
    // then compares them by value.
    return !(!equal(this.requestId, other.requestId)
      || !equal(this.batchId, other.batchId)
      || !equal(this.type, other.type)
      || !equal(this.timestamp, other.timestamp)
      || !equal(this.data, other.data)
      || !equal(this.page, other.page)
      || !equal(this.totalPages, other.totalPages)
    );
  }

  @Override
  public int hashCode() {
    // Covers the same fields as equals, so equal batches hash alike; because the data map's hash
    // is included, the result changes if that map is mutated.
    return Arrays.hashCode(new Object[] { this.requestId, this.batchId, this.type, this.timestamp, this.data, this.page, this.totalPages });
  }


  public static class Builder {
    /**
     * Numeric fields stay at 0 when their setter is not called.
     */
    private long requestId;
    private String batchId;
    private DiagnosticInfoType type;
    private Map<String, Object> data;
    private long timestamp;
    private int page;
    private int totalPages;

    Builder() {
    }

    /**
     * A batchId, type or data left unset throws NullPointerException with the matching message.
     */
    public DiagnosticBatch build() {
      checkNotNull(this.requestId, "requestId cannot be null");
      checkNotNull(this.batchId, "batchId cannot be null");
      checkNotNull(this.type, "type cannot be null");
      checkNotNull(this.timestamp, "timestamp cannot be null");
      checkNotNull(this.data, "data cannot be null");
      checkNotNull(this.page, "page cannot be null");
      checkNotNull(this.totalPages, "totalPages cannot be null");
      // The constructor takes data before timestamp, an order unlike the one used in equals, so
      // check the argument positions when editing this call.
      return new DiagnosticBatch(this.requestId, this.batchId, this.type, this.data, this.timestamp, this.page, this.totalPages);
    }

    public Builder setBatchId(final String batchId) {
      this.batchId = batchId;
      return this;
    }

    /**
     * Keeps the caller's map itself; no copy is taken here or in build.
     */
    public Builder setData(final Map<String, Object> data) {
      this.data = data;
      return this;
    }

    public Builder setPage(final int page) {
      this.page = page;
      return this;
    }

    public Builder setRequestId(final long requestId) {
      this.requestId = requestId;
      return this;
    }

    public Builder setTimestamp(final long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder setTotalPages(final int totalPages) {
      this.totalPages = totalPages;
      return this;
    }

    public Builder setType(final DiagnosticInfoType type) {
      this.type = type;
      return this;
    }
  }
}
