/*
 * Carries the delivery ids, the target status and the optional per-item quantities that open the
 * attempt detail screen. It flattens them into a Parcel for the intent or for saved state. The
 * Builder is the checked way to create one; the public constructor and CREATOR skip its checks.
 */
package io.foxtrot.foxtrot.delivery_list.attempt.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import io.foxtrot.common.core.models.route.DeliveryStatus;

import java.util.HashMap;
import java.util.Set;

/**
 * This represents the request to the AttemptDetailActivity
 */
public class AttemptRequest implements Parcelable {
  private final Set<String> deliveryIds;
  private final DeliveryStatus status;
  private final HashMap<String, Double> quantities;

  public AttemptRequest(Set<String> deliveryIds,
                        DeliveryStatus status,
                        HashMap<String, Double> quantities) {
    this.deliveryIds = deliveryIds;
    this.status = status;
    this.quantities = quantities;
  }

  /**
   * Rebuilds instances from a Parcel through the protected constructor; Android requires this
   * static field on every Parcelable.
   */
  public static final Creator<AttemptRequest> CREATOR = new Creator<AttemptRequest>() {
    @Override
    public AttemptRequest createFromParcel(Parcel source) {
      return new AttemptRequest(source);
    }

    @Override
    public AttemptRequest[] newArray(int size) {
      return new AttemptRequest[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public Set<String> getDeliveryIds() {
    return deliveryIds;
  }

  public DeliveryStatus getStatus() {
    return status;
  }

  public HashMap<String, Double> getQuantities() {
    return quantities;
  }

  /**
   * Field order here (ids, then status, then quantities) must match the reading constructor
   * exactly, since a Parcel stores no field names.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    String[] arr = new String[0];
    arr = deliveryIds.toArray(arr);
    dest.writeStringArray(arr);
    dest.writeSerializable(status);
    // writeSerializable accepts null, so a request without quantities parcels as null and reads
    // back as null.
    dest.writeSerializable(quantities);
  }

  /**
   * Ids come back as an ImmutableSet, so an unparceled request's set cannot be modified even if
   * the original could.
   */
  protected AttemptRequest(Parcel p) {
    deliveryIds = ImmutableSet.copyOf(p.createStringArray());
    status = (DeliveryStatus) p.readSerializable();
    quantities = (HashMap<String, Double>) p.readSerializable();
  }

  public static class Builder {
    private Set<String> deliveryIds;
    private DeliveryStatus status;
    private HashMap<String, Double> quantities;

    public Builder deliveryIds(Set<String> deliveryIds) {
      this.deliveryIds = deliveryIds;
      return this;
    }

    public Builder status(DeliveryStatus status) {
      this.status = status;
      return this;
    }

    public Builder quantities(HashMap<String, Double> quantities) {
      this.quantities = quantities;
      return this;
    }

    /**
     * Only ids and status are required; quantities may stay null.
     */
    public AttemptRequest build() {
      Preconditions.checkNotNull(deliveryIds, "deliveryIds cannot be null");
      Preconditions.checkNotNull(status, "deliveryStatus cannot be null");

      return new AttemptRequest(deliveryIds, status, quantities);
    }
  }
}
