/*
 * Immutable vehicle record of a numeric id and a plate number implementing InternalVehicle; Route2
 * holds it in an Optional and exposes it through that interface.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.common.core.models.route.InternalVehicle;

import static io.foxtrot.deps.google.guava.base.Objects.equal;

public class Vehicle2 implements InternalVehicle
{
  private final Long foxId;
  private final String plateNumber;

  /**
   * Package-private; outside the package, vehicles come from the builder.
   */
  Vehicle2(Long foxId, String plateNumber)
  {
    this.foxId = foxId;
    this.plateNumber = plateNumber;
  }

  @Override public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!(obj instanceof Vehicle2)) return false;
    Vehicle2 other = (Vehicle2) obj;
    return equal(foxId, other.foxId) && equal(plateNumber, other.plateNumber);
  }

  @Override public Long getFoxId()
  {
    return foxId;
  }

  @Override public String getPlateNumber()
  {
    return plateNumber;
  }

  @Override public int hashCode()
  {
    return java.util.Arrays.hashCode(new Object[]{foxId, plateNumber});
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

    private Long foxId;
    private String plateNumber;

    /**
     * Performs no validation, so either field may be null; equals and hashCode handle nulls
     * through Objects.equal and Arrays.hashCode.
     */
    public Vehicle2 build()
    {
      return new Vehicle2(this.foxId, this.plateNumber);
    }

    public Builder setFoxId(Long foxId)
    {
      this.foxId = foxId;
      return this;
    }

    public Builder setPlateNumber(String plateNumber)
    {
      this.plateNumber = plateNumber;
      return this;
    }
  }
}
