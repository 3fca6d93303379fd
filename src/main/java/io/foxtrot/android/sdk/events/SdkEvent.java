/*
 * Immutable value object for one recorded SDK call. It holds the call's type, JSON details,
 * timestamp, format version, SDK version string and sequence number. Instances come from the
 * create factory or from a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, so that events survive being passed between Android components.
 */
package io.foxtrot.android.sdk.events;

import android.os.Parcel;
import android.os.Parcelable;

public class SdkEvent implements Event, Parcelable {
  private final String details;
  private final SDKEventType type;
  private final String sdkVersion;
  private final long sequence;
  private final long timestamp;
  private final int version;

  private SdkEvent(
    SDKEventType type,
    String details,
    long timestamp,
    int version,
    String sdkVersion,
    long sequence) {
    this.type = type;
    // Null details become an empty string, so events built through create never hold null details.
    this.details = details == null ? "" : details;
    this.timestamp = timestamp;
    this.version = version;
    this.sdkVersion = sdkVersion;
    this.sequence = sequence;
  }

  public static SdkEvent create(
    SDKEventType type,
    String details,
    long timestamp,
    int version,
    String sdkVersion,
    long sequence) {
    return new SdkEvent(type, details, timestamp, version, sdkVersion, sequence);
  }

  public String getDetails() {
    return details;
  }

  public SDKEventType getType() {
    return type;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public long getSequence() {
    return sequence;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes means an instance of a subclass never equals an SdkEvent.
    if (o == null || SdkEvent.class != o.getClass()) {
      return false;
    }

    SdkEvent that = (SdkEvent) o;

    if (timestamp != that.timestamp) {
      return false;
    }
    if (version != that.version) {
      return false;
    }
    if (type != that.type) {
      return false;
    }
    if (details != null ? !details.equals(that.details) : that.details != null) {
      return false;
    }
    if (sequence != that.sequence) {
      return false;
    }
    return sdkVersion != null ? sdkVersion.equals(that.sdkVersion) : that.sdkVersion == null;

  }


  public long getTimestamp() {
    return timestamp;
  }

  public int getVersion() {
    return version;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order must match the Parcel constructor: type name, details, timestamp, version, SDK
    // version, then sequence. The type is written through getType, so it must be non-null.
    dest.writeString(this.type.getType());
    dest.writeString(this.details);
    dest.writeLong(this.timestamp);
    dest.writeInt(this.version);
    dest.writeString(this.sdkVersion);
    dest.writeLong(this.sequence);
  }

  protected SdkEvent(Parcel in) {
    // The type is rebuilt from its string name with SDKEventType.fromString, the reverse of
    // getType above.
    this.type = SDKEventType.fromString(in.readString());
    this.details = in.readString();
    this.timestamp = in.readLong();
    this.version = in.readInt();
    this.sdkVersion = in.readString();
    this.sequence = in.readLong();
  }

  /**
   * Required by Parcelable; Android uses it to rebuild SdkEvent instances and typed arrays from
   * parcels.
   */
  public static final Parcelable.Creator<SdkEvent> CREATOR = new Parcelable.Creator<SdkEvent>() {
    @Override
    public SdkEvent createFromParcel(Parcel source) {
      return new SdkEvent(source);
    }

    @Override
    public SdkEvent[] newArray(int size) {
      return new SdkEvent[size];
    }
  };
}
