/*
 * Records a route version for a client, together with a millisecond timestamp, as a database
 * model. Instances are made through Builder, which rejects a missing client id or route version
 * and fills in the current time when no timestamp was given. The builder never sets id, so it
 * stays null on built objects, and equals and hashCode cover all four fields.
 */
package io.foxtrot.android.sdk.models.route;

import static io.foxtrot.deps.google.guava.base.Objects.equal;

import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

public class TemporalRouteMeta extends BaseModel {
  Long id;

  Integer routeVersion;
  String clientId;
  Long timestamp;

  public Long getTimestamp() { return timestamp; }

  public static Builder builder() { return new Builder(); }

  @Override public boolean equals(Object other) {
    if (this == other) return true;
    // Requires the exact same class, so an instance of a subclass never equals a plain instance.
    if (other == null || getClass() != other.getClass()) return false;
    TemporalRouteMeta that = (TemporalRouteMeta) other;
    return !(
      !equal(id, that.id)
      || !equal(routeVersion, that.routeVersion)
      || !equal(clientId, that.clientId)
      || !equal(timestamp, that.timestamp)
    );
  }

  public String getClientId() { return clientId; }

  public Long getId() { return id; }

  public Integer getRouteVersion() { return routeVersion; }

  @Override public int hashCode() {
    return Arrays.hashCode(new Object[] {
      id, routeVersion, clientId, timestamp
    });
  }

  @Deprecated public TemporalRouteMeta() { }

  /**
   * The id is not assigned here and stays null. The primitive timestamp is boxed into the Long
   * field.
   */
  private TemporalRouteMeta(String clientId, Integer routeVersion, long timestamp) {
    this.routeVersion = routeVersion;
    this.clientId = clientId;
    this.timestamp = timestamp;
  }

  public static class Builder {
    private String clientId;
    private Integer routeVersion;
    /**
     * A primitive long, so it can never be null, and 0 serves as the unset marker.
     */
    private long timestamp;

    public Builder() {
      timestamp = 0;
    }

    // A timestamp of 0 means "not set" and is replaced by the current time.
    public TemporalRouteMeta build() {
      // Throws NullPointerException with the given message when clientId is missing. routeVersion
      // is checked the same way on the next line.
      Preconditions.checkNotNull(clientId, "clientId cannot be null");
      Preconditions.checkNotNull(routeVersion, "routeVersion cannot be null");
      // The current time is written back into the builder. A second build from the same builder
      // reuses that first time instead of taking a new one. A value set explicitly to 0 is also
      // replaced.
      if (timestamp == 0) timestamp = ClockUtils.now().getMillis();
      return new TemporalRouteMeta(clientId, routeVersion, timestamp);
    }

    public Builder setClientId(String clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder setRouteVersion(Integer routeVersion) {
      this.routeVersion = routeVersion;
      return this;
    }

    public Builder setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }
  }
}
