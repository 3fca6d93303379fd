/*
 * Immutable warehouse stop implementing WarehouseTerminus, which Route2 uses for its starting and
 * ending terminus. It carries id, name, address and location, plus an arrival estimate and the
 * distance and travel time from the previous stop. It is built through the nested Builder, which
 * requires only id, name and address. isStub reports false for every instance, so code that checks
 * it sees any terminus of this class as a real warehouse.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.WarehouseTerminus;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import org.joda.time.DateTime;

import static io.foxtrot.deps.google.guava.base.Objects.equal;

public class Warehouse2 implements WarehouseTerminus
{
  private final String id;
  private final String name;
  private final String address;
  private final Location location;
  /**
   * eta and the two leg measures may be null; build leaves them unchecked.
   */
  private final DateTime eta;
  private final Long distanceInMetersFromPreviousWaypoint;
  private final Long timeInSecondsFromPreviousWaypoint;

  Warehouse2(String id, String name, String address, Location location, DateTime eta,
      Long distanceInMetersFromPreviousWaypoint, Long timeInSecondsFromPreviousWaypoint)
  {
    this.id = id;
    this.name = name;
    this.address = address;
    this.location = location;
    this.eta = eta;
    this.distanceInMetersFromPreviousWaypoint = distanceInMetersFromPreviousWaypoint;
    this.timeInSecondsFromPreviousWaypoint = timeInSecondsFromPreviousWaypoint;
  }

  /**
   * Compares all seven fields through Objects.equal, so a null eta or location matches only
   * another null.
   */
  @Override public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!(obj instanceof Warehouse2)) return false;
    Warehouse2 other = (Warehouse2) obj;
    return equal(id, other.id) && equal(location, other.location) && equal(name, other.name)
        && equal(address, other.address) && equal(eta, other.eta)
        && equal(distanceInMetersFromPreviousWaypoint, other.distanceInMetersFromPreviousWaypoint)
        && equal(timeInSecondsFromPreviousWaypoint, other.timeInSecondsFromPreviousWaypoint);
  }

  @Override public String getAddress()
  {
    return address;
  }

  @Override public Long getDistanceInMetersFromPreviousWaypoint()
  {
    return distanceInMetersFromPreviousWaypoint;
  }

  @Override public DateTime getEta()
  {
    return eta;
  }

  @Override public String getId()
  {
    return id;
  }

  @Override public Location getLocation()
  {
    return location;
  }

  @Override public String getName()
  {
    return name;
  }

  @Override public Long getTimeInSecondsFromPreviousWaypoint()
  {
    return timeInSecondsFromPreviousWaypoint;
  }

  /**
   * Hashes the same seven fields, in the same order, that equals compares, so equal warehouses
   * always hash alike.
   */
  @Override public int hashCode()
  {
    return java.util.Arrays.hashCode(new Object[]{id, location, name, address, eta, distanceInMetersFromPreviousWaypoint,
      timeInSecondsFromPreviousWaypoint});
  }

  /**
   * Fixed false: this class has no stub form.
   */
  @Override public boolean isStub()
  {
    return false;
  }

  public static Builder builder()
  {
    return new Builder();
  }

  public static class Builder
  {
    Builder()
    {
    }

    private String id;
    private Location location;
    private String name;
    private String address;
    private Long distanceInMetersFromPreviousWaypoint;
    private DateTime eta;
    private Long timeInSecondsFromPreviousWaypoint;

    /**
     * Checks name, then address, then id, throwing NullPointerException on the first null;
     * location, eta, distance and time may stay unset and pass through as null.
     */
    public Warehouse2 build()
    {
      Preconditions.checkNotNull(name, "name cannot be null");
      Preconditions.checkNotNull(address, "address cannot be null");
      Preconditions.checkNotNull(id, "clientId cannot be null");
      return new Warehouse2(this.id, this.name, this.address, this.location, this.eta,
          this.distanceInMetersFromPreviousWaypoint, this.timeInSecondsFromPreviousWaypoint);
    }

    public Builder setAddress(String address)
    {
      this.address = address;
      return this;
    }

    public Builder setId(String id)
    {
      this.id = id;
      return this;
    }

    public Builder setDistanceInMetersFromPreviousWaypoint(Long distanceInMetersFromPreviousWaypoint)
    {
      this.distanceInMetersFromPreviousWaypoint = distanceInMetersFromPreviousWaypoint;
      return this;
    }

    public Builder setEta(DateTime eta)
    {
      this.eta = eta;
      return this;
    }

    public Builder setLocation(Location location)
    {
      this.location = location;
      return this;
    }

    public Builder setName(String name)
    {
      this.name = name;
      return this;
    }

    public Builder setTimeInSecondsFromPreviousWaypoint(Long timeInSecondsFromPreviousWaypoint)
    {
      this.timeInSecondsFromPreviousWaypoint = timeInSecondsFromPreviousWaypoint;
      return this;
    }
  }
}
