/*
 * Room entity holding a presigned post for a route: method name, URL, form fields and an
 * expiration, indexed on routeFoxId. The public constructor is used when rows are read back. The
 * Builder rejects any missing value. The id is left at 0 until the database assigns it.
 */
package io.foxtrot.invoices.upload;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Map;
import java.util.Objects;

/**
 * The index on routeFoxId serves the DAO query that filters by route.
 */
@Entity(
  indices = { @Index("routeFoxId") }
)
public class PresignedPost {

  // An id of 0 on insert lets the database choose the key; the real id appears only on a post read
  // back from the database.
  @PrimaryKey(autoGenerate = true) public int id;

  public String method;

  public Long routeFoxId;

  public String url;

  // The DAO stores this map as one JSON text column.
  public Map<String, String> fields;

  public Long expiration;

  public PresignedPost(String method, Long routeFoxId, String url, Map<String, String> fields, Long expiration) {
    this.method = method;
    this.routeFoxId = routeFoxId;
    this.url = url;
    this.fields = fields;
    this.expiration = expiration;
  }

  // Compares id as well as content. A new unsaved post (id 0) is therefore not equal to the same
  // data read back with its assigned id.
  @Override
  public boolean equals(Object obj) {
    if(this == obj) return true;
    if(obj == null || getClass() != obj.getClass()) return false;
    PresignedPost that = (PresignedPost) obj;
    return id == that.id &&
        Objects.equals(method, that.method) &&
        Objects.equals(routeFoxId, that.routeFoxId) &&
        Objects.equals(url, that.url) &&
        Objects.equals(fields, that.fields) &&
        Objects.equals(expiration, that.expiration);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects get equal hashes.
    return Objects.hash(id, method, routeFoxId, url, fields, expiration);
  }

  public static Builder builder() {
    return new PresignedPost.Builder();
  }

  public static class Builder {

    private String method;

    private Long routeFoxId;

    private String url;

    private Map<String, String> fields;

    private Long expiration;

    /**
     * Package-private; use PresignedPost.builder().
     */
    Builder() {
    }

    public Builder method(String method) {
      this.method = method;
      return this;
    }

    /**
     * Takes a primitive long, so a route id that has been set is never null; the field stays null
     * only if this is never called.
     */
    public Builder routeFoxId(long routeFoxId) {
      this.routeFoxId = routeFoxId;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder fields(Map<String, String> fields) {
      this.fields = fields;
      return this;
    }

    public Builder expiration(long expiration) {
      this.expiration = expiration;
      return this;
    }

    /**
     * Checks run in this order, and the first missing value throws a NullPointerException with its
     * message. Example: a builder given everything except expiration fails with "expiration cannot
     * be null". The new post has id 0.
     */
    public PresignedPost build() {
      Preconditions.checkNotNull(method, "method cannot be null");
      Preconditions.checkNotNull(routeFoxId, "routeId cannot be null");
      Preconditions.checkNotNull(url, "url cannot be null");
      Preconditions.checkNotNull(expiration, "expiration cannot be null");
      Preconditions.checkNotNull(fields, "fields cannot be null");
      return new PresignedPost(method, routeFoxId, url, fields, expiration);
    }
  }
}
