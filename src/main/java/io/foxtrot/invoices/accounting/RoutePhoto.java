/*
 * Describes a photo taken for a route: its id, the route's DeviceToken, where the image file sits
 * locally and a checksum string. All four values are required. Builder.build() throws
 * NullPointerException naming the first unset one, checking in the order photoId, routeId,
 * localPhotoPath, checksum. RoutePhotoAdapter turns instances into flat JSON and back.
 */
package io.foxtrot.invoices.accounting;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Objects;

public class RoutePhoto {
  private final String photoId;
  private final DeviceToken routeId;
  private final String localPhotoPath;
  private final String checksum;

  /**
   * The photoPath parameter is stored as localPhotoPath. Arguments come in the order photoId,
   * routeId, path, checksum, and three of them are Strings, so swapping two of those would not be
   * caught by the compiler.
   */
  RoutePhoto(String photoId, DeviceToken routeId, String photoPath, String checksum) {
    this.photoId = photoId;
    this.routeId = routeId;
    this.localPhotoPath = photoPath;
    this.checksum = checksum;
  }

  public static Builder builder() {
    return new Builder();
  }

  public String getChecksum() {
    return checksum;
  }

  public String getLocalPhotoPath() {
    return localPhotoPath;
  }

  public String getPhotoId() {
    return photoId;
  }

  public DeviceToken getRouteId() {
    return routeId;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || RoutePhoto.class != object.getClass()) return false;
    RoutePhoto other = (RoutePhoto) object;
    // All four fields take part, so the same photo at a different local path or with another
    // checksum is a different value.
    return Objects.equals(this.photoId, other.photoId)
      && Objects.equals(this.routeId, other.routeId)
      && Objects.equals(this.localPhotoPath, other.localPhotoPath)
      && Objects.equals(this.checksum, other.checksum);
  }

  @Override
  public int hashCode() {
    return Objects.hash(photoId, routeId, localPhotoPath, checksum);
  }

  public static class Builder {
    private String photoId;
    private DeviceToken routeId;
    private String localPhotoPath;
    private String checksum;

    Builder() {
    }

    public RoutePhoto build() {
      Preconditions.checkNotNull(photoId, "photoId cannot be null");
      Preconditions.checkNotNull(routeId, "routeId cannot be null");
      Preconditions.checkNotNull(localPhotoPath, "localPhotoPath cannot be null");
      Preconditions.checkNotNull(checksum, "checksum cannot be null");
      return new RoutePhoto(photoId, routeId, localPhotoPath, checksum);
    }

    public Builder setChecksum(String checksum) {
      this.checksum = checksum;
      return this;
    }

    public Builder setLocalPhotoPath(String localPhotoPath) {
      this.localPhotoPath = localPhotoPath;
      return this;
    }

    public Builder setPhotoId(String photoId) {
      this.photoId = photoId;
      return this;
    }

    public Builder setRouteId(DeviceToken routeId) {
      this.routeId = routeId;
      return this;
    }
  }
}
