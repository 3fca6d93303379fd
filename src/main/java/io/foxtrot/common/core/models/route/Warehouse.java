package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Objects;

import java.util.Arrays;

/**
 * A warehouse where a route starts or ends.
 */
@Keep
public final class Warehouse {
  public static Builder builder() {
    return new Builder();
  }

  private final String name;
  private final String address;
  private final Location location;

  private Warehouse(String name, String address, Location location) {
    this.name = name;
    this.address = address;
    this.location = location;
  }

  /**
   * Returns {@link #address}.
   */
  public String getAddress() {
    return address;
  }

  /**
   * Returns {@link #location}.
   */
  public Location getLocation() {
    return location;
  }

  /**
   * Returns {@link #name}.
   */
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Warehouse)) return false;
    Warehouse warehouse = (Warehouse) o;
    return Objects.equal(name, warehouse.name) &&
        Objects.equal(address, warehouse.address) &&
        Objects.equal(location, warehouse.location);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {name, address, location});
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("name", name)
        .add("address", address)
        .add("location", location)
        .toString();
  }

  @Keep
  public static final class Builder {
    private String name;
    private String address;
    private Location location;

    public Warehouse build() {
      return new Warehouse(name, address, location);
    }

    /**
     * Sets {@link #address}.
     */
    public Builder setAddress(String address) {
      this.address = address;
      return this;
    }

    /**
     * Sets {@link #location}.
     */
    public Builder setLocation(Location location) {
      this.location = location;
      return this;
    }

    /**
     * Sets {@link #name}.
     */
    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    private Builder() { }
  }
}
