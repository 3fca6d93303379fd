/*
 * DBFlow-persisted record of a queued operation: an id, a version, a queue group, a sequence, an
 * operation name, JSON parameters and an auth token, and a retry count. The parameters and auth
 * token are kept as JSON strings in the row and parsed back by their getters on each call.
 * Instances come from builder(), which pre-fills a generated id, or from copy(), which rebuilds
 * one from any PendingOperation; both start with a retry count of 0, and incNumRetry raises it and
 * saves the row. Both string forms show the auth token only as a SHA-256 hash.
 */
package io.foxtrot.android.sdk.operations.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.Charsets;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.hash.Hashing;

import java.util.Arrays;

import static io.foxtrot.deps.google.guava.base.Objects.equal;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkNotNull;

public class FlowPendingOperation extends BaseModel implements PendingOperation {
  /**
   * The boxed fields let the no-argument constructor leave every column null; the int and long
   * getters unbox them and throw NullPointerException on such an instance.
   */
  String id;
  Integer version;
  String queueGroup;
  Long sequence;
  String operation;
  String parametersJson;
  String authTokenJson;
  Integer numRetry;

  /**
   * Leaves all fields null; populated instances come from builder() or copy().
   */
  @Deprecated
  public FlowPendingOperation() {
  }

  private FlowPendingOperation(
      String id,
      int version,
      String queueGroup,
      String operation,
      long sequence,
      JsonObject parameters,
      JsonObject authToken,
      int numRetry
  ) {
    this.id = id;
    this.version = version;
    this.queueGroup = queueGroup;
    this.sequence = sequence;
    this.operation = operation;
    // The JsonObjects are turned into strings once here, so later edits to the objects passed in
    // do not change the stored text.
    this.parametersJson = JsonUtils.toJsonString(parameters);
    this.authTokenJson = JsonUtils.toJsonString(authToken);
    this.numRetry = numRetry;
  }

  public static Builder builder() {
    Builder builder = new Builder();
    // Pre-assigns a generated id; setId can replace it, as copy does.
    builder.setId(UniqueIdHolder.getUniqueId());
    return builder;
  }

  /**
   * Carries over every field except the retry count, which build resets to 0; the id generated by
   * builder() is overwritten with the source operation's id.
   */
  public static FlowPendingOperation copy(PendingOperation operation) {
    Builder b = FlowPendingOperation.builder();
    b.setId(operation.getId());
    b.setAuthToken(operation.getAuthToken());
    b.setOperation(operation.getOperation());
    b.setParameters(operation.getParameters());
    b.setQueueGroup(operation.getQueueGroup());
    b.setSequence(operation.getSequence());
    b.setVersion(operation.getVersion());
    return b.build();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof FlowPendingOperation)) {
      return false;
    }

    FlowPendingOperation other = (FlowPendingOperation) obj;

    // The parameters and auth token are compared as their stored JSON text.
    return !(
      !equal(this.id, other.id)
        || !equal(this.version, other.version)
        || !equal(this.queueGroup, other.queueGroup)
        || !equal(this.operation, other.operation)
        || !equal(this.sequence, other.sequence)
        || !equal(this.parametersJson, other.parametersJson)
        || !equal(this.authTokenJson, other.authTokenJson)
        || !equal(this.numRetry, other.numRetry)
    );
  }

  @Override
  public JsonObject getAuthToken() {
    // Parses the stored string on every call; edits to the returned object do not change
    // authTokenJson.
    return JsonUtils.parseObject(authTokenJson);
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public int getNumRetry() {
    return numRetry;
  }

  @Override
  public String getOperation() {
    return operation;
  }

  @Override
  public JsonObject getParameters() {
    return JsonUtils.parseObject(parametersJson);
  }

  @Override
  public String getQueueGroup() {
    return queueGroup;
  }

  @Override
  public long getSequence() {
    return sequence;
  }

  @Override
  public int getVersion() {
    return version;
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, in a fixed order.
    return Arrays.hashCode(
      new Object[] { this.id, this.version, this.queueGroup, this.operation, this.sequence, this.parametersJson, this.authTokenJson, this.numRetry });
  }

  @Override
  public void incNumRetry() {
    // Increments the boxed count and saves at once through DBFlow, so the new count persists even
    // if the caller fails afterwards.
    this.numRetry = Integer.valueOf(this.numRetry.intValue() + 1);
    this.save();
  }

  @Override
  public String minimalToString() {
    // Leaves out parametersJson, which toString includes, and shows the auth token only as its
    // SHA-256 hash in hex.
    MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
    toStringHelper.add("id", this.id);
    toStringHelper.add("version", this.version);
    toStringHelper.add("queueGroup", this.queueGroup);
    toStringHelper.add("operation", this.operation);
    toStringHelper.add("sequence", this.sequence);
    toStringHelper.add("authTokenJson", Hashing.sha256().hashString(this.authTokenJson, Charsets.UTF_8));
    return toStringHelper.toString();
  }

  @Override
  public String toString() {
    MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
    toStringHelper.add("id", this.id);
    toStringHelper.add("version", this.version);
    toStringHelper.add("queueGroup", this.queueGroup);
    toStringHelper.add("operation", this.operation);
    toStringHelper.add("sequence", this.sequence);
    toStringHelper.add("parametersJson", this.parametersJson);
    // The auth token is hashed rather than printed, so this string never holds the raw token JSON.
    toStringHelper.add("authTokenJson", Hashing.sha256().hashString(this.authTokenJson, Charsets.UTF_8));
    return toStringHelper.toString();
  }

  public static class Builder {
    private String id;
    private int version;
    private String queueGroup;
    private String operation;
    /**
     * Kept as a Long, so an unset sequence stays null and fails the check in build.
     */
    private Long sequence;
    private JsonObject parameters;
    private JsonObject authToken;

    /**
     * id, queueGroup, operation, sequence, parameters and authToken must all be set or
     * checkNotNull throws; the retry count always starts at 0.
     */
    public FlowPendingOperation build() {
      checkNotNull(this.id, "id cannot be null");
      checkNotNull(Integer.valueOf(this.version), "version cannot be null");
      checkNotNull(this.queueGroup, "queueGroup cannot be null");
      checkNotNull(this.operation, "operation cannot be null");
      checkNotNull(this.sequence, "sequence cannot be null");
      checkNotNull(this.parameters, "parameters cannot be null");
      checkNotNull(this.authToken, "authToken cannot be null");
      return new FlowPendingOperation(this.id, this.version, this.queueGroup, this.operation, this.sequence.longValue(), this.parameters, this.authToken,
          0);
    }

    public Builder setAuthToken(final JsonObject authToken) {
      this.authToken = authToken;
      return this;
    }

    public Builder setId(final String id) {
      this.id = id;
      return this;
    }

    public Builder setOperation(final String operation) {
      this.operation = operation;
      return this;
    }

    public Builder setParameters(final JsonObject parameters) {
      this.parameters = parameters;
      return this;
    }

    public Builder setQueueGroup(final String queueGroup) {
      this.queueGroup = queueGroup;
      return this;
    }

    public Builder setSequence(final long sequence) {
      this.sequence = Long.valueOf(sequence);
      return this;
    }

    public Builder setVersion(final int version) {
      this.version = version;
      return this;
    }
  }
}
