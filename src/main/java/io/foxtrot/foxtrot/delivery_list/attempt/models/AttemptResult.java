/*
 * Holds the outcome of the attempt detail screen: the delivery ids, the status, and optional
 * quantities, delivery code and notes. It carries them across activities as a Parcelable. The
 * nullable fields are exposed as Optionals. When parceled, the delivery code is split into its
 * code and message strings and rebuilt on the reading side.
 */
package io.foxtrot.foxtrot.delivery_list.attempt.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.foxtrot.deps.annimon.stream.Optional;

import com.google.common.collect.ImmutableSet;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.common.core.models.route.DeliveryStatus;

import java.util.HashMap;
import java.util.Set;

public class AttemptResult implements Parcelable {
  @Nullable
  private final DeliveryCode deliveryCode;

  private final Set<String> deliveryIds;

  private final DeliveryStatus status;

  @Nullable
  private final String notes;

  @Nullable
  private final HashMap<String, Double> quantities;

  public AttemptResult(Set<String> deliveryIds,
                       DeliveryStatus status,
                       @Nullable HashMap<String, Double> quantities,
                       @Nullable DeliveryCode deliveryCode,
                       @Nullable String notes) {
    this.deliveryIds = deliveryIds;
    this.status = status;
    this.quantities = quantities;
    this.deliveryCode = deliveryCode;
    this.notes = notes;
  }

  public static final Creator<AttemptResult> CREATOR = new Creator<AttemptResult>() {
    @Override
    public AttemptResult createFromParcel(Parcel source) {
      return new AttemptResult(source);
    }

    @Override
    public AttemptResult[] newArray(int size) {
      return new AttemptResult[size];
    }
  };



  @NonNull
  public Optional<DeliveryCode> getDeliveryCode() {
    return Optional.ofNullable(deliveryCode);
  }

  @NonNull
  public Set<String> getDeliveryIds() {
    return deliveryIds;
  }

  @NonNull
  public DeliveryStatus getStatus() {
    return status;
  }

  @NonNull
  public Optional<String> getNotes() {
    return Optional.ofNullable(notes);
  }

  public Optional<HashMap<String, Double>> getQuantities() {
    return Optional.ofNullable(quantities);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes notes, ids, status, quantities, then code and message; the Parcel constructor must read
   * them in this exact order.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(notes);
    String[] strings = new String[0];
    strings = deliveryIds.toArray(strings);
    dest.writeStringArray(strings);
    dest.writeSerializable(status);
    dest.writeSerializable(quantities);

    // Two null strings mark an absent code, so the reader always consumes the same number of
    // entries.
    if (deliveryCode != null) {
      dest.writeString(deliveryCode.getCode());
      dest.writeString(deliveryCode.getMessage());
    }
    else {
      dest.writeString(null);
      dest.writeString(null);
    }
  }

  AttemptResult(Parcel p) {
    notes = p.readString();
    // Ids are read back as an ImmutableSet.
    deliveryIds = ImmutableSet.copyOf(p.createStringArray());
    status = (DeliveryStatus) p.readSerializable();
    quantities = (HashMap<String, Double>) p.readSerializable();

    String code = p.readString();
    String message = p.readString();

    // A code is rebuilt only when both strings are present; otherwise the result has no code.
    if (code != null && message != null) {
      deliveryCode = DeliveryCode.builder()
          .setCode(code)
          .setMessage(message)
          .build();
    }
    else {
      deliveryCode = null;
    }
  }

}
